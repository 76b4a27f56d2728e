/*
 * Fills each product row of an order list with the price, name, image and quantity of a
 * ProductsEntity; OrderHeaderAdapter creates one of these per store row and feeds it that store's
 * products.
 */
package cn.oblatix.walkinggem.pay;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.service.models.ProductsEntity;

import com.mx.jalvovia.common.adapter.MyRecycleViewAdapter;
import com.mx.jalvovia.common.view.PriceTextView;
import com.mx.jalvovia.utils.glide.ImageUtil;

/**
 * 购物车中的商品列表adapter
 */
public class OrderInitAdapter extends MyRecycleViewAdapter<ProductsEntity, OrderInitAdapter.ViewHolder> {
    public OrderInitAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                inflateView(R.layout.order_edit_item_view, parent));
    }

    @Override
    public void onItemBind(ViewHolder holder, ProductsEntity item) {
        // The price is passed to the PriceTextView exactly as getPrice returns it, with no
        // formatting here.
        holder.ptvPrice.setText(item.getPrice());
        holder.tvProductName.setText(item.getName());
        // Image loading is handed to ImageUtil with the adapter's context, targeting the row's
        // ImageView.
        ImageUtil.load(context, item.getImage(), holder.ivProductImage);
        // The quantity gets an x prefix, so a quantity of 3 reads x3.
        holder.tvNumber.setText("x" + item.getQuantity());
    }

    /**
     * Looks up the row's child views once, when the row is created, so binding does no
     * findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected View rootView;
        protected ImageView ivProductImage;
        protected TextView tvProductName;
        protected PriceTextView ptvPrice;
        protected TextView tvNumber;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ivProductImage = (ImageView) itemView.findViewById(R.id.ivProductImage);
            tvProductName = (TextView) itemView.findViewById(R.id.tvProductName);
            tvNumber = (TextView) itemView.findViewById(R.id.tvNumber);
            ptvPrice = (PriceTextView) itemView.findViewById(R.id.ptvPrice);
        }
    }
}
