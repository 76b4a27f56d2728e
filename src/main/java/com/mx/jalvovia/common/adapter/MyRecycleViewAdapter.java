/*
 * Base RecyclerView adapter that lays out an optional header row, then the list items, then an
 * optional loading row at the end, and maps adapter positions to item indexes. getItemViewType
 * picks each row's type from the item count and the header and loading flags. onCreateViewHolder
 * and onBindViewHolder hand normal rows to subclass hooks and bind other rows from data stored
 * with setTypeData. Turning the loading row on or off takes two calls: enableLoadMore records a
 * pending Runnable, and internalExecuteLoadingView posts it to the Handler, where it updates
 * isLoadingMore and sends insert or remove notifications.
 */
package com.mx.jalvovia.common.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.support.annotation.IntDef;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.jalvovia.common.interfaces.ListItemListener;
import com.mx.jalvovia.utils.ToolUtils;
import com.mx.jalvovia_lib.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @param <T> the bean class to adapter view
 * @param <U> ViewHolder extends   {@link RecyclerView.ViewHolder}
 */
public abstract class MyRecycleViewAdapter<T, U extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Incremented each time a pending toggle is posted; a disabling toggle only removes the
     * loading row once this is above zero.
     */
    private int postedLoadMoreToggles = 0;

    /**
     * Handler created on the constructing thread's looper; internalExecuteLoadingView posts
     * toggles to it, so they run later on that thread.
     */
    protected Handler timer = new Handler();
    protected Context context;
    /**
     * Read by CustomRelativeWrapper to decide whether to clip its drawing.
     */
    protected boolean
            isParallaxHeader = false;

    private boolean
            hasHeaderView = false;
    /**
     * True while the last row is the loading row; it adds one row to getItemCount.
     */
    private boolean
            isLoadingMore = false;

    /**
     * Data for non-normal rows, keyed by view type; onBindViewHolder passes the entry whose key
     * equals the row's type to onOtherItemBind and to click callbacks, and a type with no entry is
     * left unbound.
     */
    private Map<Integer, Object> mTypeData = new HashMap<>();

    protected ListItemListener<T> mCustomTouchListener;
    public final static int NORMAL = 0, HEADER = 1, FOOTER = 2, LOADING = 3;
    @IntDef({NORMAL, HEADER, FOOTER, LOADING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType {
    }

    /**
     * The single holder returned for every HEADER row; set by addHeader.
     */
    protected RecyclerView.ViewHolder mHeaderView = null;
    /**
     * Toggle waiting to be posted by internalExecuteLoadingView; null when nothing is pending.
     */
    public delayenableloadmore pendingLoadMoreToggle;
    /**
     * Loading row view: supplied by enableLoadMore or setmLoadMoreView, or inflated from the
     * default progress layout the first time a LOADING holder is created.
     */
    protected View mLoadMoreView = null;
    /**
     * May be the caller's own list when set by updateAll or setItems, in which case add, addAll
     * and clear change that list.
     */
    protected List<T> items;


    public MyRecycleViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Changes the flag directly, without a posted toggle or any change notification.
     */
    public void setLoadingMore(boolean loadingMore) {
        this.isLoadingMore = loadingMore;
    }

    /**
     * 设置需要 load more 指示的view
     *
     * @param mLoadMoreView
     */
    public void setmLoadMoreView(View mLoadMoreView) {
        // Turns the loading row on at once, bypassing the posted toggle, and sends no
        // notification.
        isLoadingMore = true;
        this.mLoadMoreView = mLoadMoreView;
    }

    public boolean hasHeaderView() {
        return hasHeaderView;
    }


    public void setCustomTouchListener(ListItemListener<T> customListener){
        mCustomTouchListener = customListener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Without a loading view of its own, the adapter inflates the default progress layout.
        // With one, the subclass supplies the holder through getFooterHolder, which returns null
        // here.
        if (viewType == LOADING) {
            if (mLoadMoreView == null) {
                mLoadMoreView = inflateView(R.layout.bottom_progressbar, parent);
                holder = new DefaultLoadingViewHolder(mLoadMoreView);
            } else {
                holder = getFooterHolder(mLoadMoreView);
             }
            // The loading view is hidden while there are no items and shown once items exist and
            // loading is on.
            int displaySize = getAdapterItemCount();
            if (displaySize == 0) {
                removeDispatchLoadMoreView();
            }
            if (isLoadingMore && displaySize > 0) {
                revealDispatchLoadMoreView();
            }
        } else if (viewType == HEADER) {
            // The same header holder is handed back every time, so it serves one header row.
            holder = mHeaderView;
        } else if (viewType == FOOTER) {
            // no holder is created for the footer type
        } else {
            holder = onCreateNormalViewHolder(parent, viewType);
        }

        return holder;
    }


    /**
     * Hook that wraps a caller-supplied loading view in a holder; onCreateViewHolder uses it
     * whenever mLoadMoreView was set beforehand.
     */
    public RecyclerView.ViewHolder getFooterHolder(View view) {
        return null;
    }


    /**
     * With no items, position 0 is the header if one exists, otherwise the loading or footer row,
     * and position 1 is the loading or footer row. With items, the last position is LOADING while
     * loading is on, position 0 is HEADER when a header is set, and every other position is
     * NORMAL. Example: 3 items with a header and loading give 5 rows typed HEADER, NORMAL, NORMAL,
     * NORMAL, LOADING.
     */
    @Override
    public int getItemViewType(int position) {
        if (getAdapterItemCount() == 0) {
            if (position == 0) {
                if (!hasHeaderView) {
                    return isLoadingMore ? LOADING : FOOTER;
                }
                return HEADER;
            } else if (position == 1) {
                return isLoadingMore ? LOADING : FOOTER;
            } else {

                return FOOTER;
            }

        } else if (getAdapterItemCount() > 0) {
            int last_item = getItemCount() - 1;
            if (position == last_item && isLoadingMore) {
                return LOADING;
            } else if (position == 0 && hasHeaderView) {
                return HEADER;
            }
            return NORMAL;
        }
        return NORMAL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Adapter position of the first item; it moves to 1 when a header occupies position 0.
        int userData_start_index = 0;
        int lastUserData_end_index = 0 + getAdapterItemCount();
        final int type = getItemViewType(position);

        // Checked before anything else, so with no items even the header and loading rows are not
        // bound.
        if (!ToolUtils.isEffective(items) ) return;
        if (null == holder) return;

        /**
         *   There is currently a header view, so recalculate the position of the focused item.
         */
        if (hasHeaderView) {
            // the first item of the recycleview is the header view, so {index_of_focused_item - 1}
            userData_start_index += 1;
            lastUserData_end_index += 1;
        }
        // Non-normal rows are bound from mTypeData: the first entry whose key equals the row's
        // type is bound and wired to onOtherViewClick, and then the method returns.
        if (type != NORMAL) {
            for (final Map.Entry<Integer, Object> it : mTypeData.entrySet()) {
                if (it.getKey() == type) {
                    onOtherItemBind(holder, it.getValue(), type);
                    if(null!=holder.itemView) {
                        final Object obj = it.getValue();
                        holder.itemView.setOnClickListener( new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(null!=mCustomTouchListener) {
                                    mCustomTouchListener.onOtherViewClick(obj, "whole", type);
                                }

                            }
                        });
                    }
                    return;
                }
            }
        } else {
            // Example: with a header, position 3 maps to items index 2.
            final int index = position - userData_start_index;
            try {
                onItemBind((U) holder, items.get(index));
                if(null!=holder.itemView) {
                    holder.itemView.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(null!=mCustomTouchListener) {
                                // The item is read again at click time, so a tap reports whatever
                                // the list holds at that index then.
                                mCustomTouchListener.onNormalViewClick(items.get(index),"whole");
                            }

                        }
                    });
                }

            } catch (ClassCastException e) {
            }
        }
    }

    // binds the non-normal type views
    public void onOtherItemBind(RecyclerView.ViewHolder holder, Object object, int itemViewType) {
    }

    /**
     * Receives every view type other than LOADING, HEADER and FOOTER.
     */
    public abstract U onCreateNormalViewHolder(ViewGroup parent, @ViewType int viewType);

    // binds the normal type views
    public abstract void onItemBind(U holder, T object);

    /**
     * Inflates without attaching, leaving RecyclerView to add the view to its parent.
     */
    protected View inflateView(@LayoutRes int layoutResource, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutResource, parent, false);
    }

    /**
     * Creates the list on first use; a list that ToolUtils.isEffective rejects adds nothing and
     * sends no notification, though the empty backing list is still created.
     */
    public void addAll(List<T> items) {
        if (this.items == null) {
            this.items = new ArrayList<T>();
        }

        if (ToolUtils.isEffective(items)) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike addAll, it adds the item and notifies without checking it.
     */
    public void add(T item) {
        if (this.items == null) {
            this.items = new ArrayList<T>();
        }

        this.items.add(item);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference and redraws; setItems does the same without notifying, leaving
     * notification to its caller.
     */
    public void updateAll(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place, so a list passed to updateAll or setItems is emptied too; with no
     * list nothing happens.
     */
    public void clear() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    /**
     * A second call for the same type replaces the earlier data.
     */
    public void setTypeData(int viewType, Object object) {
        mTypeData.put(viewType, object);
    }

    /**
     * Items plus one row for a header and one for loading: 3 items with both give 5.
     */
    @Override
    public int getItemCount() {
        return getAdapterItemCount() + totalAdditionalItems();
    }

    public int getAdapterItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Get the additional item count
     *
     * @return the number of header and loading items
     */
    protected int totalAdditionalItems() {
        int i = 0;
        if (hasHeaderView)
            i++;
        if (isLoadingMore)
            i++;

        return i;
    }


    /**
     * A null holder is ignored, and nothing in this class sets hasHeaderView back to false.
     */
    public void addHeader(RecyclerView.ViewHolder mHeaderView) {
        if (mHeaderView != null) {
            this.mHeaderView = mHeaderView;
            hasHeaderView = true;
        }
    }


    /**
     * Only records the request; nothing changes until internalExecuteLoadingView posts it, and a
     * second call before then replaces the pending toggle. The view is stored at once, even when
     * disabling.
     */
    public final void enableLoadMore(boolean enabled, View sender) {
        pendingLoadMoreToggle = new delayenableloadmore(enabled);
        mLoadMoreView = sender;
    }

    /**
     * Posts the pending toggle once and clears it, so repeated calls without a new enableLoadMore
     * do nothing.
     */
    public final void internalExecuteLoadingView() {
        if (pendingLoadMoreToggle != null) {
            timer.post(pendingLoadMoreToggle);
            postedLoadMoreToggles++;
            pendingLoadMoreToggle = null;
        }
    }

    /**
     * Holder for the default progress layout; it looks up the progress bar and text view by id.
     */
    public static class DefaultLoadingViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public ProgressBar pbProgressBar;
        public TextView tvLoading;

        public DefaultLoadingViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            pbProgressBar = (ProgressBar) itemView.findViewById(R.id.pbProgressBar);
            tvLoading = (TextView) itemView.findViewById(R.id.tvLoading);
        }

    }


    /**
     * Acts only when there are no items. With 2 rows before removal (a header plus loading), it
     * hides the loading view and returns false. With 1 row, it hides the view and returns true.
     * With 0 rows, it redraws the whole list and returns true. Any other count, or any items
     * present, returns false with no action.
     */
    protected boolean detectDispatchLoadMoreDisplay(int dataSizeBeforeRemove, int displaySizeBeforeRemove) {
        if (dataSizeBeforeRemove == 0) {

            if (displaySizeBeforeRemove == 2) {
                removeDispatchLoadMoreView();
                return false;
            } else if (displaySizeBeforeRemove == 1) {
                removeDispatchLoadMoreView();
                return true;

            } else if (displaySizeBeforeRemove == 0) {
                notifyDataSetChanged();
                return true;
            }
        }

        return false;

    }

    public void revealDispatchLoadMoreView() {
        if (mLoadMoreView != null && !(mLoadMoreView.getVisibility() == View.VISIBLE)) {
            mLoadMoreView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Only hides the view; its row stays counted in getItemCount while isLoadingMore is true.
     */
    public void removeDispatchLoadMoreView() {
        if (mLoadMoreView != null && mLoadMoreView.getVisibility() != View.GONE) {
            mLoadMoreView.setVisibility(View.GONE);
        }
    }


    /**
     * Runs on the Handler to apply an enableLoadMore request. A disable first notifies removal of
     * the loading row; then the flag is updated, and an insert is notified if the row newly
     * appears.
     */
    private class delayenableloadmore implements Runnable {

        private boolean enabled;

        public delayenableloadmore(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public void run() {
            // The removal is notified before isLoadingMore is cleared, so displaySize still counts
            // the loading row. Example: 5 items with loading and no header give 6 rows, and
            // position 5 is removed.
            if (!enabled && postedLoadMoreToggles > 0) {
                if (mLoadMoreView != null || isLoadingMore) {
                    int displaySize = getItemCount();
                    int dataSize = getAdapterItemCount();

                    if (isLoadingMore) {
                        notifyItemRemoved(displaySize - 1);
                    }
                    detectDispatchLoadMoreDisplay(dataSize, displaySize);
                }
            }

            boolean wasLoadingMore = isLoadingMore;
            isLoadingMore = enabled;
            // Enabling without a loading view leaves the flag off, so no row is inserted.
            if (enabled && mLoadMoreView == null) {
                isLoadingMore = false;
            }
            // A loading row that was not there before is announced as the new last position.
            if (isLoadingMore && !wasLoadingMore) {
                notifyItemInserted(getItemCount() - 1);
            }
            // When mLoadMoreView is null, revealing does nothing.
            if (enabled) {
                revealDispatchLoadMoreView();
            }
        }
    }

    /**
     * 覆盖 RelativeLayout, 视差 header 时裁剪绘制区域
     */
    public class CustomRelativeWrapper extends RelativeLayout {
        /**
         * Extra pixels added below the bottom edge of the clip rectangle; set through setClipY.
         */
        private int mOffset;

        public CustomRelativeWrapper(Context context) {
            super(context);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // Clipping applies only for a parallax header; otherwise children draw unclipped.
            if (isParallaxHeader) {
                canvas.clipRect(new Rect(getLeft(), getTop(), getRight(), getBottom() + mOffset));
            }
            super.dispatchDraw(canvas);
        }

        public void setClipY(int offset) {
            mOffset = offset;
            // Invalidates so the new clip is used on the next draw.
            invalidate();
        }
    }
}
