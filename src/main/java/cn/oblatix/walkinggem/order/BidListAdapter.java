/*
 * Recycler adapter for the user's bid orders. Each row shows the product number, date, status,
 * name, stock count, current price, the user's own price and a fixed payment label. Flags on the
 * item choose one of two address panels and up to two action buttons. Taps are not acted on here:
 * each goes to the base class's mCustomTouchListener with the item and one of the tags "address",
 * "bid", "pay" or "bidHistory", and the host decides what follows. ViewHolder looks up every view
 * once per inflated row.
 */
package cn.oblatix.walkinggem.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.service.models.BidListResponse;

import com.mx.jalvovia.common.adapter.MyRecycleViewAdapter;
import com.mx.jalvovia.common.view.PriceTextView;
import com.mx.jalvovia.utils.ToolUtils;
import com.mx.jalvovia.utils.glide.ImageUtil;

class BidListAdapter extends MyRecycleViewAdapter<BidListResponse.InfoBean, BidListAdapter.ViewHolder> {

    public BidListAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.bid_item_view, parent));
    }

    @Override
    public void onItemBind(final ViewHolder holder, final BidListResponse.InfoBean item) {
        holder.tvProductNo.setText(item.getProduct().getId());
        // Datetime is in seconds, and ToolUtils.dateStr is given milliseconds.
        holder.tvDate.setText(ToolUtils.dateStr(item.getDatetime() * 1000L));
        holder.tvStatus.setText(item.getAuction_status_text());

        holder.tvProductName.setText(item.getProduct().getName());
        // A stock of 3 is shown as "x3".
        holder.tvCount.setText("x" + item.getProduct().getStock());
        holder.ptvCurrentPrice.setText(item.getProduct().getPrice());
        holder.ptvPrice.setText(item.getMy_price());
        holder.tvPayment.setText("支付宝钱包");
        // can_address is tested first, so the chooser wins even when an address is stored.
        // Otherwise a non-empty address shows the receiver panel, and with neither, both panels
        // are hidden.
        if (item.isCan_address()) {
            holder.rlChooseAddress.setVisibility(View.VISIBLE);
            holder.rlAddress.setVisibility(View.GONE);
            holder.tvReceiver.setText("选择收货地址");
            holder.tvAddress.setText("选择收货地址");
            holder.rlChooseAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCustomTouchListener != null) {
                        mCustomTouchListener.onNormalViewClick(item, "address");
                    }
                }
            });
        } else if (ToolUtils.isEffective(item.getAddress())){//有地址
            holder.rlChooseAddress.setVisibility(View.GONE);
            holder.rlAddress.setVisibility(View.VISIBLE);
            // The receiver line joins name and phone with a space, and the address line joins
            // zone, city and address the same way.
            holder.tvReceiver.setText("收货人: " + item.getName() + " " + item.getTelephone());
            holder.tvAddress.setText("收货地址: " + item.getZone() + " " + item.getCity() + " " + item.getAddress());
        }else{
            holder.rlChooseAddress.setVisibility(View.GONE);
            holder.rlAddress.setVisibility(View.GONE);
        }
        // Each branch sets visibility explicitly because holders are reused across items; a
        // listener left from an earlier item stays attached, but its view is hidden.
        if (item.isCan_bid()) {
            holder.btnBid.setVisibility(View.VISIBLE);
            holder.btnBid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCustomTouchListener != null) {
                        mCustomTouchListener.onNormalViewClick(item, "bid");
                    }
                }
            });
        } else {
            holder.btnBid.setVisibility(View.GONE);
        }

        if (item.isCan_pay()) {
            holder.btnPay.setVisibility(View.VISIBLE);
            holder.btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCustomTouchListener != null) {
                        mCustomTouchListener.onNormalViewClick(item, "pay");
                    }
                }
            });
        } else {
            holder.btnPay.setVisibility(View.GONE);
        }

        // The panel is hidden only when neither button shows; with can_bid false and can_pay true
        // it stays visible with just the pay button.
        if(item.isCan_bid() == false &&  item.isCan_pay() == false){
            holder.llButtonPanel.setVisibility(View.GONE);
        }else{
            holder.llButtonPanel.setVisibility(View.VISIBLE);
        }

        // The info icon is clickable on every row, whatever the flags.
        holder.ivInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomTouchListener != null) {
                    mCustomTouchListener.onNormalViewClick(item, "bidHistory");
                }
            }
        });

        ImageUtil.load(context, item.getProduct().getImage(), holder.ivProduct);
    }

    /**
     * Caches the row's views so onItemBind never searches the layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public RelativeLayout rlAddress, rlChooseAddress;
        public TextView tvProductNo;
        public TextView tvDate;
        public TextView tvStatus;

        public TextView tvProductName;
        public TextView tvCount;
        public PriceTextView ptvCurrentPrice;
        public PriceTextView ptvPrice;

        public TextView tvPayment;

        public TextView tvReceiver;
        public TextView tvAddress;

        public Button btnPay;
        public Button btnBid;

        public ImageView ivProduct;
        public ImageView ivInfo;

        public LinearLayout llButtonPanel;

        /**
         * Looks views up by id in the inflated bid_item_view; an id missing from the layout leaves
         * its field null.
         */
        public ViewHolder(View view) {
            super(view);

            rootView = view;

            tvProductNo = (TextView) view.findViewById(R.id.tvProductNo);
            tvDate = (TextView) view.findViewById(R.id.tvDate);
            tvStatus = (TextView) view.findViewById(R.id.tvStatus);
            tvProductName = (TextView) view.findViewById(R.id.tvProductName);
            tvCount = (TextView) view.findViewById(R.id.tvCount);
            tvReceiver = (TextView) view.findViewById(R.id.tvReceiver);
            tvAddress = (TextView) view.findViewById(R.id.tvAddress);
            ptvPrice = (PriceTextView) view.findViewById(R.id.ptvPrice);
            ptvCurrentPrice = (PriceTextView) view.findViewById(R.id.ptvCurrentPrice);
            ptvPrice = (PriceTextView) view.findViewById(R.id.ptvPrice);
            tvPayment = (TextView) view.findViewById(R.id.tvPayment);

            btnPay = (Button) view.findViewById(R.id.btnPay);
            btnBid = (Button) view.findViewById(R.id.btnBid);

            ivProduct = (ImageView) view.findViewById(R.id.ivProduct);
            ivInfo = (ImageView) view.findViewById(R.id.ivInfo);

            llButtonPanel = (LinearLayout) view.findViewById(R.id.llButtonPanel);
            rlAddress = (RelativeLayout) view.findViewById(R.id.rlAddress);
            rlChooseAddress = (RelativeLayout) view.findViewById(R.id.rlChooseAddress);
        }

    }
}
