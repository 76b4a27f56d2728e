/*
 * Home screen made of three swipeable tabs (home list, live list, store list) under an action bar
 * that has a cart icon with a count badge. init labels the tabs and fetches the cart count. Each
 * resume can jump to a requested tab and fetches the count again. getCustomActionBar creates the
 * badge that showCartIcon later fills.
 */
package cn.oblatix.walkinggem.home;

import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.RouteTo;
import cn.oblatix.walkinggem.live.LiveListFragment;
import cn.oblatix.walkinggem.service.framework.RSRequestListenerBase;
import cn.oblatix.walkinggem.service.models.CartListResponse;
import cn.oblatix.walkinggem.service.request.OrderService;
import cn.oblatix.walkinggem.store.StoreListFragment;

import com.mx.jalvovia.base.CommonActionBar;
import com.mx.jalvovia.base.CommonTabFragment;
import com.mx.jalvovia.base.FragmentBase;
import com.mx.jalvovia.config.Constant;
import com.mx.jalvovia.service.WebRestService;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomeTabFragment extends CommonTabFragment {
    BadgeView mBadge;
    int mCartCount = 0;

    @Override
    protected Map<String, FragmentBase> fetchFragMap() {
        // LinkedHashMap keeps insertion order, so tab positions 0, 1 and 2 map to home, live and
        // store; the custom views set in init depend on that order.
        return new LinkedHashMap<String, FragmentBase>() {
            {
                put("首页", new HomeListFragment());
                put("直播间", new LiveListFragment());
                put("行走小店", new StoreListFragment());
            }
        };
    }

    @Override
    protected void init() {
        super.init();
        tabView.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimary));
        // The home tab keeps the text and image that the layout defines by default; the other two
        // tabs override both.
        View vhome = LayoutInflater.from(mActivity).inflate(R.layout.home_tab_layout, null);
        View vlive = LayoutInflater.from(mActivity).inflate(R.layout.home_tab_layout,null);
        ((TextView)vlive.findViewById(R.id.tvTabText)).setText("直播间");
        ((ImageView)vlive.findViewById(R.id.ivTabImage)).setImageResource(R.drawable.selector_vp_live);
        View vstore = LayoutInflater.from(mActivity).inflate(R.layout.home_tab_layout,null);
        ((TextView)vstore.findViewById(R.id.tvTabText)).setText("行走小店");
        ((ImageView)vstore.findViewById(R.id.ivTabImage)).setImageResource(R.drawable.selector_vp_store);

        tabView.getTabAt(0).setCustomView(vhome);
        tabView.getTabAt(1).setCustomView(vlive);
        tabView.getTabAt(2).setCustomView(vstore);

        updateCartIcon();
    }

    @Override
    public void onFragResume() {
        super.onFragResume();
        // A caller can put a tab index under "jumpTabId" to open that tab. Removing the key
        // afterwards makes the jump happen once, not on every resume.
        if (mTransferMap.get("jumpTabId") != null) {
            viewPager.setCurrentItem(((Integer) mTransferMap.get("jumpTabId")).intValue());
            mTransferMap.remove("jumpTabId");
        }
        updateCartIcon();
    }

    @Override
    protected String getActionTitle() {
        return "";
    }

    @Override
    protected Constant.ActionBarType getActionBarType() {
        return Constant.ActionBarType.COMMON_ACTION_BAR;
    }

    /**
     * Runs on init and on each resume. The count is shown only if the badge exists, which requires
     * the action bar's first right element to be an ImageView.
     */
    public void updateCartIcon() {
        WebRestService.postReq(new OrderService.GetCartList(), new RSRequestListenerBase<CartListResponse>(mActivity) {
            @Override
            public void onSuccessResult(CartListResponse resp) {
                if (mBadge != null) {
                    showCartIcon(resp.getInfo().getCount());
                }
            }
        }, false);
    }

    /**
     * Callers must ensure mBadge is not null, because this method does not check it. The update is
     * posted to the UI thread because it changes views. A count of 3 shows "3"; zero or a negative
     * count hides the badge.
     */
    public void showCartIcon(final int count) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(count>0){
                    mBadge.setText(""+count);
                    mBadge.show();
                }else{
                    mBadge.hide();
                }
            }
        });
    }

    @Override
    protected Toolbar getCustomActionBar() {

        // The right element list has a single entry, the trolley icon, so index 0 below is the
        // cart icon.
        CommonActionBar actionBar = new CommonActionBar.Builder(getActivity())
                .mRightElementList(
                        new ArrayList<Object>() {
                            {
                                add(R.drawable.ic_trolley);
                            }
                        })
                .mainTitle("行走的宝石")
                .mListener(new CommonActionBar.onActionBarClickListener() {
                    @Override
                    public void onElementClick(View subView, int position, Object data, CommonActionBar.VIEW_TYPE viewLocation) {
                        // Only the image on the right side opens the cart.
                        if (subView instanceof ImageView && viewLocation == CommonActionBar.VIEW_TYPE.VIEW_RIGHT) {
                            RouteTo.cart(HomeTabFragment.this);
                        }
                    }
                })
                .build();


        List<View> element = actionBar.getmRightViewList();
        if(element.get(0) instanceof ImageView){

            // The badge is attached to the cart icon view with 8sp text and no margin.
            mBadge = new BadgeView(mActivity, element.get(0));
            mBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP,8);
            // top-right corner of the cart icon
            mBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
            mBadge.setBadgeMargin(0);
        }
        return actionBar;
    }


}
