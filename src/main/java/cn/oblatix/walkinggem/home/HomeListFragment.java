/*
 * Home tab list that fetches the home page in one request and shows it as rows of banner images
 * under a swiping header pager. reqList sends the response's banner list to the rows and its
 * rotation list to the header. getHeadViewHolder builds the pager adapter and gives it to the
 * HomeListAdapter from getAdapter, which binds the header later. A tap on a row or on a pager
 * image routes through RouteTo.bannerSwitch with the item's target and rele.
 */
package cn.oblatix.walkinggem.home;

import android.support.v7.widget.RecyclerView;

import cn.oblatix.walkinggem.RouteTo;
import cn.oblatix.walkinggem.config.Configuration;
import cn.oblatix.walkinggem.service.framework.RSRequestListenerBase;
import cn.oblatix.walkinggem.service.models.HomePageResponse;
import cn.oblatix.walkinggem.service.request.HomeService;

import com.mx.jalvovia.base.CommonRecycleListFragment;
import com.mx.jalvovia.base.CommonTabFragment;
import com.mx.jalvovia.common.adapter.MyPagerAdapter;
import com.mx.jalvovia.common.adapter.MyRecycleViewAdapter;
import com.mx.jalvovia.common.interfaces.ListItemListener;
import com.mx.jalvovia.common.interfaces.SubFragmentInTab;
import com.mx.jalvovia.common.widget.MyViewPager;
import com.mx.jalvovia.service.WebRestService;

import java.util.List;

/**
 * 资讯列表
 */

public class HomeListFragment extends CommonRecycleListFragment<HomePageResponse.InfoEntity.BannerEntity> implements SubFragmentInTab {

    /**
     * Stored by setTabFragment, which passes the enclosing tab container to this fragment.
     */
    private CommonTabFragment mTabFragment;
    MyPagerAdapter<HomePageResponse.InfoEntity.BannerEntity> myPagerAdapter;

    @Override
    protected void init() {
        super.init();
        // super.init() runs first so that myListViewAdapter exists before the listener is
        // attached.
        myListViewAdapter.setCustomTouchListener(new ListItemListener<HomePageResponse.InfoEntity.BannerEntity>() {
            @Override
            public void onNormalViewClick(HomePageResponse.InfoEntity.BannerEntity item, String operation) {
                RouteTo.bannerSwitch(HomeListFragment.this, item.getTarget(), item.getRele(), mSendBirthMsg);
            }

            @Override
            public void onOtherViewClick(Object item, String operation, int viewType) {

            }
        });
    }

    @Override
    protected MyRecycleViewAdapter getAdapter() {

        // Must stay a HomeListAdapter: getHeadViewHolder casts myListViewAdapter to it.
        return new HomeListAdapter(mActivity);
    }

    @Override
    protected void reqList() {
        WebRestService.postReq(new HomeService.GetHomePage(), new RSRequestListenerBase<HomePageResponse>(mActivity) {
            @Override
            public void onSuccessResult(HomePageResponse resp) {

                // The "banner" list fills the ordinary rows; the "rotation" list below becomes the
                // header pager's data.
                dealWithResult(resp.getInfo().getBanner());

                myListViewAdapter.setTypeData(MyRecycleViewAdapter.HEADER, resp.getInfo().getRotation());
            }
        }, false);
    }

    @Override
    protected HomePageResponse.InfoEntity.BannerEntity fillMockItem(int i) {
        // Mock rows carry only an image, with no target or rele.
        HomePageResponse.InfoEntity.BannerEntity bannerEntity = new HomePageResponse.InfoEntity.BannerEntity();
        bannerEntity.setImage("http://pic2.52pk.com/files/130806/2776050_105646_2767.jpg");
        return bannerEntity;
    }

    @Override
    protected RecyclerView.ViewHolder getHeadViewHolder() {
        myPagerAdapter = new MyPagerAdapter<HomePageResponse.InfoEntity.BannerEntity>(mActivity) {

            @Override
            protected void imgItemClick(List<HomePageResponse.InfoEntity.BannerEntity> items, int position, HomePageResponse.InfoEntity.BannerEntity item) {
                RouteTo.bannerSwitch(HomeListFragment.this, item.getTarget(), item.getRele(), mSendBirthMsg);
            }

            @Override
            protected String fetchSrc(HomePageResponse.InfoEntity.BannerEntity item) {
                return Configuration.fetchImageUrl(item.getImage());
            }


        };
        ((HomeListAdapter) myListViewAdapter).setMyPagerAdapter(myPagerAdapter);

        return new HomeListAdapter.HeadViewHolder(new MyViewPager(mActivity));
    }

    @Override
    protected boolean isPaging() {
        return false;
    }

    @Override
    protected boolean ignoreActionBar() {
        return true;
    }

    @Override
    public void setTabFragment(CommonTabFragment tabFragment) {
        mTabFragment = tabFragment;
    }

}
