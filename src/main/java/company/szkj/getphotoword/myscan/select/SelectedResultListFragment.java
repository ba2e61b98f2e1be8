/*
 * Lists the user's saved scan results, newest first, in pages of ten fetched with a Bmob query,
 * and lets the user pick some and merge them into a Word document. Pull-down clears the paging
 * flag and reloads from the top; pull-up sets it so the query skips the rows the adapter already
 * holds. The create button joins the selected items' scanContent. A ThreadTask then fills the
 * asset template.doc by replacing a placeholder with that text and writes it to a new file. An
 * empty returned path shows an error alert; a real path offers to open the local document list.
 */
package company.szkj.getphotoword.myscan.select;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.vellatec.platform.common.ThreadTask;
import com.vellatec.platform.photopicker.ApplicationCache;
import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.utils.AppManager;
import com.vellatec.platform.utils.LogUtil;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.platform.widget.dailog.LDialog;
import com.vellatec.platform.widget.dailog.LProgressLoadingDialog;
import com.vellatec.platform.widget.recyclerview.PtrRecyclerView;

import company.szkj.getphotoword.ApplicationLL;
import company.szkj.getphotoword.R;
import company.szkj.getphotoword.base.ABaseFragment;
import company.szkj.getphotoword.entity.ScanResultInfo;
import company.szkj.getphotoword.myscan.local.LocalDocListActivity;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.Range;

public class SelectedResultListFragment extends ABaseFragment implements PtrRecyclerView.OnRefreshListener {

    @ViewInject(R.id.llEmpty) private LinearLayout llEmpty;
    @ViewInject(R.id.ptrRecyclerView) private PtrRecyclerView ptrRecyclerView;

    /**
     * Read only in initContentView, so it takes effect only if set before that call.
     */
    private int doneType;

    public void setDoneType(int doneType) {
        this.doneType = doneType;
    }

    private SelectedResultListAdapter mAdapter;
    /**
     * When true, getList appends the page after mSkip rows; when false, a non-empty result
     * replaces the list.
     */
    private boolean mIsSkip = false;
    /**
     * Row count held by the adapter after the last non-empty load, used as the skip offset on
     * pull-up.
     */
    private int mSkip = 0;
    /**
     * Rows per request, and the threshold below which a page counts as the last one.
     */
    private int pageSize = 10;

    @Override
    public void initContentView(View mView) {
        super.initContentView(mView);
        initHeaderView(mView);
        setTitleBg(resources.getColor(R.color.theme_color));
        enableBack();
        if (doneType == 871) {
            setTitle("选择需要转换的内容");
        } else {
            setTitle("选择需要转换的内容");
        }
        // A one-column vertical staggered grid, so items lay out as a plain list.
        ptrRecyclerView.getRefreshableView().setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new SelectedResultListAdapter(this);
        // BOTH enables pull-down and pull-up, which drive onPullDownToRefresh and
        // onPullUpToRefresh.
        mAdapter.setMode(PtrRecyclerView.Mode.BOTH);//上下拉
        ptrRecyclerView.setAdapter(mAdapter);
        ptrRecyclerView.setOnRefreshListener(this);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_select_result_list;
    }


    @Override
    public void lazyLoadData() {
        super.lazyLoadData();
        // mIsSkip starts false, so the first load fetches the newest page with no offset.
        getList();
    }

    private void getList() {
        BmobQuery<ScanResultInfo> query = new BmobQuery<>();
        query.addWhereContainedIn("userID", ApplicationLL.instance.getCompatibleUserIds());
        // The leading minus sorts by createdAt descending, newest first.
        query.order("-createdAt");
        query.setLimit(pageSize);
        // The offset is applied only on pull-up; after 10 rows are shown, mSkip is 10 and the next
        // request returns rows 11 to 20.
        if (mIsSkip) {
            query.setSkip(mSkip);
        }
        query.findObjects(new FindListener<ScanResultInfo>() {
            @Override
            public void done(List<ScanResultInfo> object, BmobException e) {
                // The refresh indicator is stopped before the outcome is checked, so it also stops
                // on errors.
                ptrRecyclerView.comPleteRefresh();
                if (e == null) {
                    LogUtil.i("Face", "查询成功：共" + object.size() + "条数据。");
                    if (object != null && object.size() > 0) {
                        // A pull-down replaces old rows only when the new query returned data; an
                        // empty answer leaves the current rows on screen.
                        if (!mIsSkip) {
                            mAdapter.clear();
                        }
                        // For example, 7 rows with pageSize 10 marks the end; exactly 10 keeps
                        // hasMore true, and a later empty page turns it off.
                        if (object.size() < pageSize) {
                            mAdapter.setHasMore(false);
                        } else {
                            mAdapter.setHasMore(true);
                        }
                        mAdapter.appendList(object);
                        // Taken from the adapter rather than summed from page sizes, so it stays
                        // correct after a pull-down clears the list.
                        mSkip = mAdapter.getListCount();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter.setHasMore(false);
                    }
                } else {
                    mAdapter.setHasMore(false);
                    LogUtil.i("Face", "失败：" + e.getMessage() + "," + e.getErrorCode());
                }
                // Runs after every response, including failures, so the empty view matches the
                // adapter.
                refreshEmptyShow();
            }
        });
    }

    public void refreshEmptyShow() {
        if (mAdapter.getList().size() < 1) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPullDownToRefresh() {
        mIsSkip = false;
        getList();
    }

    @Override
    public void onPullUpToRefresh() {
        mIsSkip = true;
        getList();
    }

    @OnClick({R.id.llEmpty, R.id.tvStartCreate})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.llEmpty:
                // Tapping the empty placeholder closes the host activity.
                mActivity.finish();
                break;
            case R.id.tvStartCreate:
                List<ScanResultInfo> selectedList = mAdapter.getSelectedInfo();
                if (selectedList.size() < 1) {
                    AlertUtil.showDialogAlert(mActivity, "请先选择你需要转成文档的内容!");
                    return;
                }
                String contentTemp = "";
                // Each item is prefixed with a newline, so "a" and "b" give "\na\nb" with a
                // leading blank line.
                for (int i = 0; i < selectedList.size(); i++) {
                    contentTemp = contentTemp + "\n" + selectedList.get(i).scanContent;
                }

                createDocFileTask(contentTemp);

                break;
        }
    }

    private void createDocFileTask(String content) {
        // The local class captures content; onDoInBackground builds the file and onResult receives
        // its path.
        class CreateDocFileTask extends ThreadTask<String> {
            @Override
            public void onStart() {
                super.onStart();
                LProgressLoadingDialog.initProgressLoadingDialog(mActivity, "正在努力创建Word文档...");
            }

            @Override
            public String onDoInBackground() {
                return makeWordDoc(content);
            }

            @Override
            public void onResult(String result) {
                super.onResult(result);
                LProgressLoadingDialog.closeDialog();
                // makeWordDoc returns an empty string on any exception, which is the failure
                // signal here.
                if (TextUtils.isEmpty(result)) {
                    AlertUtil.showDialogAlert(mActivity, "Word文档生成失败，确认存储权限是否打开！");
                } else {
                    LDialog.openMessageDialog("马上查看", "下次再说",
                            "温馨提示",
                            "Word文档生成成功，可以到本地文档中进行查看、保存和分享！",
                            new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                // Confirm opens the local document list and finishes this
                                // activity; cancel only closes the dialog.
                                case R.id.okView:
                                    LDialog.closeLDialog();
                                    goActivity(LocalDocListActivity.class);
                                    AppManager.getAppManager().finishActivity(mActivity);
                                    break;
                                case R.id.cancleView:
                                    LDialog.closeLDialog();
                                    break;
                            }
                        }
                    }, mActivity);
                }
            }
        }
        new CreateDocFileTask().execute();
    }

    private String makeWordDoc(String content) {
        // Substitutes a fixed message so the placeholder never gets replaced with empty text.
        if (TextUtils.isEmpty(content)) {
            content = "内容为空，请重新生成！";
        }
        Map<String, String> map = new HashMap<String, String>();
        // The key is the placeholder token expected inside template.doc.
        map.put("$Content$", content);//第一个是关键字，第二个是关键字对应的要填充的内容
        // try-with-resources closes the asset stream on both success and failure.
        try (InputStream ins = resources.getAssets().open("template.doc")) {
            String desPath = ApplicationCache.getRandomFileName("_scanResult.doc");
            HWPFDocument doc = new HWPFDocument(ins);
            Range range = doc.getRange();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Replaces the token with the value across the whole document range.
                range.replaceText(entry.getKey(), entry.getValue());
            }
            //这个文件是生成的新的word文件路径。
            try (OutputStream out = new FileOutputStream(desPath)) {
                //保存到path中
                doc.write(out);
            }

            // The path is returned only after the write stream has closed without error.
            return desPath;

        } catch (Exception e) {
            // Any exception ends in an empty path, which onResult reports as a failed generation.
            e.printStackTrace();
            return "";
        }
    }

}
