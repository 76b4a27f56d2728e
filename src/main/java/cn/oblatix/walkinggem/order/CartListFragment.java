/*
 * Shows the shopping cart as a list of product groups and keeps a bottom bar (select-all checkbox,
 * total price, checkout button) in step with it. Every cart change is sent to the server through
 * WebRestService: selecting, deleting or changing the quantity of a product, and select-all. Each
 * successful change calls reLoadList instead of editing local state, so the list and the bottom
 * bar are always rebuilt from a fresh GetCartList response. reqList passes that response to
 * dealWithResult for the rows and to loadUi for the bar. The checkout button asks the server to
 * prepare an order and passes the result on to the order-init screen.
 */
package cn.oblatix.walkinggem.order;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.RouteTo;
import cn.oblatix.walkinggem.service.framework.RSRequestListenerBase;
import cn.oblatix.walkinggem.service.models.CartAddResponse;
import cn.oblatix.walkinggem.service.models.CartListResponse;
import cn.oblatix.walkinggem.service.models.InitOrderResponse;
import cn.oblatix.walkinggem.service.models.ProductsEntity;
import cn.oblatix.walkinggem.service.request.OrderService;

import com.mx.jalvovia.base.CommonRecycleListFragment;
import com.mx.jalvovia.common.adapter.MyRecycleViewAdapter;
import com.mx.jalvovia.common.interfaces.ListItemListener;
import com.mx.jalvovia.common.view.PriceTextView;
import com.mx.jalvovia.service.WebRestService;
import com.mx.jalvovia.utils.ToolUtils;

public class CartListFragment extends CommonRecycleListFragment<CartListResponse.InfoEntity.CartProductsEntity> {

    protected AppCompatCheckBox cbTotalCheckBox;
    protected PriceTextView ptvTotalPrice;
    protected Button btnSubmit;
    protected RelativeLayout rlBottom;
    /**
     * Recomputed on every non-null loadUi: starts true and drops to false as soon as one product
     * is unselected; it then sets the select-all checkbox.
     */
    protected boolean isAllSelected = true;


    /**
     * The bottom-bar views are looked up before delegating to the base class, because init()
     * dereferences cbTotalCheckBox and btnSubmit and would fail if they were still null.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        cbTotalCheckBox = (AppCompatCheckBox) view.findViewById(R.id.cbTotalCheckBox);
        ptvTotalPrice = (PriceTextView) view.findViewById(R.id.ptvTotalPrice);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        rlBottom = (RelativeLayout) view.findViewById(R.id.rlBottom);
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Wires the row actions, select-all and checkout. Each server call that succeeds triggers
     * reLoadList, so the UI only ever shows server state.
     */
    @Override
    protected void init() {
        super.init();
        ivEmptyIcon.setImageResource(R.drawable.ic_cart_empty);
        myListViewAdapter.setCustomTouchListener(new ListItemListener<CartListResponse.InfoEntity.CartProductsEntity>() {
            @Override
            public void onNormalViewClick(CartListResponse.InfoEntity.CartProductsEntity item, String key) {

            }

            // Only ProductsEntity items reported with type 0 are handled; the key says which part
            // of the row was touched, and unknown keys do nothing.
            @Override
            public void onOtherViewClick(final Object item, String key, int type) {
                if (item instanceof ProductsEntity && type == 0) {
                    if ("checkBox".equals(key)) {
                        // Toggles this product's selection on the server; the reload then updates
                        // the row checkbox, the count and the total.
                        WebRestService.postReq(new OrderService.SelectCart(((ProductsEntity) item).getId()), new RSRequestListenerBase<CartAddResponse>(mActivity) {
                            @Override
                            public void onSuccessResult(CartAddResponse o) {
                                reLoadList();
                            }
                        }, false);

                    } else if ("whole".equals(key)) {
                        // Puts the product id in mSendBirthMsg before routing, so the detail
                        // screen receives which product to show.
                        mSendBirthMsg.putString("productId", ((ProductsEntity) item).getId());
                        RouteTo.productDetail(CartListFragment.this);
                    } else if ("delete".equals(key)) {
                        // Deletion only happens after the user confirms in a dialog that names the
                        // product; the negative button's listener is empty, so cancelling leaves
                        // the cart untouched.
                        showAlertDialog("确认删除商品 " + ((ProductsEntity) item).getName() + "?", "确认", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                WebRestService.postReq(new OrderService.DeleteCart(((ProductsEntity) item).getId()), new RSRequestListenerBase<CartAddResponse>(mActivity) {
                                    @Override
                                    public void onSuccessResult(CartAddResponse o) {
                                        reLoadList();
                                    }
                                });
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                    } else if ("changeNum".equals(key)) {
                        //数量增减
                        WebRestService.postReq(new OrderService.ChangeCart(((ProductsEntity) item).getId(), ((ProductsEntity) item).getQuantity()), new RSRequestListenerBase<CartAddResponse>(mActivity) {
                            @Override
                            public void onSuccessResult(CartAddResponse o) {
                                reLoadList();
                            }

                            // Reloads on failure too, so a quantity the server rejected is
                            // replaced by the server's value instead of staying on screen.
                            @Override
                            public void onErrorResult(int code, String message) {
                                super.onErrorResult(code, message);
                                reLoadList();
                            }
                        }, false);
                    }


                }

            }

        });

        // The request sends the checkbox's new checked state as the select-all value; the reload
        // then resets the checkbox from isAllSelected, so it ends up matching what the server
        // actually selected.
        cbTotalCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //全选,反选
                WebRestService.postReq(new OrderService.SelectAllCart(cbTotalCheckBox.isChecked()), new RSRequestListenerBase<CartAddResponse>(mActivity) {
                    @Override
                    public void onSuccessResult(CartAddResponse response) {
                        reLoadList();
                    }
                },false);

            }
        });


        // Checkout first asks the server to prepare the order; nothing is routed unless that call
        // succeeds.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //预处理订单


                WebRestService.postReq(new OrderService.InitOrder(), new RSRequestListenerBase<InitOrderResponse>(mActivity) {
                    @Override
                    public void onSuccessResult(InitOrderResponse resp) {
                        // The whole InitOrderResponse is handed to the next screen as a Parcelable
                        // under "orderInitInfo".
                        mSendBirthMsg.putParcelable("orderInitInfo", resp);
                        RouteTo.orderInit(CartListFragment.this);


                    }
                });


            }
        });

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.cart_list_frag;
    }

    @Override
    protected MyRecycleViewAdapter getAdapter() {
        return new CartHeaderAdapter(mActivity);

    }


    /**
     * Loads the whole cart in one request, since isPaging is false. When ToolUtils.isEffective
     * rejects the product list, both the list and the bar get null, which shows the empty state
     * and a disabled bar.
     */
    @Override
    protected void reqList() {

        WebRestService.postReq(new OrderService.GetCartList(), new RSRequestListenerBase<CartListResponse>(mActivity) {
            @Override
            public void onSuccessResult(CartListResponse resp) {
                if (ToolUtils.isEffective(resp.getInfo().getCartProducts())) {
                    dealWithResult(resp.getInfo().getCartProducts());
                    loadUi(resp);
                } else {
                    dealWithResult(null);
                    loadUi(null);
                }

            }
        }, false);

    }

    /**
     * Posts its work to the UI thread, so the views are updated there whichever thread delivers
     * the response. A null resp resets the bar to zero total, a plain button label, and a disabled
     * checkbox and button.
     */
    public void loadUi(final CartListResponse resp) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resp == null) {
                    cbTotalCheckBox.setEnabled(false);
                    ptvTotalPrice.setText("0.00");
                    btnSubmit.setText("去结算");
                    btnSubmit.setEnabled(false);
                    btnSubmit.setBackgroundResource(R.color.Gray_400);

                } else {
                    // Reset first, so a value from an earlier load does not linger.
                    isAllSelected = true;
                    cbTotalCheckBox.setEnabled(true);
                    int count = 0;
                    if (ToolUtils.isEffective(resp.getInfo().getCartProducts())) {
                        // Walks every product in every group. Example: groups with 2 and 1
                        // products, one of them unselected, give count 2 and isAllSelected false.
                        // Groups without products change neither value.
                        for (CartListResponse.InfoEntity.CartProductsEntity item : resp.getInfo().getCartProducts()) {
                            if (ToolUtils.isEffective(item.getProducts())) {
                                for (ProductsEntity it : item.getProducts()) {
                                    if (!it.isSelected()) {
                                        isAllSelected = false;
                                    } else {
                                        count++;
                                    }

                                }
                            }

                        }


                    } else {
                        isAllSelected = false;
                    }


                    // The count appears in the label only when positive; for count 2 the label is
                    // the checkout text followed by "(2)".
                    if (count > 0) {
                        btnSubmit.setText("去结算" + "(" + count + ")");
                    } else {
                        btnSubmit.setText("去结算");
                    }

                    ptvTotalPrice.setText(resp.getInfo().getTotal());
                    cbTotalCheckBox.setChecked(isAllSelected);
                    // Checkout is enabled by the parsed total, not by the count: a total of "0.00"
                    // parses to 0, which disables the button and greys it out.
                    if (ToolUtils.parseDouble(resp.getInfo().getTotal()) == 0) {
                        btnSubmit.setEnabled(false);
                        btnSubmit.setBackgroundResource(R.color.Gray_400);
                    } else {
                        btnSubmit.setEnabled(true);
                        btnSubmit.setBackgroundResource(R.color.colorPrimary);
                    }


                }

            }
        });
    }


    @Override
    protected String getEmptyTip() {
        return "您的购物车是空的哟";
    }

    @Override
    protected String getActionTitle() {
        return "购物车";
    }

    /**
     * The cart is not paged; reqList sends no page number.
     */
    @Override
    protected boolean isPaging() {
        return false;
    }
}
