/*
 * Binds a list of stores, each row showing the store's name and description above a nested
 * two-column staggered grid of its products. Each row's ViewHolder lazily creates and keeps its
 * own ProductListAdapter, so a recycled row reuses the nested adapter and only swaps its data.
 * Clicks inside the nested grid arrive tagged "whole" or "buy". They are forwarded to this
 * adapter's own custom touch listener as onOtherViewClick with the tags "productItem" or "buy", so
 * the owning screen handles product taps without reaching into the nested adapter.
 */
package cn.oblatix.walkinggem.store;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.product.ProductListAdapter;
import cn.oblatix.walkinggem.service.models.ProductsEntity;
import cn.oblatix.walkinggem.service.models.StoreListResponse;

import com.mx.jalvovia.common.adapter.MyRecycleViewAdapter;
import com.mx.jalvovia.common.decoration.MarginDecoration;
import com.mx.jalvovia.common.interfaces.ListItemListener;

public class StoreListAdapter extends MyRecycleViewAdapter<StoreListResponse.InfoEntity, StoreListAdapter.ViewHolder> {
    public StoreListAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // Rows inflate store_item_view, and the ViewHolder constructor looks up the row's views
        // once.
        return new ViewHolder(inflateView(R.layout.store_item_view, parent));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvStoreTitle;
        public TextView tvStoreDesc;
        public TextView tvAll;
        public RelativeLayout rlHeader;
        public RecyclerView rvNestList;
        /**
         * Null until the first bind of this holder; onItemBind creates it then and reuses it
         * whenever the holder is recycled.
         */
        public MyRecycleViewAdapter mRecycleViewAdapter;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.tvStoreTitle = (TextView) rootView.findViewById(R.id.tvStoreTitle);
            this.tvStoreDesc = (TextView) rootView.findViewById(R.id.tvStoreDesc);
            this.tvAll = (TextView) rootView.findViewById(R.id.tvAll);
            this.rlHeader = (RelativeLayout) rootView.findViewById(R.id.rlHeader);
            this.rvNestList = (RecyclerView) rootView.findViewById(R.id.rvNestList);
        }
    }

    @Override
    public void onItemBind(final ViewHolder holder, StoreListResponse.InfoEntity item) {
        holder.tvStoreTitle.setText(item.getName());
        holder.tvStoreDesc.setText(item.getDescription());

        // This setup runs once per holder because addItemDecoration adds a new decoration on each
        // call, so repeating it on every bind would stack margins.
        if (holder.mRecycleViewAdapter == null) {
            holder.mRecycleViewAdapter = new ProductListAdapter(context);
            holder.rvNestList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            holder.rvNestList.addItemDecoration(new MarginDecoration(context));
            // The nested grid's height depends on how many products a store has, so fixed size is
            // turned off.
            holder.rvNestList.setHasFixedSize(false);
        }
        holder.rvNestList.setAdapter(holder.mRecycleViewAdapter);
        // A fresh listener is installed on each bind. It reads mCustomTouchListener at click time,
        // so it reports to whatever outer listener is set then, and does nothing if none is set.
        holder.mRecycleViewAdapter.setCustomTouchListener(new ListItemListener<ProductsEntity>() {
            @Override
            public void onNormalViewClick(ProductsEntity item, String tag) {
                // Tags other than "whole" and "buy" are dropped. Position is always passed as 0,
                // because only the product item is forwarded.
                switch (tag) {
                    case "whole":
                        if (mCustomTouchListener != null) {
                            mCustomTouchListener.onOtherViewClick(item, "productItem", 0);
                        }
                        break;

                    case "buy":
                        if (mCustomTouchListener != null) {
                            mCustomTouchListener.onOtherViewClick(item, "buy", 0);
                        }
                        break;
                }
            }

            // Nothing in the nested product rows is routed through this callback here.
            @Override
            public void onOtherViewClick(Object o, String s, int position) {

            }
        });
        // Replaces the nested list with this store's products each time the row is bound.
        holder.mRecycleViewAdapter.updateAll(item.getProducts());
    }
}
