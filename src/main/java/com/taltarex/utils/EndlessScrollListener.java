package com.taltarex.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore when a downward scroll brings the end of the list within a few rows. The
 * screen decides whether another page is due.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager layoutManager;
    private int currentPage = 0;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        if (dy > 0 && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= totalItemCount) {
            onLoadMore(++currentPage, totalItemCount);
        }
    }
}
