/*
 * Shows ScanResultInfo rows with the scan text, creation time and a check mark, and keeps the
 * user's picks in selectedInfo. Tapping the check area adds or removes that item and redraws every
 * row. getSelectedInfo hands the fragment the live selection list.
 */
package company.szkj.getphotoword.myscan.select;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellatec.platform.view.ViewInject;
import com.vellatec.platform.view.ViewUtils;
import com.vellatec.platform.widget.recyclerview.RecyclerViewAdapterBase;

import company.szkj.getphotoword.R;
import company.szkj.getphotoword.entity.ScanResultInfo;

import java.util.ArrayList;

public class SelectedResultListAdapter extends RecyclerViewAdapterBase<ScanResultInfo> {
    private SelectedResultListFragment fragment;

    /**
     * Holds the picked items in the order they were tapped. Membership is tested by objectId
     * through isSelected.
     */
    private ArrayList<ScanResultInfo> selectedInfo = new ArrayList<>();

    public SelectedResultListAdapter(SelectedResultListFragment fragment) {
        super(fragment.getContext());
        this.fragment = fragment;
    }

    /**
     * Returns the adapter's own list, not a copy, so later toggles change what the caller holds.
     */
    public ArrayList<ScanResultInfo> getSelectedInfo() {
        return selectedInfo;
    }

    private boolean isSelected(ScanResultInfo resultInfo) {
        // Compares by objectId, so a separate object with the same id counts as selected. The loop
        // scans the whole list even after a match.
        boolean isSelected = false;
        for (int i = 0; i < selectedInfo.size(); i++) {
            if (resultInfo.getObjectId().equals(selectedInfo.get(i).getObjectId())) {
                isSelected = true;
            }
        }
        return isSelected;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        return new ContentViewHolder(getLayoutInflater().inflate(R.layout.layout_list_item_common_image_select, parent, false));
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder1, int position) {

        if (holder1 instanceof ContentViewHolder) {

            final ScanResultInfo bean = getItem(position);
            ContentViewHolder holder = (ContentViewHolder) holder1;

            holder.tvScanContent.setText(bean.scanContent);

            holder.tvScanTime.setText(bean.getCreatedAt());

            // onClick acts only when the tapped view's id is rlContentCheck, so a tap on the text
            // changes no selection.
            holder.tvScanContent.setOnClickListener(new DetailListener(bean, position));

            // The icon and the background below both come from the same selection test, so they
            // always agree after a redraw.
            holder.ivContentCheck.setImageResource(isSelected(bean) ? R.mipmap.ic_checked_yes_blue : R.mipmap.ic_checked_no);

            holder.rlContentCheck.setBackground(isSelected(bean) ? resources.getDrawable(R.drawable.white_corner_half_transport_bg) : null);

            // This listener is the only one whose view id passes the check in onClick, so toggling
            // happens only here.
            holder.rlContentCheck.setOnClickListener(new DetailListener(bean, position));
        }
    }

    class DetailListener implements View.OnClickListener {
        ScanResultInfo bean;
        int position;

        public DetailListener(ScanResultInfo bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rlContentCheck) {
                if (isSelected(bean)) {
                    selectedInfo.remove(bean);
                } else {
                    selectedInfo.add(bean);
                }

                // Redraws every row, because a toggle changes both the icon and the background of
                // the tapped row.
                notifyDataSetChanged();
            }
        }
    }

    static class ContentViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.tvScanContent)
        public TextView tvScanContent;

        @ViewInject(R.id.tvScanTime)
        public TextView tvScanTime;

        @ViewInject(R.id.ivContentCheck)
        public ImageView ivContentCheck;

        @ViewInject(R.id.rlContentCheck)
        public View rlContentCheck;

        public ContentViewHolder(View headerView) {
            super(headerView);
            // Fills the @ViewInject fields from the inflated row; binding reads them.
            ViewUtils.inject(this, headerView);
        }
    }

}
