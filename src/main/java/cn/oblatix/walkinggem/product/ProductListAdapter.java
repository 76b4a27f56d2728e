/*
 * Binds product rows that show an image, name, price and buy button, and binds a store header row
 * that shows a name and description. onItemBind handles each item by its sale type: "1" sets the
 * button up for adding to the cart and shuts the countdown down, and "2" sets it up for bidding
 * and starts a countdown between the item's start and end times. The buy button passes the item
 * with key "buy" to the listener set on the adapter. ProductListFragment handles that key by
 * adding to the cart or opening a bid dialog. Header rows are bound in onOtherItemBind from the
 * object stored under HEADER.
 */
package cn.oblatix.walkinggem.product;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.common.view.CountDownView;
import cn.oblatix.walkinggem.service.models.ProductListResponse;
import cn.oblatix.walkinggem.service.models.ProductsEntity;

import com.mx.jalvovia.common.adapter.MyRecycleViewAdapter;
import com.mx.jalvovia.common.view.PriceTextView;
import com.mx.jalvovia.utils.ToolUtils;
import com.mx.jalvovia.utils.glide.ImageUtil;

public class ProductListAdapter extends MyRecycleViewAdapter<ProductsEntity, ProductListAdapter.ViewHolder> {

    public ProductListAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.products_item_view, parent));
    }

    @Override
    public void onItemBind(ViewHolder holder, final ProductsEntity item) {
        // The product image is loaded into the image view inside the CountDownView, so the
        // countdown is drawn over the picture.
        ImageUtil.load(context, item.getImage(), holder.ivImage.ivCountdown);
        holder.tvName.setText(item.getName());
        holder.ptvPrice.setText(item.getPrice());
        // Holders are recycled, so the fixed-price branch must stop the countdown refresh and hide
        // its views; otherwise a holder last bound to a bid item keeps ticking. A sale type other
        // than "1" or "2" changes none of the button text or countdown views.
        if ("1".equals(item.getSaleType())) {
            holder.btnBuy.setText("+购物车");

            holder.ivImage.llCountDownTime.setVisibility(View.GONE);
            holder.ivImage.stopRefresh();
            holder.tvNewPriceDesc.setVisibility(View.GONE);

        } else if ("2".equals(item.getSaleType())) {
            holder.btnBuy.setText("+出价");

            holder.ivImage.llCountDownTime.setVisibility(View.VISIBLE);
            holder.ivImage.setTimeType(CountDownView.TimeType.DHMS);
            // Start and end times are parsed and multiplied by 1000 before being passed, so "90"
            // becomes 90000; the last argument is the colour resource for the countdown text.
            holder.ivImage.setTime(ToolUtils.parseLong(item.getStartTime()) * 1000,
                    ToolUtils.parseLong(item.getEndTime()) * 1000, R.color.white_text);
            holder.ivImage.startRefresh();
            holder.tvNewPriceDesc.setVisibility(View.VISIBLE);
        }
        // A new listener is set on each bind so a click reports the item now shown, not the one
        // this recycled holder held before; with no listener set on the adapter, clicks do
        // nothing.
        holder.btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomTouchListener != null) {
                    mCustomTouchListener.onNormalViewClick(item, "buy");
                }
            }
        });
    }

    /**
     * Looks up the item's child views once per inflated layout, so binding only has to set values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public CountDownView ivImage;
        public TextView tvName;
        public TextView tvDesc;
        public TextView tvNewPriceDesc;
        public PriceTextView ptvPrice;
        public LinearLayout llPrice;
        public Button btnBuy;

        public ViewHolder(View v) {
            super(v);
            rootView = v;
            this.ivImage = (CountDownView) rootView.findViewById(R.id.ivImage);
            this.tvName = (TextView) rootView.findViewById(R.id.tvName);
            this.tvDesc = (TextView) rootView.findViewById(R.id.tvDesc);
            this.tvNewPriceDesc = (TextView) rootView.findViewById(R.id.tvNewPriceDesc);
            this.ptvPrice = (PriceTextView) rootView.findViewById(R.id.ptvPrice);
            this.llPrice = (LinearLayout) rootView.findViewById(R.id.llPrice);
            this.btnBuy = (Button) rootView.findViewById(R.id.btnBuy);
        }
    }

    @Override
    public void onOtherItemBind(RecyclerView.ViewHolder holder, Object object, int itemViewType) {
        // HEADER is the type key the fragment uses with setTypeData for the store header info.
        if (itemViewType == HEADER) {
            // The bound object is cast to InfoEntity, so only that type may be stored under
            // HEADER.
            if (holder instanceof StoreHeaderViewHolder) {
                // This cast holds only while the list uses a StaggeredGridLayoutManager, as
                // ProductListFragment selects through STAGGERED.
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                lp.setFullSpan(true); //设置成跨列
                ((StoreHeaderViewHolder) holder).tvStoreTitle.setText(((ProductListResponse.InfoEntity) object).getName());
                ((StoreHeaderViewHolder) holder).tvStoreDesc.setText(((ProductListResponse.InfoEntity) object).getDescription());
            }
        }
    }

    /**
     * Static, so ProductListFragment can build it in getHeadViewHolder without an adapter
     * instance.
     */
    public static class StoreHeaderViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvStoreTitle;
        public TextView tvStoreDesc;

        public StoreHeaderViewHolder(View v) {
            super(v);
            rootView = v;
            this.tvStoreTitle = (TextView) rootView.findViewById(R.id.tvStoreTitle);
            this.tvStoreDesc = (TextView) rootView.findViewById(R.id.tvStoreDesc);
        }
    }

}
