/*
 * Binds a single product row inside an order card: it loads the image with ImageUtil and shows the
 * price, the name and the quantity prefixed with "x", so quantity 3 appears as "x3".
 * OrderListAdapter creates one instance per order holder and refills it with each order's
 * products.
 */
package cn.oblatix.walkinggem.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.service.models.OrderListResponse;

import com.mx.jalvovia.common.adapter.MyRecycleViewAdapter;
import com.mx.jalvovia.common.view.PriceTextView;
import com.mx.jalvovia.utils.glide.ImageUtil;

public class OrderProductListAdapter extends MyRecycleViewAdapter<OrderListResponse.InfoEntity.ProductsEntity, OrderProductListAdapter.ViewHolder> {



    public OrderProductListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onItemBind(ViewHolder holder, OrderListResponse.InfoEntity.ProductsEntity item) {
        ImageUtil.load(context, item.getImage(), holder.ivProductImage);
        holder.ptvPrice.setText(item.getPrice());
        holder.tvProductName.setText(item.getName());
        holder.tvNumber.setText("x" + item.getQuantity());


    }

    @Override
    public ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.order_product_item_view, parent));
    }

    /**
     * Caches the row's views, looked up once in the constructor, so binding does no view searches.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView ivProductImage;
        public TextView tvProductName;
        public TextView tvPrice;
        public PriceTextView ptvPrice;
        public TextView tvNumber;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.ivProductImage = (ImageView) rootView.findViewById(R.id.ivProductImage);
            this.tvProductName = (TextView) rootView.findViewById(R.id.tvProductName);
            this.tvPrice = (TextView) rootView.findViewById(R.id.tvPrice);
            this.ptvPrice = (PriceTextView) rootView.findViewById(R.id.ptvPrice);
            this.tvNumber = (TextView) rootView.findViewById(R.id.tvNumber);
        }
    }
}
