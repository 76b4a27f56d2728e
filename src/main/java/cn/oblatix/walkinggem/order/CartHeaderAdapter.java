/*
 * Shows the cart as groups, each with a title row and its own nested vertical list of products
 * drawn by a CartListAdapter. Binding a group sets its name as the title and feeds the group's
 * products into the inner adapter. Clicks from inner product rows are passed on to this adapter's
 * own listener through onOtherViewClick with position 0. A single listener set on this outer
 * adapter therefore sees product actions from every group.
 */
package cn.oblatix.walkinggem.order;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.service.models.CartListResponse;
import cn.oblatix.walkinggem.service.models.ProductsEntity;

import com.mx.jalvovia.common.adapter.MyRecycleViewAdapter;
import com.mx.jalvovia.common.decoration.HorizontalDividerItemDecoration;
import com.mx.jalvovia.common.interfaces.ListItemListener;

public class CartHeaderAdapter extends MyRecycleViewAdapter<CartListResponse
            .InfoEntity.CartProductsEntity, CartHeaderAdapter.ViewHolder> {

    public CartHeaderAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.car_head_item_view, parent));
    }

    @Override
    public void onItemBind(ViewHolder holder, CartListResponse.InfoEntity.CartProductsEntity item) {
        holder.tvStoreTitle.setText(item.getName());

        // The inner adapter and the divider are set up only the first time a holder is bound.
        // Holders are recycled, and addItemDecoration adds a new decoration on each call, so
        // repeating it on every bind would stack dividers.
        if (holder.listAdapter == null) {
            holder.listAdapter = new CartListAdapter(context);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
            ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
            ((LinearLayoutManager) layoutManager).setSmoothScrollbarEnabled(true);
            holder.rvNestList.setLayoutManager(new LinearLayoutManager(context));
            holder.rvNestList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).colorResId(R.color.black_dividers).size(2).build());
        }
        // The adapter is set and refilled on each bind because a recycled holder may last have
        // shown another group's products.
        holder.rvNestList.setAdapter(holder.listAdapter);
        holder.listAdapter.updateAll(item.getProducts());

       // A new listener is set on each bind. It forwards a product row's item and key ("checkBox",
       // "delete" or "changeNum") upward with position 0, and does nothing when no outer listener
       // is set.
       holder.listAdapter.setCustomTouchListener(new ListItemListener<ProductsEntity>() {
           @Override
           public void onNormalViewClick(ProductsEntity item,String key) {
               if(mCustomTouchListener!=null){
                   mCustomTouchListener.onOtherViewClick(item,key,0);
               }
           }

           @Override
           public void onOtherViewClick(Object item,String key,int position) {

           }
       });

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvStoreTitle;
        public RecyclerView rvNestList;
        /**
         * Created in onItemBind on first use and kept with the holder, so the nested list keeps
         * the same adapter across rebinds.
         */
        public CartListAdapter listAdapter;

        public ViewHolder(View rootView){
            super(rootView);
            this.rootView = rootView;
            this.tvStoreTitle = (TextView) rootView.findViewById(R.id.tvStoreTitle);
            this.rvNestList = (RecyclerView) rootView.findViewById(R.id.rvNestList);
        }
    }
}
