/*
 * Shows the documents in the app cache directory as a four-column grid and loads them through
 * FileBrowerManage. The list loads once in lazyLoadData and reloads whenever the search text
 * changes. A tap on an item comes back through the adapter's clickOneWord and opens the system
 * share chooser for that file. An empty-state view appears when nothing matches, and tapping it
 * closes the activity.
 */
package company.szkj.getphotoword.myscan.local;

import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.vellatec.platform.photopicker.ApplicationCache;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.platform.widget.recyclerview.PtrRecyclerView;

import company.szkj.getphotoword.R;
import company.szkj.getphotoword.base.ABaseFragment;

import java.io.File;

import share2.Share2;

public class LocalDocListFragment extends ABaseFragment {

    @ViewInject(R.id.llEmpty)
    private LinearLayout llEmpty;

    @ViewInject(R.id.ptrRecyclerView)
    private PtrRecyclerView ptrRecyclerView;

    private LocalDocListAdapter mAdapter;

    @ViewInject(R.id.etSearchMusic)
    private EditText etSearchMusic;

    @Override
    public void initContentView(View view) {
        super.initContentView(view);
        initHeaderView(view);
        enableBack();
        setTitleBg(resources.getColor(R.color.theme_color));
        setTitle(resources.getString(R.string.word_list_title));

        // Four columns, matching the column count the adapter uses to size each cell.
        ptrRecyclerView.getRefreshableView().setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));

        mAdapter = new LocalDocListAdapter(this);
        // Manage mode off, so rows show no check marks.
        mAdapter.setManageMode(false);
        mAdapter.setMode(PtrRecyclerView.Mode.DISABLED);
        ptrRecyclerView.setAdapter(mAdapter);

        etSearchMusic.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s != null) {

                    // Comparing with the last search skips a reload when the text has not really
                    // changed. Because lastSearch starts empty, clearing the field after typing
                    // reloads the full, unfiltered list.
                    if (!lastSearch.equals(s.toString())) {

                        lastSearch = s.toString();

                        mAdapter.clear();
                        // Each change runs a fresh directory scan filtered by a case-sensitive
                        // name match.
                        mAdapter.appendList(FileBrowerManage.getFileList(
                                ApplicationCache.getAppCachePath(),
                                lastSearch));
                        mAdapter.notifyDataSetChanged();

                        // The empty-state view toggles after every reload, so it also appears when
                        // a search matches nothing.
                        if (mAdapter.getList().size() < 1) {
                            llEmpty.setVisibility(View.VISIBLE);
                        } else {
                            llEmpty.setVisibility(View.GONE);
                        }
                    }
                }

            }
        });
    }

    /**
     * Starts empty to match the unfiltered load in lazyLoadData.
     */
    private String lastSearch = "";

    @Override
    public void lazyLoadData() {
        super.lazyLoadData();

        mAdapter.clear();
        // The two-argument call keeps the extension filter as last set, which is on by default.
        // Only pdf, doc and docx files are listed unless the filter was turned off elsewhere.
        mAdapter.appendList(FileBrowerManage.getFileList(
                ApplicationCache.getAppCachePath(),
                ""));
        mAdapter.notifyDataSetChanged();

        if (mAdapter.getList().size() < 1) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
        }
    }

    public void clickOneWord(String path) {
        lookDoc(path);
    }

    private void lookDoc(String path) {
        try {
            File addFile = new File(path);
            Uri fileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(mActivity, "company.szkj.getphotoword.gdt.fileprovider", addFile);
            } else {
                fileUri = Uri.fromFile(addFile);
            }
            Share2.Builder builder = new Share2.Builder(mActivity)
                    .setContentType("*/*")
                    .setShareFileUri(fileUri)
                    .setTitle("可以选择你想分享保存的平台");

            Share2 share2 = builder.build();
            share2.shareBySystem();
        } catch (Exception e) {
            // Any failure, including a bad provider setup, is only logged and the user sees no
            // message.
            e.printStackTrace();
        }
    }

    @OnClick(R.id.llEmpty)
    private void onClick(View v) {
        if (v.getId() == R.id.llEmpty) {
            // The empty-state view doubles as a back button.
            mActivity.finish();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_my_making_file_document;
    }
}
