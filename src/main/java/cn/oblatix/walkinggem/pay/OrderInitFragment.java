/*
 * Shows the order confirmation screen built from an InitOrderResponse passed in under the key
 * orderInitInfo: the cart grouped by store, the delivery address block and the total price. init
 * stores that response's info, which the address picker callback and the order button then share;
 * the picker writes the chosen address into info and the button submits its id through
 * PayService.OrderPayConfirmAddress. On success the returned order id is put under orderId in
 * mSendBirthMsg before routing to the payment screen. The list is filled once from the passed
 * data, so refresh and paging are off and reqList does nothing.
 */
package cn.oblatix.walkinggem.pay;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.RouteTo;
import cn.oblatix.walkinggem.address.AddressListFragment;
import cn.oblatix.walkinggem.service.framework.RSRequestListenerBase;
import cn.oblatix.walkinggem.service.models.AddressConfirmResponse;
import cn.oblatix.walkinggem.service.models.AddressInfo;
import cn.oblatix.walkinggem.service.models.CartListResponse;
import cn.oblatix.walkinggem.service.models.InitOrderResponse;
import cn.oblatix.walkinggem.service.request.PayService;

import com.mx.jalvovia.base.CommonRecycleListFragment;
import com.mx.jalvovia.common.adapter.MyRecycleViewAdapter;
import com.mx.jalvovia.common.view.PriceTextView;
import com.mx.jalvovia.service.WebRestService;
import com.mx.jalvovia.utils.ToolUtils;

/**
 * 确认订单 ( 填写信息 )
 */

public class OrderInitFragment extends CommonRecycleListFragment<CartListResponse.InfoEntity.CartProductsEntity> {

    protected View rootView;
    /**
     * Order data from the incoming response; set in init and then read and changed by both click
     * handlers.
     */
    private InitOrderResponse.InfoBean info;
    protected RelativeLayout rlAddress;
    protected TextView tvNameTitle;
    protected TextView tvNameValue;
    protected TextView tvAddress;
    protected TextView tvAddressTitle;
    protected TextView tvAddressHint;
    protected Button btnOrder;
    protected PriceTextView ptvPriceTotal;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initView must run first so btnOrder and rlAddress exist when listeners are attached, and
        // so the inherited rvList and srLayout are assigned before super.onViewCreated runs.
        initView(view);
        btnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no address chosen the order is blocked and a tip asks the user to pick one
                // first.
                if (info.getAddress() == null) {
                    showTips("请选择地址后, 提交订单");
                    return;
                }


                // The request is sent only when the address id passes ToolUtils.isEffective;
                // otherwise the click does nothing.
                if (info != null && ToolUtils.isEffective(info.getAddress().getId())) {
                    WebRestService.postReq(new PayService.OrderPayConfirmAddress(info.getAddress().getId()), new RSRequestListenerBase<AddressConfirmResponse>(mActivity) {
                        @Override
                        public void onSuccessResult(AddressConfirmResponse resp) {
                            // The server returns the new order id as resp.getInfo(); orderId is
                            // the same key OrderPayFragment reads in its init.
                            mSendBirthMsg.putString("orderId", resp.getInfo());
                            RouteTo.orderPay(OrderInitFragment.this);
                        }
                    });
                }
            }
        });

        rlAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouteTo.addressList(OrderInitFragment.this, new AddressListFragment.OnAddressClickListener() {
                    @Override
                    public void onAddressClick(AddressInfo addressInfo) {
                        // An order with no preset address gets an empty AddressBean here so the
                        // field copies below have a target.
                        if (info.getAddress() == null) {
                            info.setAddress(new InitOrderResponse.InfoBean.AddressBean());
                        }
                        // Each field of the picked AddressInfo is copied into info, so info alone
                        // holds the id the order button later submits.
                        info.getAddress().setId(addressInfo.getId());
                        info.getAddress().setName(addressInfo.getName());
                        info.getAddress().setZone(addressInfo.getZone());
                        info.getAddress().setCity(addressInfo.getCity());
                        info.getAddress().setArea(addressInfo.getArea());
                        info.getAddress().setAddress(addressInfo.getAddress());
                        tvNameValue.setText(info.getAddress().getName());
                        // Joins zone, city, area and street address with single spaces, the same
                        // format init uses.
                        tvAddress.setText(info.getAddress().getZone() + " " + info.getAddress().getCity() + " "
                                + info.getAddress().getArea() + " " + info.getAddress().getAddress());
                        showAddress(true);
                    }
                });
            }
        });


        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Binds the view fields from the inflated layout, including the inherited rvList and srLayout.
     */
    private void initView(View rootView) {
        tvAddressHint = (TextView) rootView.findViewById(R.id.tvAddressHint);
        tvNameTitle = (TextView) rootView.findViewById(R.id.tvNameTitle);
        tvNameValue = (TextView) rootView.findViewById(R.id.tvNameValue);
        tvAddressTitle = (TextView) rootView.findViewById(R.id.tvAddressTitle);
        tvAddress = (TextView) rootView.findViewById(R.id.tvAddress);
        rlAddress = (RelativeLayout) rootView.findViewById(R.id.rlAddress);
        rvList = (RecyclerView) rootView.findViewById(R.id.rvList);
        srLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srLayout);
        ptvPriceTotal = (PriceTextView) rootView.findViewById(R.id.ptvPriceTotal);
        btnOrder = (Button) rootView.findViewById(R.id.btnOrder);
    }

    /**
     * Switches between the hint shown when no address is set and the four name and address views;
     * each call sets all five visibilities, so the two states never show together.
     */
    private void showAddress(boolean isShow) {
        if (isShow) {
            tvAddressHint.setVisibility(View.GONE);
            tvAddress.setVisibility(View.VISIBLE);
            tvNameValue.setVisibility(View.VISIBLE);
            tvAddressTitle.setVisibility(View.VISIBLE);
            tvNameTitle.setVisibility(View.VISIBLE);
        } else {
            tvAddressHint.setVisibility(View.VISIBLE);
            tvAddress.setVisibility(View.GONE);
            tvNameValue.setVisibility(View.GONE);
            tvAddressTitle.setVisibility(View.GONE);
            tvNameTitle.setVisibility(View.GONE);
        }
    }

    @Override
    protected void init() {
        // Read before super.init(); it is used only if it is an InitOrderResponse, so a missing or
        // other value leaves info null and the screen unfilled.
        Parcelable parcelable = mReceiveBirthMsg.getParcelable("orderInitInfo");

        super.init();
        // Refresh is off because the list comes only from the passed response and reqList fetches
        // nothing.
        setRefreshEnabled(false);

        if (parcelable instanceof InitOrderResponse) {
            info = ((InitOrderResponse) parcelable).getInfo();
            // Hands the per-store cart entries to the inherited dealWithResult; getAdapter
            // supplies OrderHeaderAdapter to show them.
            dealWithResult(info.getCart_products());

            /** 地址显示处理 */
            if (info.getAddress() == null) {
                showAddress(false);
            } else {
                showAddress(true);
                tvNameValue.setText(info.getAddress().getName());
                tvAddress.setText(info.getAddress().getZone() + " " +  info.getAddress().getCity() + " "
                        + info.getAddress().getArea() + " " + info.getAddress().getAddress());
            }

            // The total becomes text by string concatenation, so a total of 120 shows as 120.
            ptvPriceTotal.setText(info.getTotal() + "");

        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.order_edit_frag;
    }

    @Override
    protected MyRecycleViewAdapter getAdapter() {
        // One row per store, each row nesting its own product list.
        return new OrderHeaderAdapter(mActivity);
    }

    @Override
    protected void reqList() {

    }

    @Override
    protected boolean isPaging() {
        return false;
    }

    @Override
    protected String getActionTitle() {
        return "结算";
    }


}
