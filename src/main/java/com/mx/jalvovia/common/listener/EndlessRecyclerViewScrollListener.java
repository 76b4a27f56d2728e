/*
 * Requests the next page of a RecyclerView as the user nears the end. On every scroll it finds the
 * last visible position and calls onLoadMore with the next page number once fewer than
 * visibleThreshold items remain beyond it. The loading flag then blocks further calls until the
 * item count grows past previousTotalItemCount, so each page is requested once. A shrinking count
 * is treated as a reset to the starting page, and resetListener does the same reset explicitly.
 */
package com.mx.jalvovia.common.listener;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 滚动到距末尾不足visibleThreshold项时请求下一页；上一页数据到达（条数增加）之前不会再次请求
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    /**
     * The threshold is scaled by the span count in the constructor. For example, a 3-span grid
     * gets 5 × 3 = 15 items.
     */
    private int visibleThreshold = 5;
    private int currentPage;
    private int previousTotalItemCount = 0;
    /**
     * Starts true, so the first scroll that sees items only records their count and asks for no
     * page.
     */
    private boolean loading = true;
    private final RecyclerView.LayoutManager mLayoutManager;

    public EndlessRecyclerViewScrollListener(RecyclerView.LayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
        if (layoutManager instanceof GridLayoutManager) {
            visibleThreshold = visibleThreshold * ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            visibleThreshold = visibleThreshold * ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        // This abstract call runs before the subclass's own fields are initialised, so the
        // implementation should return a constant.
        currentPage = getStartingPageIndex();
    }

    /**
     * 加载第page页，totalItemsCount为当前条数
     */
    public abstract void onLoadMore(int page, int totalItemsCount);

    /**
     * 列表末尾"加载中"行的view type；没有这样的行时返回defaultNoFooterViewType
     */
    public abstract int getFooterViewType(int defaultNoFooterViewType);

    public abstract int getStartingPageIndex();

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        // Stays 0 for layout managers that are neither staggered nor linear. GridLayoutManager
        // extends LinearLayoutManager, so it takes the second branch.
        int lastVisibleItemPosition = 0;
        int totalItemCount = mLayoutManager.getItemCount();

        if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            // Returns one position per span, and the loop keeps the largest.
            int[] positions = ((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(null);
            for (int position : positions) {
                lastVisibleItemPosition = Math.max(lastVisibleItemPosition, position);
            }
        } else if (mLayoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        }

        // 末尾的加载行不算数据
        int footerViewType = getFooterViewType(-1);
        if (footerViewType != -1 && totalItemCount > 0 && view.getAdapter() != null
                && view.getAdapter().getItemViewType(totalItemCount - 1) == footerViewType) {
            // The footer row is not counted as data. For example, 21 rows whose last row is the
            // footer count as 20.
            totalItemCount--;
        }

        // 条数变少说明列表被重置
        if (totalItemCount < previousTotalItemCount) {
            currentPage = getStartingPageIndex();
            previousTotalItemCount = totalItemCount;
            // When the list is emptied, loading is set true so the next growth is recorded as a
            // loaded page and does not trigger a request.
            if (totalItemCount == 0) {
                loading = true;
            }
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // For example, with threshold 5, 20 items and last visible position 16, 16 + 5 = 21 > 20,
        // so the next page is requested.
        if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            // The page is incremented before the call, so the first request after a start index s
            // asks for page s + 1.
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
            loading = true;
        }
    }

    /**
     * 刷新列表前调用，从第一页重新计数
     */
    public void resetListener() {
        currentPage = getStartingPageIndex();
        previousTotalItemCount = 0;
        loading = true;
    }
}
