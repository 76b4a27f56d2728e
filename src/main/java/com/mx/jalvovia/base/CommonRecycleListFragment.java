/*
 * A base fragment for a RecyclerView list with optional swipe-to-refresh, paging and an
 * empty-state panel. onCreateView inflates getLayoutRes unless the superclass already supplies a
 * view, and onViewCreated binds the views by id and then calls init. init builds the layout
 * manager picked by getListType, attaches the subclass adapter, an optional header and, when
 * paging, an endless-scroll listener, and finally makes the first reqList call. dealWithResult
 * takes a fetched page: it replaces the adapter contents on the start page, appends on later pages
 * and swaps in the empty panel. reLoadList resets the listener and mPage before requesting again.
 */
package com.mx.jalvovia.base;

import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mx.jalvovia.common.adapter.MyRecycleViewAdapter;
import com.mx.jalvovia.common.decoration.HorizontalDividerItemDecoration;
import com.mx.jalvovia.common.decoration.MarginDecoration;
import com.mx.jalvovia.common.decoration.VerticalDividerItemDecoration;
import com.mx.jalvovia.common.listener.EndlessRecyclerViewScrollListener;
import com.mx.jalvovia.global.GlobalConfig;
import com.mx.jalvovia.utils.LogUtil;
import com.mx.jalvovia.utils.ToolUtils;
import com.mx.jalvovia_lib.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public abstract class CommonRecycleListFragment<T> extends FragmentBase {
    /**
     * Source retention means only lint checks that getListType returns one of these four
     * constants; nothing is enforced at run time.
     */
    @IntDef({LINEAR_VERTICAL, LINEAR_HORIZONTAL, GRID, STAGGERED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ListType {
    }

    public static final int LINEAR_VERTICAL = 0;

    public static final int LINEAR_HORIZONTAL = 1;

    public static final int GRID = 2;

    public static final int STAGGERED = 3;

    //控制列表显示
    protected RecyclerView rvList;
    protected SwipeRefreshLayout srLayout;
    protected RecyclerView.LayoutManager layoutManager;

    //刷新时需要的参数
    protected int mPage = 0;
    /**
     * Defaults to true; init applies it to srLayout, and setRefreshEnabled applies it again if
     * called later.
     */
    protected boolean isRefreshEnabled = true;

    /**
     * Only created in init when isPaging() is true, so it stays null for non-paging lists and
     * reLoadList has to guard it.
     */
    private EndlessRecyclerViewScrollListener mScrollListener;

    protected MyRecycleViewAdapter myListViewAdapter;

    /**
     * Holds the root view so the public findViewById can search it; onDestroyView sets it to null.
     */
    private View contentView_;


    LinearLayout llEmpty;
    public TextView tvEmptyTips;
    public TextView tvEmptyAction;
    public ImageView ivEmptyIcon;

    private FragmentBase mTabFrag;

    //列表适配器
    protected abstract MyRecycleViewAdapter getAdapter();

    //是否具有加载更多的功能
    protected abstract boolean isPaging();

    //请求列表数据
    protected abstract void reqList();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins; otherwise the layout is inflated with
        // attachToRoot false, since the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(getLayoutRes(), container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The empty-state views and srLayout are null-checked in some later code, but rvList is
        // used without a check, so any layout from getLayoutRes needs an rvList id.
        srLayout = view.findViewById(R.id.srLayout);
        rvList = view.findViewById(R.id.rvList);
        tvEmptyTips = view.findViewById(R.id.tvEmptyTips);
        tvEmptyAction = view.findViewById(R.id.tvEmptyAction);
        llEmpty = view.findViewById(R.id.llEmpty);
        ivEmptyIcon = view.findViewById(R.id.ivEmptyIcon);
        // init runs only after every view reference above is set, because it configures rvList and
        // fires the first request.
        init();
    }

    /**
     * 初始化
     */
    protected void init() {
        myListViewAdapter = getAdapter();//设置新的适配器
        // Each init starts again from the first page before the adapter and listener are wired.
        mPage = getStartedPage();
        switch (getListType()) {
            case LINEAR_VERTICAL:
                layoutManager = new LinearLayoutManager(mActivity);
                ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
                ((LinearLayoutManager) layoutManager).setSmoothScrollbarEnabled(true);
                // A vertical list gets horizontal divider lines of size 2 between rows; the
                // horizontal case below uses vertical dividers instead.
                rvList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity)
                        .colorResId(R.color.black_dividers)
                        .size(2)
                        .build());
                rvList.setHasFixedSize(true);
                break;
            case LINEAR_HORIZONTAL:
                layoutManager = new LinearLayoutManager(mActivity);
                ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
                ((LinearLayoutManager) layoutManager).setSmoothScrollbarEnabled(true);
                rvList.addItemDecoration(new VerticalDividerItemDecoration.Builder(mActivity)
                        .colorResId(R.color.black_dividers)
                        .size(2)
                        .build());
                rvList.setHasFixedSize(true);
                break;
            case GRID:
                // getRowCount becomes the span count, so the default gives a two-column vertical
                // grid.
                layoutManager = new GridLayoutManager(mActivity, getRowCount());
                ((GridLayoutManager) layoutManager).setOrientation(GridLayoutManager.VERTICAL);
                ((GridLayoutManager) layoutManager).setSmoothScrollbarEnabled(true);
                rvList.addItemDecoration(new MarginDecoration(mActivity));
                rvList.setHasFixedSize(true);
                break;
            case STAGGERED:
                layoutManager = new StaggeredGridLayoutManager(getRowCount(), StaggeredGridLayoutManager.VERTICAL);
                rvList.addItemDecoration(new MarginDecoration(mActivity));
                // Staggered items differ in height, so the RecyclerView's size is not marked fixed
                // here as it is in the other three cases.
                rvList.setHasFixedSize(false);
                break;
        }
        // Only the four ListType values assign a layout manager in the switch above.
        rvList.setLayoutManager(layoutManager);
        // getHeadViewHolder defaults to null; whether a header is really present is decided by
        // hasHeaderView() just below.
        myListViewAdapter.addHeader(getHeadViewHolder());
        //头部首先占一行
        if (myListViewAdapter.hasHeaderView() && getListType() == GRID) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Header rows take the full span count and every other item takes one cell.
                    // With the default of 2 spans, the header fills the row and items sit two per
                    // row.
                    int type = myListViewAdapter.getItemViewType(position);
                    return type == MyRecycleViewAdapter.HEADER ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
                }
            });
        }
        if (isPaging()) {
            mScrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
                @Override
                public int getFooterViewType(int defaultNoFooterViewType) {
                    return -1;
                }

                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    LogUtil.loge("onLoadMore " + page + "totalItemsCount " + totalItemsCount);
                    // The page number from the listener is stored before reqList, so the request
                    // reads it from mPage. With the default start of 0, the first load-more
                    // normally sets mPage to 1.
                    CommonRecycleListFragment.this.mPage = page;
                    CommonRecycleListFragment.this.reqList();
                }

                @Override
                public int getStartingPageIndex() {
                    // Keeps the listener's page count aligned with the page that init and
                    // reLoadList treat as the first.
                    return CommonRecycleListFragment.this.getStartedPage();
                }

                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    super.onScrolled(view, dx, dy);
                    // Base scroll handling runs first, then the subclass hook; onListScrolled is
                    // therefore only called when isPaging() is true.
                    onListScrolled(view, dx, dy);
                }
            };
            rvList.addOnScrollListener(mScrollListener);
        } else {
            // A non-paging list tells the adapter it is not loading more, since no scroll listener
            // will ever request another page.
            myListViewAdapter.setLoadingMore(false);
        }
        rvList.setAdapter(myListViewAdapter);
        if (srLayout != null) {
            srLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    reLoadList();
                }
            });
            // Swipe-to-refresh calls reLoadList, and it is disabled entirely when isRefreshEnabled
            // is false.
            srLayout.setEnabled(isRefreshEnabled);
        }
        if (tvEmptyTips != null) {
            tvEmptyTips.setText(getEmptyTip());
        }
        // The first request is made only after the layout manager, adapter, listener and refresh
        // handler are all in place.
        reqList();

    }

    /**
     * An empty hook for subclasses; it is reached only through the paging scroll listener.
     */
    protected void onListScrolled(RecyclerView view, int dx, int dy) {

    }


    /**
     * 重新开始加载第一页数据
     */
    public void reLoadList() {
        if (mScrollListener != null) {
            // The listener is reset before mPage returns to the start page, so its page counting
            // restarts along with the data.
            mScrollListener.resetListener();
        }
        mPage = getStartedPage();
        reqList();
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        isRefreshEnabled = refreshEnabled;
        // Before the view exists srLayout is null; the stored flag is then applied when init runs.
        if (srLayout != null) {
            srLayout.setEnabled(isRefreshEnabled);
        }
    }

    /**
     * Builds pageCount items by calling fillMockItem for indexes 0 to pageCount-1. For example,
     * pageCount 3 yields items 0, 1 and 2, but if fillMockItem(0) returns null, as the default
     * does, the list stays empty.
     */
    protected List<T> mockResp(int pageCount) {
        List mockItems = new ArrayList<T>();
        if (fillMockItem(0) != null) {
            for (int i = 0; i < pageCount; i++)
                mockItems.add(fillMockItem(i));
        }
        return mockItems;
    }

    protected T fillMockItem(int index) {
        return null;
    }

    protected void dealWithResult(List<T> addedItems) {
        // The empty panel is shown only for an empty result on the start page, or on any page when
        // not paging. For example, with a start page of 0, an empty page 0 shows the panel, while
        // an empty page 2 keeps the rows already loaded.
        if (!ToolUtils.isEffective(addedItems) && (!isPaging() || mPage == getStartedPage())) {
            llEmpty.setVisibility(View.VISIBLE);
            rvList.setVisibility(View.GONE);
            srLayout.setRefreshing(false);
        } else {
            // A later non-empty result hides the empty panel again and brings the list back.
            if (llEmpty != null && llEmpty.getVisibility() == View.VISIBLE) {
                llEmpty.setVisibility(View.GONE);
                rvList.setVisibility(View.VISIBLE);
            }
            // On the start page the adapter is cleared first, so the result replaces the current
            // rows; on later pages the result is appended.
            if (mPage == getStartedPage()) {
                myListViewAdapter.clear();
            }
            if (isPaging()) {
                if (addedItems != null && (addedItems.isEmpty() && mPage == getStartedPage() || addedItems.size() >= GlobalConfig.LISTVIEW_PAGE_LIMIT)) {
                }
            } else {
                if (addedItems.isEmpty() && mPage == getStartedPage()) {
                }
            }
            // The refresh spinner is stopped only after the items have been added.
            myListViewAdapter.addAll(addedItems);
            if (srLayout != null) {
                srLayout.setRefreshing(false);
            }
        }
    }

    public void setTabFrag(FragmentBase tabFrag) {
        mTabFrag = tabFrag;
    }

    public FragmentBase getTabFrag() {
        return mTabFrag;
    }

    @LayoutRes
    protected int getLayoutRes() {
        // The default layout; an override must still supply the view ids looked up in
        // onViewCreated.
        return R.layout.common_recycle_list_frag;
    }

    /**
     * 列表类型
     */
    @ListType
    protected int getListType() {
        // The default gives a vertical linear list with horizontal dividers.
        return LINEAR_VERTICAL;
    }


    /**
     * 网格中每行显示的个数
     */
    protected int getRowCount() {
        // Used as the span count for both GRID and STAGGERED; in this vertical orientation it sets
        // the number of columns.
        return 2;
    }

    /**
     * 列表开始页
     */
    protected int getStartedPage() {
        // Used by init, reLoadList, the scroll listener and dealWithResult to tell whether the
        // current request is the first page.
        return 0;
    }

    protected String getEmptyTip() {
        // For example, an action title of 订单 gives 暂无订单; without a usable title the text is 列表为空.
        return ToolUtils.isEffective(getActionTitle()) ? "暂无" + getActionTitle() : "列表为空";
    }

    public View findViewById(int viewId) {
        // Returns null before onCreateView and after onDestroyView, because contentView_ is unset
        // then.
        return contentView_ == null ? null : contentView_.findViewById(viewId);
    }

    @Nullable
    protected RecyclerView.ViewHolder getHeadViewHolder() {
        return null;
    }

    @Override
    public void onDestroyView() {
        // Drops the root reference so this fragment does not keep the destroyed view alive.
        contentView_ = null;
        super.onDestroyView();
    }

}
