/*
 * Shows one product's detail page for the id read from mReceiveBirthMsg. init requests the detail;
 * a usable response is stored in mProductDetail and handed to loadData, which fills the views on
 * the UI thread. loadData branches on sale_type: "1" is a fixed-price item with an add-to-cart
 * button, and "2" is an auction with a bid entry, a price grid and a countdown. Each countdown
 * second triggers refreshPrice to poll the last bid, and the countdown's end re-requests the whole
 * detail. mProductDetail is shared by refreshPrice and the share click; both check it for null
 * until the first detail arrives.
 */
package cn.oblatix.walkinggem.product;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.RouteTo;
import cn.oblatix.walkinggem.common.view.CountDownView;
import cn.oblatix.walkinggem.common.view.EditNumber;
import cn.oblatix.walkinggem.config.Configuration;
import cn.oblatix.walkinggem.service.framework.RSRequestListenerBase;
import cn.oblatix.walkinggem.service.models.BidLastPriceResponse;
import cn.oblatix.walkinggem.service.models.CartAddResponse;
import cn.oblatix.walkinggem.service.models.CartListResponse;
import cn.oblatix.walkinggem.service.models.GeneralResponse;
import cn.oblatix.walkinggem.service.models.ProductDetailResponse;
import cn.oblatix.walkinggem.service.request.OrderService;
import cn.oblatix.walkinggem.service.request.ProductService;
import cn.oblatix.walkinggem.share.ShareResource;
import cn.oblatix.walkinggem.share.ShareService;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.mx.jalvovia.base.FragmentBase;
import com.mx.jalvovia.common.view.PriceTextView;
import com.mx.jalvovia.service.WebRestService;
import com.mx.jalvovia.utils.LogUtil;
import com.mx.jalvovia.utils.ToolUtils;
import com.mx.jalvovia.utils.glide.ImageUtil;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.product_detail_frag)
public class ProductFragment extends FragmentBase {

	/**
	 * Set once in init; the detail request and the add-to-cart request both send it.
	 */
	String productId;
	@ViewById
	GridView gvPrice;
	@ViewById
	Button btnBuy;
	@ViewById
	PriceTextView ptv;
	@ViewById
	CountDownView countdown;
	@ViewById
	WebView webView;
	@ViewById
	TextView tvWebDetail;
	@ViewById
	ScrollView sv;
	@ViewById
	TextView tvProductName;
	@ViewById
	TextView tvAuther;
	@ViewById
	TextView tvComment;
	@ViewById
	ImageView ivCart;
	@ViewById
	EditNumber editNumber;
	@ViewById
	LinearLayout llBottom;
	@ViewById
	LinearLayout llTips;
	@ViewById
	TextView tvShare;
	@ViewById
	ImageView ivInfo;
	@ViewById
	ImageView ivShare;
	@ViewById
	TextView tvSpec;
	@ViewById
	TextView tvSpec1;
	@ViewById
	TextView tvSpec2;
	@ViewById
	TextView tvSpec3;
	@ViewById
	TextView tvSpec4;
	@ViewById
	TextView tvSpec5;
	@ViewById
	TextView tvSpec6;
	@ViewById
	ConvenientBanner convenientBanner;
	@ViewById
	ImageView ivBanner;
	@ViewById
	TextView tvIndicator;

	/**
	 * Created only when productId is effective, so it stays null otherwise; updateCartIcon checks
	 * for that, but showCartIcon does not.
	 */
	BadgeView mBadge;

	@AfterViews
	void init() {
		// If the id is not effective, nothing is requested and the layout keeps its initial state.
		productId = mReceiveBirthMsg.getString("productId");
		if (ToolUtils.isEffective(productId)) {
			requestProductDetail();

			mBadge = new BadgeView(mActivity, ivCart);
			mBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
			mBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			mBadge.setBadgeMargin(0, 6);
			editNumber.setIsDouble(true);
			// Called after mBadge is created so the null check in updateCartIcon's callback
			// passes.
			updateCartIcon();
		}
	}

    private void requestProductDetail() {
        WebRestService.postReq(new ProductService.GetProductDetail(productId), new RSRequestListenerBase<ProductDetailResponse>(mActivity) {
            @Override
            public void onSuccessResult(ProductDetailResponse productDetail) {
                // The product counts as missing only when id, name and price are all not
                // effective; any one of them present lets the page load.
                if (!ToolUtils.isEffective(productDetail.getInfo().getId())
                        && !ToolUtils.isEffective(productDetail.getInfo().getName())
                        && !ToolUtils.isEffective(productDetail.getInfo().getPrice())) {
                    showAlertDialog("商品不存在");
                    // Leaves the page right after raising the alert, so the empty product is never
                    // rendered.
                    getActivity().onBackPressed();
                } else {
                    // Stored before loadData runs so that refreshPrice and the share click can
                    // read it.
                    mProductDetail = productDetail;
                    loadData(productDetail);
                }
            }
        });
    }

    ProductDetailResponse mProductDetail;


    private void loadData(final ProductDetailResponse productDetail) {
        //切到UI线程
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //非拍卖商品 隐藏拍卖相关部分
                if (productDetail.getInfo().getSale_type().equals("1")) {
                    countdown.setVisibility(View.GONE);
                    btnBuy.setText("购物车");
                    editNumber.setVisibility(View.GONE);
                    gvPrice.setVisibility(View.GONE);
                    btnBuy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Adds a quantity of 1; on success the badge count is fetched again so
                            // it includes this item.
                            WebRestService.postReq(new OrderService.AddCart(productId, 1), new RSRequestListenerBase<CartAddResponse>(mActivity) {
                                @Override
                                public void onSuccessResult(CartAddResponse resp) {
                                    showTips("商品加入成功");
                                    updateCartIcon();
                                }
                            });
                        }
                    });
                }
                else if (productDetail.getInfo().getSale_type().equals("2")) {
                    countdown.setVisibility(View.VISIBLE);
                    btnBuy.setText("+出价");
                    btnBuy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The bid is posted only from the positive button; the negative button
                            // has no listener.
                            showAlertDialog("是否确认出价" + editNumber.getNumber(), "是", "否", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    WebRestService.postReq(new ProductService.Bid(editNumber.getNumber(), productDetail.getInfo().getId()), new RSRequestListenerBase<GeneralResponse>(mActivity) {
                                        @Override
                                        public void onSuccessResult(GeneralResponse resp) {
                                            // Reloading the detail runs loadData again, which
                                            // resets the minimum bid, the grid and every listener
                                            // from the new server state.
                                            requestProductDetail();
                                        }
                                    });
                                }
                            }, null);

                        }
                    });
                    editNumber.setVisibility(View.VISIBLE);
                    // Each row is a two-key map read by the SimpleAdapter below into tvTitle and
                    // tvValue.
                    List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                    list.add(keyValue("起拍价", "¥" + productDetail.getInfo().getStart_price()));
                    list.add(keyValue("加价幅度", "¥" + productDetail.getInfo().getPrice_step()));
                    list.add(keyValue("封顶价", "¥" + productDetail.getInfo().getCapped_price()));
                    list.add(keyValue("出价次数", "" + productDetail.getInfo().getCount()));

                    gvPrice.setAdapter(new SimpleAdapter(getActivity(), list, R.layout.product_detail_gridview,
                            new String[] { "key", "value"}, new int[] { R.id.tvTitle, R.id.tvValue}));

                    // The lowest allowed bid is the current price plus one step: price "100" and
                    // step "10" give 110.0, formatted as "110.00".
                    double min = ToolUtils.parseDouble(productDetail.getInfo().getPrice()) + ToolUtils.parseDouble(productDetail.getInfo().getPrice_step());
                    // Locale.US keeps '.' as the decimal separator whatever the device locale is.
                    String stringMin = String.format(Locale.US, "%.2f", min);

                    editNumber.setmMinValue(min);
                    editNumber.setNumber(stringMin);
                    editNumber.setStep(Double.parseDouble(productDetail.getInfo().getPrice_step()));

                    editNumber.setOnNumberChangedListener(new EditNumber.OnNumberChangedListener() {
                        @Override
                        public void onNumberChanged(String newNumber, boolean isPlus){

                        }

                        @Override
                        public int getNumber() {
                            return 0;
                        }
                    });

                    countdown.setTimeType(CountDownView.TimeType.DHMS);
                    // Start and end times arrive in seconds and are scaled to milliseconds, e.g.
                    // an end_time of 60 becomes 60000.
                    countdown.setTime(ToolUtils.parseLong(productDetail.getInfo().getStart_time()) * 1000, ToolUtils.parseLong(productDetail.getInfo().getEnd_time()) * 1000, R.color.white_text);

                    LogUtil.loge("end time  " + productDetail.getInfo().getEnd_time());

                    countdown.setmTimeListener(new CountDownView.onTimeListener() {
                        @Override
                        public void onLoopSecond(long time) {
                            LogUtil.loge("on loop time");
                            // Runs every tick, so one last-price request is sent each second while
                            // the countdown is refreshing.
                            refreshPrice();
                        }

                        @Override
                        public void onEndTime() {
                            LogUtil.loge("on end time");
                            //刷新
                            requestProductDetail();
                        }
                    });

                    // Ticking starts only if the auction window has not already ended; otherwise
                    // refreshing is stopped.
                    if (!countdown.isFinish()) {
                         countdown.startRefresh();
                    } else {
                        countdown.stopRefresh();
                    }
                }

                ptv.setText(productDetail.getInfo().getPrice());

                tvProductName.setText(productDetail.getInfo().getName());
                tvAuther.setText(productDetail.getInfo().getNickname());
                tvComment.setText(productDetail.getInfo().getRecommend());

                tvSpec1.setText(productDetail.getInfo().getMaterial());
                tvSpec2.setText(productDetail.getInfo().getSize());
                tvSpec3.setText(productDetail.getInfo().getType());
                tvSpec4.setText("");
                tvSpec5.setText(productDetail.getInfo().getTheme());
                tvSpec6.setText(productDetail.getInfo().getStock());

                // "0".equals stays false on null, so any value other than "0", null included,
                // shows the info icon and the rebate text.
                if ("0".equals(productDetail.getInfo().getCan_distribtue())) {
                    ivInfo.setVisibility(View.GONE);
                    tvShare.setText("分享给好友");
                } else {
                    ivInfo.setVisibility(View.VISIBLE);
                    tvShare.setText("分享后有机会获得返利");
                }

                ImageUtil.load(getActivity(), Configuration.fetchImageUrl(productDetail.getInfo().getImage()), ivBanner);
                // The image base URL lets relative image paths in the description HTML resolve.
                webView.loadDataWithBaseURL(Configuration.imageBaseUrl(), productDetail.getInfo().getDescription(), "text/html", "UTF-8", "");

                // The four tags are added by an instance initializer inside an anonymous ArrayList
                // subclass.
                final List<String> strings = new ArrayList<String>(){{
                    add("保真货");
                    add("有证书");
                    add("一手货");
                    add("可直播");
                }};

                // Only the certificate tag depends on the response; the other three are always
                // shown.
                if ("0".equals(productDetail.getInfo().getHas_certification())) {
                    strings.remove("有证书");
                }

                // loadData runs again after each bid and at countdown end, so the old tag views
                // are cleared first to avoid duplicates.
                llTips.removeAllViews();

                for (int i = 0; i < strings.size(); i++) {
                    TextView tv = new TextView(getActivity());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // A 20dp gap follows each tag, and the icon sits 8dp from its text.
                    params.setMargins(0, 0, ToolUtils.dip2px(getActivity(), 20), 0);
                    tv.setCompoundDrawablePadding(ToolUtils.dip2px(getActivity(), 8));
                    tv.setLayoutParams(params);
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.product_tips_icon);
                    // setCompoundDrawables draws only with explicit bounds, so the icon is given
                    // its minimum size here.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    tv.setCompoundDrawables(drawable, null, null, null);
                    tv.setText(strings.get(i));
                    llTips.addView(tv);
                }

                // The content and bottom bar appear only once the detail has been applied.
                sv.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.VISIBLE);
            }
        });
	}

    /**
     * The "key" and "value" names must match the from array passed to SimpleAdapter in loadData.
     */
    private Map<String, String> keyValue(String key, String value) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", key);
        map.put("value", value);
        return map;
    }

	private void refreshPrice() {

        // Ticks that fire before the first detail has loaded send no request.
        if (mProductDetail != null) {
            WebRestService.postReq(new OrderService.GetBidLastPrice(mProductDetail.getInfo().getId()), new RSRequestListenerBase<BidLastPriceResponse>(mActivity) {
                @Override
                public void onSuccessResult(BidLastPriceResponse response) {
                    // Keeps the countdown in step with the times the server reports on each poll.
                    countdown.updateTime(ToolUtils.parseLong(response.getInfo().getStart_time()) * 1000, ToolUtils.parseLong(response.getInfo().getEnd_time()) * 1000);

                    // The floor is the last bid plus one step. An entry of 110.00 with a last
                    // price of 105 and a step of 10 gives 115, so the field jumps to "115.00". An
                    // entry of 120 would be left as typed, and the minimum would not be updated
                    // either.
                    double min = ToolUtils.parseDouble(response.getInfo().getPrice()) + ToolUtils.parseDouble(mProductDetail.getInfo().getPrice_step());
                    if (ToolUtils.parseDouble(editNumber.getNumber()) < min) {
                        String stringMin = String.format(Locale.US, "%.2f", min);
                        editNumber.setmMinValue(min);
                        editNumber.setNumber(stringMin);
                    }

                }
            }, false);
        }
    }

	@Click(R.id.ivCart)
	void ivCart() {
		// Opens the cart from this fragment when the cart icon is tapped.
		RouteTo.cart(this);
	}

    public void updateCartIcon() {
        WebRestService.postReq(new OrderService.GetCartList(), new RSRequestListenerBase<CartListResponse>(mActivity) {
            @Override
            public void onSuccessResult(CartListResponse resp) {
                // Skips the badge when init never created it, since showCartIcon uses mBadge
                // directly.
                if (mBadge != null)
                    showCartIcon(resp.getInfo().getCount());
            }
        });
    }

	/**
	 * Posts to the UI thread because it is called from a request callback; a count of zero or
	 * below hides the badge.
	 */
	public void showCartIcon(final int count) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
                if (count > 0) {
                    mBadge.setText(count + "");
                    mBadge.show();
                } else {
                    mBadge.hide();
                }
			}
		});

	}

	@Click(R.id.llShare)
	void ivShare() {
        // Tapping share does nothing until a detail response has been stored.
        if (mProductDetail != null) {
            ShareResource shareResource = new ShareResource(mProductDetail.getInfo().getName(),
                    mProductDetail.getInfo().getRecommend(),
                    mProductDetail.getInfo().getShare_url(),
                    Configuration.fetchImageUrl(mProductDetail.getInfo().getImage()));

            ShareService shareService = new ShareService(
                    mActivity, shareResource);

            shareService.openShare(12);
        }
	}

	@Click(R.id.ivInfo)
	void showInfo() {
		// The title and image URL go into the outgoing bundle before the web page is opened.
		mSendBirthMsg.putString("title", "分销流程");
		mSendBirthMsg.putString("imageUrl", Configuration.DISTRIBUTE_URL);
		RouteTo.web(this);
	}

	@Override
	protected String getActionTitle() {
		return "商品详情";
	}

	@Override
	public void onDestroyView() {
        // The countdown is released while its view still exists, before the base class tears the
        // view down.
        countdown.release();
		super.onDestroyView();
	}
}
