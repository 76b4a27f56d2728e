/*
 * Binds home page banner entities to a RecyclerView: each ordinary row shows one image, and a
 * header row holds a swiping image pager. Ordinary rows build their image address with
 * Configuration.fetchImageUrl. The header pager's adapter is handed in from outside through
 * setMyPagerAdapter and is filled on the header's first bind.
 */
package cn.oblatix.walkinggem.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.config.Configuration;
import cn.oblatix.walkinggem.service.models.HomePageResponse;

import com.mx.jalvovia.common.adapter.MyPagerAdapter;
import com.mx.jalvovia.common.adapter.MyRecycleViewAdapter;
import com.mx.jalvovia.common.widget.MyViewPager;
import com.mx.jalvovia.utils.glide.ImageUtil;

import java.util.List;

public class HomeListAdapter extends MyRecycleViewAdapter<HomePageResponse.InfoEntity.BannerEntity, HomeListAdapter.ViewHolder> {
    MyPagerAdapter<HomePageResponse.InfoEntity.BannerEntity> myPagerAdapter;

    public HomeListAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.home_banner_list_item_view, parent));
    }

    @Override
    public void onItemBind(ViewHolder holder, HomePageResponse.InfoEntity.BannerEntity item) {
        ImageUtil.load(context, Configuration.fetchImageUrl(item.getImage()), holder.ivImage);
    }

    @Override
    public void onOtherItemBind(RecyclerView.ViewHolder holder, Object item, int type) {
        //暂时只有一种自定义type
        if (type == HEADER) {
            if (holder instanceof HeadViewHolder) {
                if (((HeadViewHolder) holder).myViewPager.getPageAdapter() == null) {
                    myPagerAdapter.addAll((List<HomePageResponse.InfoEntity.BannerEntity>) item);
                    ((HeadViewHolder) holder).myViewPager.setPageAdapter(myPagerAdapter);
                }
            }
        }

    }

    /**
     * Expects the item view itself to be a MyViewPager; any other view fails the cast in the
     * constructor.
     */
    public static class HeadViewHolder extends RecyclerView.ViewHolder {

        public MyViewPager myViewPager;

        public HeadViewHolder(View itemView) {
            super(itemView);
            myViewPager = (MyViewPager) itemView;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView ivImage;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.ivImage = (ImageView) rootView.findViewById(R.id.ivImage);
        }

    }

    public void setMyPagerAdapter(MyPagerAdapter<HomePageResponse.InfoEntity.BannerEntity> myPagerAdapter) {
        this.myPagerAdapter = myPagerAdapter;
    }
}
