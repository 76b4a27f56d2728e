/*
 * Fetches an order by id, shows it for payment and starts the payment. init reads orderId from
 * mReceiveBirthMsg, requests PayService.OrderPayGetDetail and fills the order number, date,
 * status, total and a product list, converting each product for OrderProductListAdapter. btnPay
 * sends PayService.OrderPay with the same orderId and passes the returned info to AlipayProxy,
 * routing to the success screen when it reports success. btnBack goes home at once; the system
 * back key goes home only after the user confirms in a dialog.
 */
package cn.oblatix.walkinggem.pay;

import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.RouteTo;
import cn.oblatix.walkinggem.common.pay.alipay.AlipayProxy;
import cn.oblatix.walkinggem.order.OrderProductListAdapter;
import cn.oblatix.walkinggem.service.framework.RSRequestListenerBase;
import cn.oblatix.walkinggem.service.models.GeneralResponse;
import cn.oblatix.walkinggem.service.models.OrderListResponse;
import cn.oblatix.walkinggem.service.models.OrderPayGetDetailResponse;
import cn.oblatix.walkinggem.service.models.ProductsEntity;
import cn.oblatix.walkinggem.service.request.PayService;

import com.mx.jalvovia.base.FragmentBase;
import com.mx.jalvovia.common.adapter.MyRecycleViewAdapter;
import com.mx.jalvovia.common.decoration.HorizontalDividerItemDecoration;
import com.mx.jalvovia.common.view.PriceTextView;
import com.mx.jalvovia.common.widget.KeyValueLayout;
import com.mx.jalvovia.service.WebRestService;
import com.mx.jalvovia.utils.ToolUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 选择支付方式fragment
 */
@EFragment(R.layout.order_pay_frag)
public class OrderPayFragment extends FragmentBase {

    @ViewById
    Button btnBack;
    @ViewById
    TextView tvStatus;
    @ViewById
    LinearLayout llTips;
    @ViewById
    KeyValueLayout kvlAlipay;
    @ViewById
    PriceTextView ptvTotal;
    @ViewById
    Button btnPay;
    /**
     * Created on the first successful detail response and kept, so a repeated response reuses it.
     */
    public MyRecycleViewAdapter mRecycleViewAdapter;
    @ViewById
    RecyclerView rvNestList;
    @ViewById
    TextView tvOrderNo;
    @ViewById
    TextView tvDate;
    @ViewById
    TextView tvTips;
    /**
     * Set in init and reused by btnPay, so payment targets the same order the screen shows.
     */
    private String orderId;

    @AfterViews
    void init() {
        orderId = mReceiveBirthMsg.getString("orderId");

        // Without an effective orderId no request is made and the detail views keep their layout
        // contents.
        if (ToolUtils.isEffective(orderId)) {
            WebRestService.postReq(new PayService.OrderPayGetDetail(orderId),
                    new RSRequestListenerBase<OrderPayGetDetailResponse>(mActivity) {
                @Override
                public void onSuccessResult(OrderPayGetDetailResponse resp) {
                    /** 设置数据 */
                    tvOrderNo.setText(resp.getInfo().getOrder_id());

                    Date date = new Date();
                    // Only the day part is shown, as year-month-day.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    // Datetime is a string of seconds; times 1000 gives the milliseconds Date
                    // expects, so 60 becomes 60000. Long.parseLong throws NumberFormatException on
                    // a non-numeric string.
                    date.setTime(Long.parseLong(resp.getInfo().getDatetime()) * 1000);
                    tvDate.setText(format.format(date));

                    tvStatus.setText(resp.getInfo().getStatus_text());

                    ptvTotal.setText(resp.getInfo().getTotal());

                    // Nested list setup runs once; without the check each response would add
                    // another divider decoration.
                    if (mRecycleViewAdapter == null) {
                        mRecycleViewAdapter = new OrderProductListAdapter(getContext());
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());   //创建布局管理
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);  // 设置为竖向布局
                        layoutManager.setSmoothScrollbarEnabled(true);
                        rvNestList.setLayoutManager(new LinearLayoutManager(getContext()));
                        RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(getContext())
                                .colorResId(R.color.black_dividers)
                                .size(2)
                                .build();
                        rvNestList.addItemDecoration(itemDecoration);
                    }

                    //将Adapter设置给RecyclerView
                    rvNestList.setAdapter(mRecycleViewAdapter);

                    // Each detail product is copied into an OrderListResponse product so
                    // OrderProductListAdapter can show it; the original image is used and the
                    // quantity is turned into text.
                    List<OrderListResponse.InfoEntity.ProductsEntity> list = new ArrayList<OrderListResponse.InfoEntity.ProductsEntity>();

                    for (int i = 0; i < resp.getInfo().getProducts().size(); i++) {
                        OrderListResponse.InfoEntity.ProductsEntity product = new OrderListResponse.InfoEntity.ProductsEntity();
                        product.setImage(resp.getInfo().getProducts().get(i).getOriginImage());
                        product.setName(resp.getInfo().getProducts().get(i).getName());
                        product.setPrice(resp.getInfo().getProducts().get(i).getPrice());
                        product.setProductId(resp.getInfo().getProducts().get(i).getId());
                        product.setQuantity(resp.getInfo().getProducts().get(i).getQuantity() + "");
                        list.add(product);
                    }
                    mRecycleViewAdapter.updateAll(list);
                }
            });
        }

        /** 初始化界面 */
        kvlAlipay.getCb().setChecked(true);
        // Re-checking on every click keeps the only payment option selected, so the checkbox can't
        // be cleared.
        kvlAlipay.getCb().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kvlAlipay.getCb().setChecked(true);
            }
        });
    }

    @Click(R.id.btnBack)
    void btnBack() {
        RouteTo.home(getActivity());
    }

    @Click(R.id.btnPay)
    void btnPay() {
        // The info string the server returns for OrderPay is what doPay receives to start the
        // payment.
        WebRestService.postReq(new PayService.OrderPay(orderId), new RSRequestListenerBase<GeneralResponse>(mActivity) {
            @Override
            public void onSuccessResult(GeneralResponse resp) {
                AlipayProxy alipay = new AlipayProxy(getActivity());
                alipay.setOnPayListener(new AlipayProxy.OnPayListener() {
                    @Override
                    public void onError(String error) {
                        // Failure only shows the error text; the user stays here and can press pay
                        // again.
                        showTips(error);
                    }

                    @Override
                    public void onSuccess(String message) {
                        showTips(message);
                        // Success shows the message, then routes to the success screen.
                        onPaySuccess();
                    }
                });
                alipay.doPay(resp.getInfo());
            }
        });
    }

    @Override
    public boolean needOnBack() {
        // Asks the user to confirm leaving, noting an unpaid order can be finished later from my
        // orders; Exit goes home, while Cancel runs nothing and just closes the dialog.
        showAlertDialog("确定暂时退出支付吗? 如退出后想继续完成支付, 可以进入我的订单完成支付。",
                "退出", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        RouteTo.home(OrderPayFragment.this);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
        // Leaving happens only in the Exit handler above, not here.
        return false;
    }

    void onPaySuccess() {
        RouteTo.orderPaySuccess(this);
    }


    @Override
    protected String getActionTitle() {
        return "支付";
    }
}
