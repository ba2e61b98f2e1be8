/*
 * Wraps a RecyclerView it creates itself in a swipe-to-refresh layout. A downward pull calls
 * onPullDownToRefresh. Scrolling down to the bottom, when the adapter's mode is BOTH and hasMore
 * is set, calls onPullUpToRefresh once. After that call, no further load-more call is made until
 * comPleteRefresh clears the guard. comPleteRefresh also stops the refresh spinner, so the caller
 * must call it after every load, whether it succeeded or failed.
 */
package com.vellatec.platform.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh around a RecyclerView: pulling down asks for page one; scrolling to the end
 * while the adapter has more asks for the next page. The adapter's Mode turns both on or off.
 */
public class PtrRecyclerView extends SwipeRefreshLayout {
    public enum Mode {DISABLED, BOTH}

    public interface OnRefreshListener {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    private final RecyclerView recyclerView;
    private RecyclerViewAdapterBase<?> adapter;
    private OnRefreshListener listener;
    /**
     * Guard that stops repeated scroll events from firing load-more again while a load is running.
     */
    private boolean loadingMore;

    public PtrRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The parent's listener is set once here; setOnRefreshListener below only swaps which
        // callback it forwards to.
        super.setOnRefreshListener(() -> {
            if (listener != null) listener.onPullDownToRefresh();
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Requires downward scrolling (dy > 0) and that the list can't scroll further
                // down.
                if (dy > 0 && !loadingMore && listener != null && adapter != null && adapter.getMode() == Mode.BOTH
                        && adapter.hasMore() && !view.canScrollVertically(1)) {
                    loadingMore = true;
                    listener.onPullUpToRefresh();
                }
            }
        });
    }

    public RecyclerView getRefreshableView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerViewAdapterBase<?> adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        // Pull-down is switched on or off from the mode at the time of this call; changing the
        // adapter's mode later doesn't toggle it.
        setEnabled(adapter.getMode() == Mode.BOTH);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Must follow each load, or pull-up stays blocked by loadingMore.
     */
    public void comPleteRefresh() {
        setRefreshing(false);
        loadingMore = false;
    }
}
