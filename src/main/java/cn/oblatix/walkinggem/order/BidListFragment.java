/*
 * Shows the user's auction bids as a paged list and turns taps on list rows, each identified by a
 * key string, into server requests and dialogs. Bidding first fetches the latest price, opens a
 * BidDialog, asks for confirmation and only then posts the bid. Paying posts an order-pay request
 * and hands its result to AlipayProxy. When an order still needs a delivery address, the address
 * list is opened and the chosen address is bound to the order. Each successful change calls
 * reLoadList so rows follow the server state, while reqList fetches one page per call using mPage.
 */
package cn.oblatix.walkinggem.order;

import android.app.Dialog;
import android.content.DialogInterface;

import cn.oblatix.walkinggem.RouteTo;
import cn.oblatix.walkinggem.address.AddressListFragment;
import cn.oblatix.walkinggem.common.pay.alipay.AlipayProxy;
import cn.oblatix.walkinggem.service.framework.RSRequestListenerBase;
import cn.oblatix.walkinggem.service.models.AddressInfo;
import cn.oblatix.walkinggem.service.models.BidHistoryResponse;
import cn.oblatix.walkinggem.service.models.BidLastPriceResponse;
import cn.oblatix.walkinggem.service.models.BidListResponse;
import cn.oblatix.walkinggem.service.models.GeneralResponse;
import cn.oblatix.walkinggem.service.request.OrderService;
import cn.oblatix.walkinggem.service.request.PayService;
import cn.oblatix.walkinggem.service.request.ProductService;

import com.mx.jalvovia.base.CommonRecycleListFragment;
import com.mx.jalvovia.common.adapter.MyRecycleViewAdapter;
import com.mx.jalvovia.common.dialog.PopupDialog;
import com.mx.jalvovia.common.interfaces.ListItemListener;
import com.mx.jalvovia.service.WebRestService;

/**
 * Rows hold BidListResponse.InfoBean items, are drawn by BidListAdapter and are loaded a page at a
 * time through OrderService.GetBidList.
 */
public class BidListFragment extends CommonRecycleListFragment<BidListResponse.InfoBean>{

    @Override
    protected void init(){
        // The base setup runs before the row listener is attached; after that, every row action
        // arrives in onNormalViewClick as a key string.
        super.init();
        myListViewAdapter.setCustomTouchListener(new ListItemListener<BidListResponse.InfoBean>() {
            @Override
            public void onNormalViewClick(final BidListResponse.InfoBean item,String key) {
                // This is a separate if rather than part of the else-if chain below, so "whole" is
                // tested on its own; the product id is stored in mSendBirthMsg before the route
                // call.
                if ("whole".equals(key)) {
                    mSendBirthMsg.putString("productId",item.getProduct().getId());
                    RouteTo.productDetail(BidListFragment.this);
                }
                if ("bid".equals(key)) {
                    // The product id is concatenated to an empty string to send it as text. The
                    // dialog is built only inside the success callback, so it always opens with
                    // the price the server just returned.
                    WebRestService.postReq(new OrderService.GetBidLastPrice(""+item.getProduct().getId()), new RSRequestListenerBase<BidLastPriceResponse>(mActivity) {
                        @Override
                        public void onSuccessResult(BidLastPriceResponse resp) {
                            final BidDialog bidDialog = new BidDialog(getActivity(),resp.getInfo().getPrice(),item.getProduct());
                            bidDialog.setButtonClickListener(new BidDialog.ButtonClickListener() {
                                @Override
                                public void onBtnBuyClick(final String price, final Dialog dialog) {
                                    // The chosen price is shown in a confirmation alert, and only
                                    // the positive button posts the bid; the negative button has a
                                    // null listener, so declining sends nothing.
                                    showAlertDialog("是否确认出价"+price,"是", "否", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            WebRestService.postReq(new ProductService.Bid(price, item.getProduct().getId()), new RSRequestListenerBase<GeneralResponse>(mActivity) {
                                                @Override
                                                public void onSuccessResult(GeneralResponse resp) {
                                                    // Reloading makes the row show the new bid state
                                                    // before the success tip appears.
                                                    reLoadList();
                                                    showTips("出价成功");
                                                }

                                                @Override
                                                public void onErrorResult(int errCode, String errMsg) {
                                                    // The base error handling runs first. Only error
                                                    // code 410 also dismisses the BidDialog here; any
                                                    // other error leaves it as it is.
                                                    super.onErrorResult(errCode, errMsg);
                                                    if (errCode == 410) {
                                                        dialog.dismiss();
                                                    }
                                                }
                                            });
                                        }
                                    }, null);
                                }
                            });
                            bidDialog.show();
                        }
                    });
                }else if("bidHistory".equals(key)){
                    // The history dialog is created only after the history arrives, slides in from
                    // the right and is filled with the returned list before it is shown.
                    WebRestService.postReq(new OrderService.GetBidHistory(item.getProduct().getId()), new RSRequestListenerBase<BidHistoryResponse>(getActivity()) {
                        @Override
                        public void onSuccessResult(BidHistoryResponse response) {
                            BidHistoryDialog bidHistoryDialog=new BidHistoryDialog(getActivity(), PopupDialog.AnimationType.FROMRIGHT);
                            bidHistoryDialog.setBidHistoryList(response.getInfo());
                            bidHistoryDialog.show();
                        }
                    });
                }else if("pay".equals(key)){
                    // When isCan_address is true, payment waits for an address: confirming opens
                    // the address picker through AddAddress, and cancel does nothing, so no pay
                    // request is sent.
                    if(item.isCan_address()){
                        showAlertDialog("支付前请先添加收货地址", "去添加", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AddAddress(item);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                    }else {
                        // The pay request returns payment info that goes unchanged into
                        // AlipayProxy.doPay. A payment error only shows its message, while success
                        // shows the message and also reloads the list.
                        WebRestService.postReq(new PayService.OrderPay(item.getOrderId()),new RSRequestListenerBase<GeneralResponse>(mActivity) {
                            @Override
                            public void onSuccessResult(GeneralResponse resp) {
                                //支付宝支付
                                AlipayProxy alipayProxy= new AlipayProxy(getActivity());
                                alipayProxy.setOnPayListener(new AlipayProxy.OnPayListener() {
                                    @Override
                                    public void onError(String msg) {
                                        showTips(msg);
                                    }

                                    @Override
                                    public void onSuccess(String msg) {
                                        showTips(msg);
                                        reLoadList();
                                    }
                                });
                                alipayProxy.doPay(resp.getInfo());
                            }
                        });
                    }
                }else if("address".equals(key)){
                    // The "address" key skips the prompt and opens the address picker directly.
                    AddAddress(item);
                }
            }
            // Left empty: this list reacts only to the keys handled in onNormalViewClick.
            @Override
            public void onOtherViewClick(Object item, String key, int position) {
            }
        });
    }

    /**
     * Opens the address list with a callback. A null selection is ignored, and a chosen address is
     * bound to this bid's order only after the user confirms. A successful bind is followed by a
     * list reload.
     */
    private void AddAddress(final BidListResponse.InfoBean info){
        RouteTo.addressList(this, new AddressListFragment.OnAddressClickListener() {
            @Override
            public void onAddressClick(final AddressInfo addressInfo) {
                if(addressInfo!=null){
                    showAlertDialog("确认绑定地址: "+addressInfo.getAddress(), "确认", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The binding request pairs the bid's order id with the chosen address
                            // id, and the reload then refreshes that row from the server.
                            WebRestService.postReq(new ProductService.AddAddressInBid(info.getOrderId(),addressInfo.getId()), new RSRequestListenerBase<GeneralResponse>(mActivity) {
                                @Override
                                public void onSuccessResult(GeneralResponse generalResponse) {
                                    reLoadList();
                                }
                            });
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) { }
                    });
                }
            }
        });
    }

    @Override
    protected MyRecycleViewAdapter getAdapter() {
        return new BidListAdapter(mActivity);
    }

    @Override
    protected void reqList() {
        // mPage is sent as text, and the returned page of items is passed to dealWithResult.
        WebRestService.postReq(new OrderService.GetBidList(mPage+""),new RSRequestListenerBase<BidListResponse>(mActivity) {
            @Override
            public void onSuccessResult(BidListResponse resp) {
                dealWithResult(resp.getInfo());
            }
        });
    }

    @Override
    protected String getActionTitle() {
        return "我的拍卖";
    }

    @Override
    protected boolean isPaging() {
        // Returning true marks this list as paged, so reqList is driven by the current mPage.
        return true;
    }
}
