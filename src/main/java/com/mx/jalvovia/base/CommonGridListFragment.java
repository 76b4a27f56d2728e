/*
 * Abstract fragment that runs a GridView with pull-to-refresh and load-more paging. Subclasses
 * supply the adapter, say whether to page, fetch data in reqList and hand results back through
 * dealWithResult. After the view is created, init wires the adapter and listeners and issues the
 * first request. Load-more raises mPage before reqList, refresh resets it to 1, and dealWithResult
 * reads mPage to decide whether to replace or append items and whether more pages remain.
 */
package com.mx.jalvovia.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mx.jalvovia.common.adapter.MyListViewAdapter;
import com.mx.jalvovia.common.interfaces.ListItemView;
import com.mx.jalvovia.global.GlobalConfig;
import com.mx.jalvovia_lib.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreGridViewContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;

import java.util.List;

/**
 * 封装常用的功能，继承此类后，子类无须管理下拉刷新，上拉加载等功能
 *
 */
public abstract class CommonGridListFragment<T> extends FragmentBase {
    /**
     * GridView容器
     */
    protected GridView gvList;
    /**
     * 加载更多容器
     */
    LoadMoreGridViewContainer loadMoreGridViewContainer;
    /**
     * 数据为空显示的view容器
     */
    LinearLayout llEmpty;
    /**
     * The scroll listener enables this only while the grid is scrolled fully to its top.
     */
    SwipeRefreshLayout srLayout;
    /**
     * 当前页数
     */
    protected int mPage = 1;
    /**
     * gridView 的适配器
     */
    private MyListViewAdapter<T, ListItemView<T>> myListViewAdapter;
    /**
     * 数据为空显示的view
     */
    public TextView tvEmptyTips, tvEmptyAction;

    /**
     * 根view
     */
    private View contentView_;

    /**
     * 当前 Fragment 所在的 Fragment
     */
    private FragmentBase mTabFrag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // FragmentBase may supply a view; the default grid layout is inflated only when it returns
        // null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.common_grid_list_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        srLayout = (SwipeRefreshLayout) view.findViewById(R.id.srLayout);
        gvList = (GridView) view.findViewById(R.id.gvList);
        tvEmptyTips = (TextView) view.findViewById(R.id.tvEmptyTips);
        tvEmptyAction = (TextView) view.findViewById(R.id.tvEmptyAction);
        llEmpty = (LinearLayout) view.findViewById(R.id.llEmpty);
        loadMoreGridViewContainer = (LoadMoreGridViewContainer) view.findViewById(R.id.load_more_list_view_container);
        // init runs after every lookup above because it uses all of these views.
        init();
    }


    /**
     * Searches only the fragment's root view, returning null before onCreateView or after
     * onDestroyView.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    /**
     * 初始化
     */
    protected void init() {
        myListViewAdapter = getAdapter();
        if (isPaging()) {
            //初始化粗台刷新的相关控件
            loadMoreGridViewContainer.useDefaultHeader();
            loadMoreGridViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
                @Override
                public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                    // The page is raised before reqList, so reqList reads mPage as the page to
                    // fetch.
                    mPage++;
                    reqList();
                }
            });

        } else {
            // Without paging, load-more is marked as having no more data from the start.
            loadMoreGridViewContainer.loadMoreFinish(false, false);
        }

        gvList.setAdapter(myListViewAdapter);

        srLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reLoadList();
            }
        });

        loadMoreGridViewContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean enable = false;
                // With no child views the result is false; otherwise refresh is allowed only when
                // position 0 is shown with its top at 0.
                if (gvList != null && gvList.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = gvList.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = gvList.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                srLayout.setEnabled(enable);
            }
        });

        // The first request uses mPage as it stands, which is 1 on a new fragment.
        reqList();
    }

    /**
     * 为 Fragment 设置 Fragment
     *
     * @param frag
     */
    public void setTabFrag(FragmentBase frag) {
        mTabFrag = frag;
    }

    /**
     * 获取 Fragment 所在的 Fragment
     */
    public FragmentBase getTabFrag() {
        return mTabFrag;
    }

    /**
     * 请求列表数据
     */
    protected abstract void reqList();

    /**
     * 获取Adapter
     *
     * @return
     */
    protected abstract MyListViewAdapter<T, ListItemView<T>> getAdapter();

    /**
     * 是否需要分页
     */
    protected abstract boolean isPaging();

    /**
     * 重新加载
     */
    public void reLoadList() {
        // Going back to page 1 makes dealWithResult clear the adapter before adding the new items.
        mPage = 1;
        reqList();
    }

    /**
     * 作为接口请求成功后的返回调用此接口方法
     */
    protected void dealWithResult(List<T> itemList) {
        // null counts as a failed request: current items are kept, the refresh and load-more
        // indicators stop, and a failed later page is asked for again on the next load-more.
        if (null == itemList) {
            if (mPage > 1) {
                mPage--;
                loadMoreGridViewContainer.loadMoreFinish(false, true);
            }
            srLayout.setRefreshing(false);
            gvList.setEmptyView(llEmpty);
        } else {
            // Page 1 replaces the adapter's contents; later pages are appended after the current
            // items.
            if (mPage == 1) {
                myListViewAdapter.clear();
            }
            if (isPaging()) {
                if (itemList.isEmpty() && mPage == 1) {//清空所有数据
                    loadMoreGridViewContainer.loadMoreFinish(true, false);
                } else if (itemList.size() < GlobalConfig.LISTVIEW_PAGE_LIMIT) {
                    loadMoreGridViewContainer.loadMoreFinish(false, false);
                } else {
                    loadMoreGridViewContainer.loadMoreFinish(false, true);
                }
            } else {
                // Without paging only an empty first page is reported; otherwise the load-more
                // state stays as init left it.
                if (itemList.isEmpty() && mPage == 1) {//清空所有数据
                    loadMoreGridViewContainer.loadMoreFinish(true, false);
                }
            }
            myListViewAdapter.addAll(itemList);
            srLayout.setRefreshing(false);
            // The empty view is attached on every result, so the GridView shows llEmpty whenever
            // the adapter has no items.
            gvList.setEmptyView(llEmpty);
        }
    }

    @Override
    public void onDestroyView() {
        // Dropping the root makes findViewById return null until the view is created again.
        contentView_ = null;
        super.onDestroyView();
    }
}
