/*
 * Lists stores and their products in one non-paged list and turns taps into navigation, cart
 * additions or bids. reqList fetches the store list and passes its info to the base list
 * fragment's dealWithResult. getAdapter supplies a StoreListAdapter, whose forwarded product
 * clicks arrive here through onOtherViewClick. Taps on a store row or a product put an id into
 * mSendBirthMsg before the RouteTo call. A buy tap branches on sale type: "1" adds one unit to the
 * cart and refreshes the cart icon if the host tab is a HomeTabFragment, and "2" opens a bid
 * dialog, confirms the price, posts the bid and reloads the list on success.
 */
package cn.oblatix.walkinggem.store;

import android.app.Dialog;
import android.content.DialogInterface;

import cn.oblatix.walkinggem.RouteTo;
import cn.oblatix.walkinggem.home.HomeTabFragment;
import cn.oblatix.walkinggem.order.BidDialog;
import cn.oblatix.walkinggem.service.framework.RSRequestListenerBase;
import cn.oblatix.walkinggem.service.models.CartAddResponse;
import cn.oblatix.walkinggem.service.models.GeneralResponse;
import cn.oblatix.walkinggem.service.models.ProductsEntity;
import cn.oblatix.walkinggem.service.models.StoreListResponse;
import cn.oblatix.walkinggem.service.request.HomeService;
import cn.oblatix.walkinggem.service.request.OrderService;
import cn.oblatix.walkinggem.service.request.ProductService;

import com.mx.jalvovia.base.CommonRecycleListFragment;
import com.mx.jalvovia.base.CommonTabFragment;
import com.mx.jalvovia.common.adapter.MyRecycleViewAdapter;
import com.mx.jalvovia.common.interfaces.ListItemListener;
import com.mx.jalvovia.common.interfaces.SubFragmentInTab;
import com.mx.jalvovia.service.WebRestService;

public class StoreListFragment extends CommonRecycleListFragment<StoreListResponse.InfoEntity> implements SubFragmentInTab {
    /**
     * Set by the owning tab container through setTabFragment. If it stays null or is another tab
     * type, the instanceof check skips the cart icon update.
     */
    private CommonTabFragment mTabFragment;

    @Override
    public void setTabFragment(CommonTabFragment fragment) {
        this.mTabFragment = fragment;
    }

    @Override
    protected void init() {
        // myListViewAdapter is used right after super.init, so the base setup must have created it
        // by then.
        super.init();

        myListViewAdapter.setCustomTouchListener(new ListItemListener<StoreListResponse.InfoEntity>() {
            @Override
            public void onNormalViewClick(StoreListResponse.InfoEntity item, String tag) {
                // Only the "whole" tag from a store row is handled. The store id goes into
                // mSendBirthMsg under "storeId" before the product list is opened.
                if (tag.equals("whole")) {
                    mSendBirthMsg.putString("storeId", item.getId());
                    RouteTo.productList(StoreListFragment.this);
                }
            }

            @Override
            public void onOtherViewClick(Object item, final String tag, int position) {
                // These tags come from StoreListAdapter's forwarding: "productItem" for a tapped
                // product card and "buy" for its buy control. The instanceof checks make any other
                // item type with these tags do nothing.
                if ("productItem".equals(tag) && item instanceof ProductsEntity) {
                    mSendBirthMsg.putString("productId", ((ProductsEntity) item).getId());
                    RouteTo.productDetail(StoreListFragment.this);
                } else if ("buy".equals(tag) && item instanceof ProductsEntity) {
                    final ProductsEntity productItem = (ProductsEntity) item;
                    // Sale types other than "1" and "2" do nothing on buy.
                    if ("1".equals(productItem.getSaleType())) {//普通
                        // Each tap adds a fixed quantity of 1 of this product to the cart.
                        WebRestService.postReq(new OrderService.AddCart(((ProductsEntity)item).getId(), 1), new RSRequestListenerBase<CartAddResponse>(mActivity){
                            @Override
                            public void onSuccessResult(CartAddResponse resp) {
                                // Only a HomeTabFragment host gets updateCartIcon; with any other
                                // host, or none, only the tip is shown.
                                if (mTabFragment instanceof HomeTabFragment) {
                                    ((HomeTabFragment)mTabFragment).updateCartIcon();
                                }

                                showTips("商品加入成功");
                            }
                        });
                    } else if ("2".equals(productItem.getSaleType())) {//投标
                        // The dialog starts from the product's current price, and its buy button
                        // hands back the entered price and the dialog itself.
                        BidDialog bidDialog = new BidDialog(getActivity(), productItem.getPrice(), productItem);
                        bidDialog.setButtonClickListener(new BidDialog.ButtonClickListener() {
                            @Override
                            public void onBtnBuyClick(final String price, final Dialog dialog) {
                                // A second confirmation shows the entered price. The bid is posted
                                // only on the positive choice, and the negative choice has no
                                // handler.
                                showAlertDialog("是否确认出价" + price, "是", "否", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        WebRestService.postReq(new ProductService.Bid(price, productItem.getId()), new RSRequestListenerBase<GeneralResponse>(mActivity) {

                                            @Override
                                            public void onSuccessResult(GeneralResponse resp) {
                                                // The whole store list is requested again so the
                                                // shown products reflect the accepted bid.
                                                reqList();
                                                showTips("出价成功");
                                            }

                                            @Override
                                            public void onErrorResult(int errorCode, String errorMsg) {
                                                // Base error handling still runs. Error code 410
                                                // also closes the bid dialog, and every other error
                                                // leaves it open.
                                                super.onErrorResult(errorCode, errorMsg);
                                                if (errorCode == 410) {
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
                }
            }
        });
    }

    @Override
    protected MyRecycleViewAdapter getAdapter() {
        return new StoreListAdapter(mActivity);
    }

    @Override
    protected void reqList() {
        WebRestService.postReq(new HomeService.GetStoreList(), new RSRequestListenerBase<StoreListResponse>(mActivity) {
            @Override
            public void onSuccessResult(StoreListResponse resp) {
                dealWithResult(resp.getInfo());
            }
        }, false);
    }

    @Override
    protected boolean ignoreActionBar() {
        return true;
    }

    @Override
    protected boolean isPaging() {
        // All stores arrive in one request, so the list does no paging.
        return false;
    }
}
