/*
 * Binds MaterialBean file items into a grid of square icon cells that show the file name and
 * modification time, plus a check mark when manage mode is on. Taps on the icon, the name or the
 * button reach the owning fragment's clickOneWord with the item's path through DetailListener.
 * Selection lives in each bean's isSelected flag: selectAll sets it on every item and
 * getSelectList collects the flagged items.
 */
package company.szkj.getphotoword.myscan.local;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vellatec.platform.utils.SizeUtils;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.platform.view.ViewUtils;
import com.vellatec.platform.widget.recyclerview.RecyclerViewAdapterBase;

import company.szkj.getphotoword.R;
import company.szkj.getphotoword.common.MaterialBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class LocalDocListAdapter extends RecyclerViewAdapterBase<MaterialBean> {

    private LocalDocListFragment fragment;
    /**
     * Read during binding, so a change shows only after rows are bound again. The fragment turns
     * it off before any data is loaded.
     */
    private boolean isManageMode = true;

    public LocalDocListAdapter(LocalDocListFragment fragment) {
        super(fragment.getContext());
        this.fragment = fragment;
    }

    /**
     * 是否处于管理模式
     */
    public void setManageMode(boolean isManageMode) {
        this.isManageMode = isManageMode;
    }

    // 根据屏幕宽度、间距和列数计算图片宽高
    public void daynamicCalImageWH(final View image, int space, int col, double imageWHProportion) {
        int SpacingPX = SizeUtils.dp2px(mContext, space);
        int size = (mContext.getResources().getDisplayMetrics().widthPixels - SpacingPX * (col - 1)) / col;
        final double imageWidth = size;
        ViewGroup.LayoutParams lp = image.getLayoutParams();
        lp.width = size;
        // The height is the width divided by the width-to-height proportion, so a proportion of 1
        // gives a square.
        lp.height = (int) (imageWidth / imageWHProportion);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        return new ContentViewHolder(getLayoutInflater().inflate(R.layout.list_item_file_type, parent, false));
    }

    public void selectAll() {
        // Sets the flag on every item, then redraws all rows so every check mark updates.
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).isSelected = true;
        }
        notifyDataSetChanged();
    }

    public ArrayList<MaterialBean> getSelectList() {
        // Builds a new list of the same bean objects whose flag is set, keeping list order.
        ArrayList<MaterialBean> selectList = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelected) {
                selectList.add(mList.get(i));
            }
        }
        return selectList;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder1, int position) {

        if (holder1 instanceof ContentViewHolder) {

            final MaterialBean material = getItem(position);
            ContentViewHolder holder = (ContentViewHolder) holder1;
            // The date marker is shown only on the last item; every other row keeps its space but
            // hides it.
            if (position == mList.size() - 1) {
                holder.ivDesignItemDate.setVisibility(View.VISIBLE);
            } else {
                holder.ivDesignItemDate.setVisibility(View.INVISIBLE);
            }

            // Recomputed on every bind from 10 dp spacing and 4 columns, matching the fragment's
            // 4-column grid.
            daynamicCalImageWH(holder.ivDesignItemImage, 10, 4, 1);

            Glide.with(mContext)
                    .load(material.getTypeResId())
                    .into(holder.ivDesignItemImage);

            holder.ivDesignItemImage.setOnClickListener(new DetailListener(material));
            holder.tvDesignItemName.setOnClickListener(new DetailListener(material));
            holder.tvDesignItemBtn.setOnClickListener(new DetailListener(material));

            // material.time is epoch milliseconds from File.lastModified, which DateFormat.format
            // accepts as a Number. It is formatted in the device's default time zone.
            String timeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(material.time);
            holder.tvDesignItemName.setText(material.name + "\n" + timeStr);
            holder.tvDesignItemName.setVisibility(View.VISIBLE);

            // Manage mode only decides whether the check mark shows and which image it uses. The
            // listeners set in this branch open the file in the same way as the ones above.
            if (isManageMode) {
                holder.ivDesignItemSelect.setVisibility(View.VISIBLE);
                if (material.isSelected) {
                    holder.ivDesignItemSelect.setImageResource(R.mipmap.ic_checked_yes_blue);
                } else {
                    holder.ivDesignItemSelect.setImageResource(R.mipmap.ic_checked_no);
                }
                holder.ivDesignItemSelect.setOnClickListener(new DetailListener(material));
                holder.ivDesignItemImage.setOnClickListener(new DetailListener(material));
            } else {
                // GONE rather than INVISIBLE, so the hidden check mark takes up no space in the
                // cell.
                holder.ivDesignItemSelect.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each bind creates new listeners, so a recycled view always refers to the item it currently
     * shows.
     */
    class DetailListener implements View.OnClickListener {
        MaterialBean bean;

        public DetailListener(MaterialBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            fragment.clickOneWord(bean.path);
        }
    }

    static class ContentViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.ivDesignItemImage)
        public ImageView ivDesignItemImage;

        @ViewInject(R.id.tvDesignItemName)
        public TextView tvDesignItemName;

        @ViewInject(R.id.tvDesignItemBtn)
        public TextView tvDesignItemBtn;

        @ViewInject(R.id.ivDesignItemDate)
        public ImageView ivDesignItemDate;

        @ViewInject(R.id.ivDesignItemSelect)
        public ImageView ivDesignItemSelect;

        public ContentViewHolder(View headerView) {
            super(headerView);
            // Fills the @ViewInject fields from the inflated item view; binding reads those
            // fields.
            ViewUtils.inject(this, headerView);
        }
    }

}
