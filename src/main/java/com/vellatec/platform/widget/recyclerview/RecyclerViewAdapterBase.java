/*
 * Base adapter that holds items in mList and passes view-holder creation and binding to
 * subclasses. It also keeps two flags that PtrRecyclerView reads. mode turns the pull-down refresh
 * and load-more on or off, and hasMore says whether another page may be fetched. The list is
 * changed through clear and appendList, and neither one notifies the RecyclerView, so the caller
 * must call a notify method afterwards.
 */
package com.vellatec.platform.widget.recyclerview;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerViewAdapterBase<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected Resources resources;
    /**
     * The item count and positions come straight from this list, and getList hands out this same
     * list.
     */
    protected List<T> mList = new ArrayList<>();
    private boolean hasMore;
    /**
     * DISABLED by default, so a PtrRecyclerView turns refresh off unless setMode(BOTH) is called
     * before setAdapter.
     */
    private PtrRecyclerView.Mode mode = PtrRecyclerView.Mode.DISABLED;

    public RecyclerViewAdapterBase(Context context) {
        mContext = context;
        resources = context.getResources();
    }

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateContentViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindContentViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // Every row is a content row; there is no header or footer row.
        return mList.size();
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    public List<T> getList() {
        return mList;
    }

    public int getListCount() {
        return mList.size();
    }

    /**
     * Doesn't notify the view; call notifyDataSetChanged before the next layout so it doesn't show
     * rows that are gone.
     */
    public void clear() {
        mList.clear();
    }

    /**
     * Also silent. A typical page load calls clear on page one, then appendList, setHasMore and
     * notifyDataSetChanged.
     */
    public void appendList(List<T> list) {
        mList.addAll(list);
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public PtrRecyclerView.Mode getMode() {
        return mode;
    }

    public void setMode(PtrRecyclerView.Mode mode) {
        this.mode = mode;
    }

    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(mContext);
    }
}
