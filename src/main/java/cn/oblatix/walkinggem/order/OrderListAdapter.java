/*
 * Binds one order card: order number, date, status, receiver, address, total, and three action
 * buttons that appear only when the order allows them. Button taps reach the fragment's listener
 * through onNormalViewClick with the keys "finish", "pay" or "cancel". Each card holds a nested
 * RecyclerView of the order's products with its own OrderProductListAdapter. A product's "whole"
 * click is forwarded as onOtherViewClick with key "productItem" and type 0, so a single listener
 * on this adapter sees both order and product events.
 */
package cn.oblatix.walkinggem.order;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.service.models.OrderListResponse;

import com.mx.jalvovia.common.adapter.MyRecycleViewAdapter;
import com.mx.jalvovia.common.decoration.HorizontalDividerItemDecoration;
import com.mx.jalvovia.common.interfaces.ListItemListener;
import com.mx.jalvovia.common.view.PriceTextView;
import com.mx.jalvovia.utils.ToolUtils;

class OrderListAdapter extends MyRecycleViewAdapter<OrderListResponse.InfoEntity, OrderListAdapter.ViewHolder> {

    public OrderListAdapter(Context context) {
        super(context);
    }

    @Override
    public OrderListAdapter.ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.order_item_view, parent));
    }

    @Override
    public void onItemBind(ViewHolder holder, final OrderListResponse.InfoEntity item) {
        holder.tvOrderNo.setText(item.getId());
        // The timestamp is scaled from seconds to milliseconds as a long: 1,500,000,000 becomes
        // 1,500,000,000,000, which would overflow an int.
        holder.tvDate.setText(ToolUtils.dateStr(item.getDatetime().longValue() * 1000L));
        holder.tvStatus.setText(item.getStatusText());
        holder.tvReceiver.setText("收货人: " + item.getName() + " " + item.getTelephone());
        holder.tvAddress.setText("收货地址: " + item.getZone() + " " + item.getCity() + " " + item.getAddress());
        holder.ptvPrice.setText(item.getTotal());
        holder.tvPayment.setText("支付宝钱包");
        // Each button is explicitly shown or hidden on every bind, because recycled holders keep
        // the visibility left by a previous order.
        if (item.isCanFinish()) {
            holder.btnFinish.setVisibility(View.VISIBLE);
            holder.btnFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCustomTouchListener != null) {
                        mCustomTouchListener.onNormalViewClick(item, "finish");
                    }
                }
            });

        } else {
            holder.btnFinish.setVisibility(View.GONE);
        }
        if (item.isCanPay()) {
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


        if (item.isCanReturn()) {
            holder.btnCancel.setVisibility(View.VISIBLE);
            holder.btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCustomTouchListener != null) {
                        mCustomTouchListener.onNormalViewClick(item, "cancel");
                    }
                }
            });

        } else {
            holder.btnCancel.setVisibility(View.GONE);
        }
        // With none of the three actions allowed, the whole button panel is hidden instead of
        // leaving an empty row.
        if (!item.isCanReturn() && !item.isCanPay() && !item.isCanFinish()) {
            holder.llButtonPanel.setVisibility(View.GONE);

        } else {
            holder.llButtonPanel.setVisibility(View.VISIBLE);

        }


        // The nested adapter, layout manager and divider are set up once per holder; doing this on
        // every bind would stack a new divider decoration each time the holder is reused.
        if (holder.mRecycleViewAdapter == null) {
            holder.mRecycleViewAdapter = new OrderProductListAdapter(context);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
            ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
            ((LinearLayoutManager) layoutManager).setSmoothScrollbarEnabled(true);
            holder.rvNestList.setLayoutManager(new LinearLayoutManager(context));
            holder.rvNestList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                    .colorResId(R.color.black_dividers)
                    .size(2).build());

        }
        // The listener is set on every bind; it only relays the "whole" key and ignores other
        // keys.
        holder.mRecycleViewAdapter.setCustomTouchListener(new ListItemListener<OrderListResponse.InfoEntity.ProductsEntity>() {
            @Override
            public void onNormalViewClick(OrderListResponse.InfoEntity.ProductsEntity item, String key) {
                switch (key) {
                    case "whole":
                        if (mCustomTouchListener != null) {
                            mCustomTouchListener.onOtherViewClick(item, "productItem", 0);
                        }
                        break;
                }
            }

            @Override
            public void onOtherViewClick(Object item, String key, int type) {

            }
        });
        holder.rvNestList.setAdapter(holder.mRecycleViewAdapter);

        // Replaces the nested list's contents with this order's products, so a reused holder does
        // not show the previous order's items.
        holder.mRecycleViewAdapter.updateAll(item.getProducts());

    }

    /**
     * Holds the card's views and the nested product adapter so they survive recycling.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Null until the holder's first bind; onItemBind creates it once and reuses it for later
         * orders.
         */
        public MyRecycleViewAdapter mRecycleViewAdapter;
        public View rootView;
        public TextView tvOrderNo;
        public TextView tvDate;
        public TextView tvStatus;
        public RecyclerView rvNestList;
        public TextView tvReceiver;
        public TextView tvAddress;
        public PriceTextView ptvPrice;
        public TextView tvPayment;
        public Button btnCancel;
        public Button btnPay;
        public Button btnFinish;
        public LinearLayout llButtonPanel;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.tvOrderNo = (TextView) rootView.findViewById(R.id.tvOrderNo);
            this.tvDate = (TextView) rootView.findViewById(R.id.tvDate);
            this.tvStatus = (TextView) rootView.findViewById(R.id.tvStatus);
            this.rvNestList = (RecyclerView) rootView.findViewById(R.id.rvNestList);
            this.tvReceiver = (TextView) rootView.findViewById(R.id.tvReceiver);
            this.tvAddress = (TextView) rootView.findViewById(R.id.tvAddress);
            this.ptvPrice = (PriceTextView) rootView.findViewById(R.id.ptvPrice);
            this.tvPayment = (TextView) rootView.findViewById(R.id.tvPayment);
            this.btnCancel = (Button) rootView.findViewById(R.id.btnCancel);
            this.btnPay = (Button) rootView.findViewById(R.id.btnPay);
            this.btnFinish = (Button) rootView.findViewById(R.id.btnFinish);
            this.llButtonPanel = (LinearLayout) rootView.findViewById(R.id.llButtonPanel);
        }
    }

}
