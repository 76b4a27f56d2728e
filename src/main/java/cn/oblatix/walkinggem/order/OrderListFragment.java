/*
 * Lists the user's orders page by page and carries out the actions an order card reports. Cancel
 * and finish ask for confirmation and then post to the server. Pay fetches payment data from the
 * server and hands it to AlipayProxy. Tapping a product inside an order opens that product's
 * detail screen. Every completed action reloads the list, so the displayed statuses and buttons
 * always come from the server.
 */
package cn.oblatix.walkinggem.order;

import android.content.DialogInterface;

import cn.oblatix.walkinggem.RouteTo;
import cn.oblatix.walkinggem.common.pay.alipay.AlipayProxy;
import cn.oblatix.walkinggem.service.framework.RSRequestListenerBase;
import cn.oblatix.walkinggem.service.models.GeneralResponse;
import cn.oblatix.walkinggem.service.models.OrderListResponse;
import cn.oblatix.walkinggem.service.request.OrderService;
import cn.oblatix.walkinggem.service.request.PayService;

import com.mx.jalvovia.base.CommonRecycleListFragment;
import com.mx.jalvovia.common.adapter.MyRecycleViewAdapter;
import com.mx.jalvovia.common.interfaces.ListItemListener;
import com.mx.jalvovia.service.WebRestService;

public class OrderListFragment extends CommonRecycleListFragment<OrderListResponse.InfoEntity> {

    @Override
    protected void init() {
        super.init();
        myListViewAdapter.setCustomTouchListener(new ListItemListener<OrderListResponse.InfoEntity>() {
            @Override
            public void onNormalViewClick(final OrderListResponse.InfoEntity item, String key) {
                // The cancel and finish requests use getOrderId; the confirmation dialog's
                // negative button does nothing.
                if ("cancel".equals(key)) {
                    showAlertDialog("确定取消订单吗?", "确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            WebRestService.postReq(new OrderService.CancelOrder(item.getOrderId()), new RSRequestListenerBase<GeneralResponse>(mActivity) {
                                @Override
                                public void onSuccessResult(GeneralResponse o) {
                                    reLoadList();
                                }
                            });

                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });


                } else if ("pay".equals(key)) {

                    // Two steps: the server's OrderPay response supplies the payment info, and
                    // only then is AlipayProxy started with resp.getInfo().
                    WebRestService.postReq(new PayService.OrderPay(item.getId()), new RSRequestListenerBase<GeneralResponse>(mActivity) {
                        @Override
                        public void onSuccessResult(GeneralResponse resp) {
                            AlipayProxy alipayProxy = new AlipayProxy(getActivity());
                            alipayProxy.setOnPayListener(new AlipayProxy.OnPayListener() {
                                @Override
                                public void onError(String message) {
                                    showTips(message);


                                }

                                @Override
                                public void onSuccess(String message) {
                                    // After a successful payment, the reload fetches the order's
                                    // new status and action buttons.
                                    showTips(message);
                                    reLoadList();
                                }
                            });
                            alipayProxy.doPay(resp.getInfo());


                        }
                    });

                } else if ("finish".equals(key)) {
                    // Same confirm-then-post pattern as cancel, using FinishOrder.
                    showAlertDialog("确定完成订单吗?", "确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            WebRestService.postReq(new OrderService.FinishOrder(item.getOrderId()), new RSRequestListenerBase<GeneralResponse>(mActivity) {
                                @Override
                                public void onSuccessResult(GeneralResponse o) {
                                    reLoadList();
                                }
                            });

                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }


            }

            @Override
            public void onOtherViewClick(Object item, String key, int type) {
                // Product taps arrive here from the nested list via OrderListAdapter; the
                // instanceof check guards the cast, since the item is an Object.
                if ("productItem".equals(key)) {
                    if (item instanceof OrderListResponse.InfoEntity.ProductsEntity) {
                        mSendBirthMsg.putString("productId", ((OrderListResponse.InfoEntity.ProductsEntity) item).getProductId());
                        RouteTo.productDetail(OrderListFragment.this);
                    }
                }
            }

        });

    }

    @Override
    protected MyRecycleViewAdapter getAdapter() {
        return new OrderListAdapter(mActivity);
    }

    @Override
    protected void reqList() {
        // The current page number mPage is sent as a string, and the page's orders go straight to
        // dealWithResult.
        WebRestService.postReq(new OrderService.GetOrderList(mPage + ""), new RSRequestListenerBase<OrderListResponse>(mActivity) {
            @Override
            public void onSuccessResult(OrderListResponse resp) {
                dealWithResult(resp.getInfo());
            }
        });
    }

    @Override
    protected String getActionTitle() {
        return "我的订单";
    }

    /**
     * Paging is on, so the base list can request further pages through reqList.
     */
    @Override
    protected boolean isPaging() {
        return true;
    }





}
