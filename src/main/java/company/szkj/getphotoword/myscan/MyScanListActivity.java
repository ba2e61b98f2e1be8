/*
 * Loads ScanResultInfo rows from the back end into a pull-to-refresh list. Pulling down reloads
 * from offset 0, and pulling up requests the next page starting at the current item count. Each
 * answer stops the refresh indicator, clears the list on a first page, appends rows, decides
 * whether more pages exist and toggles the empty view. The adapter binds each row's content and
 * creation time and opens ScanResultActivity with the tapped row.
 */
package company.szkj.getphotoword.myscan;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.vellatec.platform.view.ViewInject;
import com.vellatec.platform.view.ViewUtils;
import com.vellatec.platform.widget.recyclerview.PtrRecyclerView;
import com.vellatec.platform.widget.recyclerview.RecyclerViewAdapterBase;

import company.szkj.getphotoword.ApplicationLL;
import company.szkj.getphotoword.R;
import company.szkj.getphotoword.ScanResultActivity;
import company.szkj.getphotoword.base.ABaseActivity;
import company.szkj.getphotoword.entity.ScanResultInfo;

import java.util.List;

/** The signed-in user's saved results, newest first, ten a page; tapping one opens it for editing. */
public class MyScanListActivity extends ABaseActivity implements PtrRecyclerView.OnRefreshListener {
    @ViewInject(R.id.llEmpty)
    private LinearLayout llEmpty;
    @ViewInject(R.id.ptrRecyclerView)
    private PtrRecyclerView ptrRecyclerView;

    private MyScanAdapter mAdapter;
    /**
     * Also decides hasMore: a full page of 10 means another page may exist.
     */
    private final int pageSize = 10;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.activity_my_scan_list);
        initHeaderView();
        enableBack();
        setTitleBg(resources.getColor(R.color.theme_color));
        setTitle("我的采集");
        ptrRecyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyScanAdapter();
        mAdapter.setMode(PtrRecyclerView.Mode.BOTH);
        ptrRecyclerView.setAdapter(mAdapter);
        ptrRecyclerView.setOnRefreshListener(this);
        getList(0);
    }

    /**
     * skip is the number of rows already shown; 0 means a fresh load that replaces the list.
     */
    private void getList(final int skip) {
        BmobQuery<ScanResultInfo> query = new BmobQuery<>();
        // Matches any id returned by getCompatibleUserIds, so results stored under any of them are
        // listed.
        query.addWhereContainedIn("userID", ApplicationLL.instance.getCompatibleUserIds());
        query.order("-createdAt");
        query.setLimit(pageSize);
        query.setSkip(skip);
        query.findObjects(new FindListener<ScanResultInfo>() {
            @Override
            public void done(List<ScanResultInfo> object, BmobException e) {
                ptrRecyclerView.comPleteRefresh();
                // Clearing happens in the callback rather than before the request, so the old rows
                // stay visible until the answer arrives. They are dropped even when the reload
                // fails.
                if (skip == 0) mAdapter.clear();
                if (e == null) mAdapter.appendList(object);
                // hasMore is true only on success with exactly pageSize rows. For example, 10 rows
                // allow another page, 7 rows mark the last page, and an error allows none.
                mAdapter.setHasMore(e == null && object.size() == pageSize);
                mAdapter.notifyDataSetChanged();
                // The empty view shows whenever no rows are held, including after a failed first
                // load.
                llEmpty.setVisibility(mAdapter.getListCount() < 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onPullDownToRefresh() {
        getList(0);
    }

    @Override
    public void onPullUpToRefresh() {
        // The offset equals the rows held. After two full pages it is 20, so the server skips
        // those 20.
        getList(mAdapter.getListCount());
    }

    class MyScanAdapter extends RecyclerViewAdapterBase<ScanResultInfo> {
        MyScanAdapter() {
            super(mActivity);
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
            return new ContentViewHolder(getLayoutInflater().inflate(R.layout.layout_list_item_common_image_select, parent, false));
        }

        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder holder1, int position) {
            final ScanResultInfo bean = getItem(position);
            ContentViewHolder holder = (ContentViewHolder) holder1;
            holder.tvScanContent.setText(bean.scanContent);
            holder.tvScanTime.setText(bean.getCreatedAt());
            // Hides the selection area of the shared item layout, since these rows are only
            // tapped.
            holder.rlContentCheck.setVisibility(View.GONE);
            // The whole row is passed as the scan_word_result extra, so the result screen receives
            // the object itself rather than an id.
            holder.itemView.setOnClickListener(v -> startActivity(
                    new Intent(mActivity, ScanResultActivity.class).putExtra("scan_word_result", bean)));
        }
    }

    static class ContentViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.tvScanContent)
        public TextView tvScanContent;
        @ViewInject(R.id.tvScanTime)
        public TextView tvScanTime;
        @ViewInject(R.id.rlContentCheck)
        public View rlContentCheck;

        ContentViewHolder(View view) {
            super(view);
            // Fills the annotated fields from the item view; until this runs, the holder's fields
            // are null.
            ViewUtils.inject(this, view);
        }
    }
}
