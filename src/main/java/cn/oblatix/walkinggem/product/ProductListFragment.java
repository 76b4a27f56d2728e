/*
 * Shows one store's products in a staggered grid below a store header, with a cart icon that
 * carries a badge of the cart count. init takes the store id from the incoming arguments, and
 * every list request sends it. Each reply fills both the header, stored under HEADER in the
 * adapter, and the items. Clicks passed up from ProductListAdapter open the product detail, or,
 * for "buy", add a fixed-price item to the cart or open a bid dialog followed by a confirmation
 * and a bid request. The badge is refreshed from the cart list at init, on every resume and after
 * each successful add to cart.
 */
package cn.oblatix.walkinggem.product;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.RouteTo;
import cn.oblatix.walkinggem.order.BidDialog;
import cn.oblatix.walkinggem.service.framework.RSRequestListenerBase;
import cn.oblatix.walkinggem.service.models.CartAddResponse;
import cn.oblatix.walkinggem.service.models.CartListResponse;
import cn.oblatix.walkinggem.service.models.GeneralResponse;
import cn.oblatix.walkinggem.service.models.ProductListResponse;
import cn.oblatix.walkinggem.service.models.ProductsEntity;
import cn.oblatix.walkinggem.service.request.OrderService;
import cn.oblatix.walkinggem.service.request.ProductService;

import com.mx.jalvovia.base.CommonActionBar;
import com.mx.jalvovia.base.CommonRecycleListFragment;
import com.mx.jalvovia.common.adapter.MyRecycleViewAdapter;
import com.mx.jalvovia.common.interfaces.ListItemListener;
import com.mx.jalvovia.config.Constant;
import com.mx.jalvovia.service.WebRestService;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.List;

public class ProductListFragment extends CommonRecycleListFragment<ProductsEntity> {
    /**
     * Null until getCustomActionBar finds an ImageView as its first right element; updateCartIcon
     * skips the badge while it is null.
     */
    BadgeView mBadge;
    private String mStoreId = "";

    @Override
    protected MyRecycleViewAdapter getAdapter() {
        return new ProductListAdapter(mActivity);
    }


    @Override
    protected void init() {
        // Read before super.init() so the id is in place before the base setup runs; reqList sends
        // it with every product-list request.
        mStoreId = mReceiveBirthMsg.getString("storeId");
        super.init();
        myListViewAdapter.setCustomTouchListener(new ListItemListener<ProductsEntity>() {
            @Override
            public void onNormalViewClick(final ProductsEntity product, String key) {
                switch (key) {
                    // Opens the product detail, handing over the product id through mSendBirthMsg.
                    case "whole":
                        mSendBirthMsg.putString("productId", product.getId());
                        RouteTo.productDetail(ProductListFragment.this);
                        break;
                    case "buy":
                        // Fixed-price items go straight into the cart with a quantity of 1; sale
                        // type "2" opens the bid dialog instead, and other sale types do nothing.
                        if ("1".equals(product.getSaleType())) {
                            WebRestService.postReq(new OrderService.AddCart(product.getId(), 1), new RSRequestListenerBase<CartAddResponse>(mActivity) {
                                @Override
                                public void onSuccessResult(CartAddResponse resp) {
                                    // 重新拉取购物车
                                    updateCartIcon();
                                    showTips("商品加入成功");
                                }
                            });
                        } else if ("2".equals(product.getSaleType())) {
                            // The dialog starts from the product's current price and reports the
                            // entered price and itself through onBtnBuyClick.
                            final BidDialog bidDialog = new BidDialog(getActivity(), product.getPrice(), product);
                            bidDialog.setButtonClickListener(new BidDialog.ButtonClickListener() {
                                @Override
                                public void onBtnBuyClick(final String price, final Dialog dialog) {
                                    // A second yes/no confirmation that shows the entered price
                                    // must be accepted before the bid is sent.
                                    showAlertDialog("是否确认出价" + price, "是", "否", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            WebRestService.postReq(new ProductService.Bid(price, product.getId()), new RSRequestListenerBase<GeneralResponse>(mActivity) {
                                                @Override
                                                public void onSuccessResult(GeneralResponse resp) {
                                                    // The list is fetched again so the grid shows prices
                                                    // after the bid.
                                                    reqList();
                                                    showTips("出价成功");
                                                }

                                                @Override
                                                public void onErrorResult(int error_code, String error_msg) {
                                                    super.onErrorResult(error_code, error_msg);
                                                    // Only error code 410 closes the bid dialog; any
                                                    // other error leaves it open with the entered price.
                                                    if (error_code == 410) {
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
                        break;
                }
            }

            @Override
            public void onOtherViewClick(Object item, String key, int type) {

            }
        });
        // Fills the badge as soon as the screen is set up; onFragResume repeats this so cart
        // changes made elsewhere show on return.
        updateCartIcon();
    }

    @Override
    public void onFragResume() {
        super.onFragResume();
        updateCartIcon();
    }

    @Override
    protected void reqList() {
        WebRestService.postReq(new ProductService.GetProductList(mStoreId), new RSRequestListenerBase<ProductListResponse>(mActivity) {
            @Override
            public void onSuccessResult(ProductListResponse resp) {
                // The whole info object feeds the header row through onOtherItemBind, and its
                // product list is handed to dealWithResult as the items.
                myListViewAdapter.setTypeData(MyRecycleViewAdapter.HEADER, resp.getInfo()); //店铺的顶部信息
                dealWithResult(resp.getInfo().getProducts());
            }

            @Override
            public void onErrorResult(int error_code, String error_msg) {
                super.onErrorResult(error_code, error_msg);
                // Both error paths stop the pull-to-refresh spinner here, since no result reaches
                // dealWithResult on them.
                srLayout.setRefreshing(false);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
                srLayout.setRefreshing(false);
            }
        });

    }

    @Override
    protected RecyclerView.ViewHolder getHeadViewHolder() {
        // Inflating with rvList as parent but without attaching gives the root layout params made
        // by the list's layout manager, which the adapter casts to the staggered-grid type to set
        // full span.
        return new ProductListAdapter.StoreHeaderViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.store_header_view, rvList, false));
    }

    @Override
    protected int getListType() {
        // Must stay STAGGERED, because ProductListAdapter casts the header's layout params to the
        // staggered-grid type.
        return STAGGERED;
    }

    @Override
    protected boolean isPaging() {
        // The whole store list comes back in one request.
        return false;
    }

    @Override
    protected Constant.ActionBarType getActionBarType() {
        return Constant.ActionBarType.COMMON_ACTION_BAR;
    }

    @Override
    protected Toolbar getCustomActionBar() {
        CommonActionBar actionBar = new CommonActionBar.Builder(getActivity())
                .mRightElementList(new ArrayList<Object>() {{
                    add(R.drawable.ic_trolley);
                }})
                .mLeftElementsList(new ArrayList<Object>() {{
                    add(R.drawable.ic_arrow_back_white_24dp);
                }})
                .mainTitle("店铺详情")
                .mListener(new CommonActionBar.onActionBarClickListener() {
                    @Override
                    public void onElementClick(View v, int index, Object key, CommonActionBar.VIEW_TYPE type) {
                        // The left element goes back, and a tap on the right trolley image opens
                        // the cart.
                        if (type == CommonActionBar.VIEW_TYPE.VIEW_LEFT) {
                            fragBack();
                        } else if (v instanceof ImageView) {
                            if (type == CommonActionBar.VIEW_TYPE.VIEW_RIGHT) {
                                RouteTo.cart(ProductListFragment.this);
                            }
                        }
                    }
                })
                .build();
        List<View> element = actionBar.getmRightViewList();
        // The badge is anchored to the first right element, the trolley added above.
        if (element.get(0) instanceof ImageView) {
            mBadge = new BadgeView(mActivity, element.get(0));
            // Small 8 sp text pinned to the top-right corner with no margin.
            mBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
            mBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
            mBadge.setBadgeMargin(0);
        }
        return actionBar;
    }

    public void updateCartIcon() {
        WebRestService.postReq(new OrderService.GetCartList(), new RSRequestListenerBase<CartListResponse>(mActivity) {
            @Override
            public void onSuccessResult(CartListResponse resp) {
                // Without a badge there is nothing to update, so the count is dropped.
                if (ProductListFragment.this.mBadge != null) {
                    showCartIcon(resp.getInfo().getCount());
                }
            }
        }, false);
    }

    public void showCartIcon(final int count) {
        // Posted to the UI thread because the badge is a view and needs mBadge to be set; a count
        // of 3 shows "3", while 0 or less hides the badge.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (count > 0) {
                    ProductListFragment.this.mBadge.setText(count + "");
                    ProductListFragment.this.mBadge.show();
                } else {
                    ProductListFragment.this.mBadge.hide();
                }
            }
        });

    }

    @Override
    protected String getActionTitle() {
        return "";
    }
}
