/*
 * Binds each store entry of a cart response to a row showing the store name and a nested vertical
 * list of that store's products. Each row's ViewHolder creates its own OrderInitAdapter on its
 * first bind and keeps it, so a recycled row reuses its nested adapter and divider and later binds
 * only hand the new product list to updateAll.
 */
package cn.oblatix.walkinggem.pay;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.service.models.CartListResponse;

import com.mx.jalvovia.common.adapter.MyRecycleViewAdapter;
import com.mx.jalvovia.common.decoration.HorizontalDividerItemDecoration;

/**
 * 购物车中的店铺列表adapter
 */
public class OrderHeaderAdapter extends MyRecycleViewAdapter<CartListResponse.InfoEntity.CartProductsEntity, OrderHeaderAdapter.ViewHolder> {

    public OrderHeaderAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.car_head_item_view, parent));
    }

    @Override
    public void onItemBind(final ViewHolder holder, CartListResponse.InfoEntity.CartProductsEntity item) {
        holder.tvStoreTitle.setText(item.getName());

        // The null check makes the nested setup run once per ViewHolder; without it every rebind
        // would call addItemDecoration again and stack another divider on the nested list.
        if (holder.listAdapter == null) {
            holder.listAdapter = new OrderInitAdapter(context);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);   //创建布局管理
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);  // 设置为竖向布局
            layoutManager.setSmoothScrollbarEnabled(true);
            holder.rvNestList.setLayoutManager(new LinearLayoutManager(context));
            // Divider between nested product rows, size 2 in the black_dividers color.
            RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(context)
                    .colorResId(R.color.black_dividers)
                    .size(2)
                    .build();
            holder.rvNestList.addItemDecoration(itemDecoration);
        }

        //将Adapter设置给RecyclerView
        holder.rvNestList.setAdapter(holder.listAdapter);
        // Setting the adapter and pushing item.getProducts() on every bind keeps a recycled row
        // from showing the products of the store it displayed before.
        holder.listAdapter.updateAll(item.getProducts());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView rvNestList;
        /**
         * Null until the first onItemBind for this holder, then owned by the holder and reused on
         * every rebind.
         */
        public OrderInitAdapter listAdapter;
        public TextView tvStoreTitle;
        public View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tvStoreTitle = (TextView) itemView.findViewById(R.id.tvStoreTitle);
            rvNestList = (RecyclerView) itemView.findViewById(R.id.rvNestList);

        }
    }
}
