/*
 * Pager adapter for an image banner with two modes. After addAll, each page shows the image of one
 * list item, whose address comes from fetchSrc. After addImg, a single page shows one image. Each
 * page is a new ResizableImageView loaded through Glide at 320 by 160, and the protected no-op
 * hooks let subclasses react to load success, failure and clicks for either mode.
 */
package com.mx.jalvovia.common.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mx.jalvovia.common.widget.ResizableImageView;
import com.mx.jalvovia.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class MyPagerAdapter<T> extends PagerAdapter {

	protected List<T> mList = new ArrayList<T>();
	protected String mSingleImg = "";
	protected boolean isSingleImg = false;

    private Context mContext;

	public MyPagerAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// Single-image mode always reports exactly one page, whatever the list holds.
		if (isSingleImg) {
			return 1;
		} else {
			return mList != null ? mList.size() : 0;
		}
	}

	public void addAll(List<T> bannerList) {
		// Switches back to list mode and replaces the contents; the list passed in is copied into
		// mList, so later changes to it are not seen.
		isSingleImg = false;
		mList.clear();
		mList.addAll(bannerList);
		notifyDataSetChanged();
	}

	public void addImg(String src) {
		// The list is left as it is; only the flag decides which mode instantiateItem uses.
		isSingleImg = true;
		mSingleImg = src;
		notifyDataSetChanged();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the image view itself as the page object, so identity is enough
		// here.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The cast relies on instantiateItem having returned a View.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final ResizableImageView iv = new ResizableImageView(mContext);
		final ViewPager viewPager = (ViewPager) container;
		if (isSingleImg) {
            Glide.with(mContext)
                    .load(mSingleImg)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false lets Glide still set the drawable or error image on
                            // iv.
                            imgLoadingFailed(mSingleImg);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            imgLoadingFinish(mSingleImg);
                            return false;
                        }
                    })
                    .override(320,160)
                    .into(iv);
			
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					imgItemClick(mSingleImg);
				}
			});
		} else if (ToolUtils.isEffective(mList)) {
			final T item = mList.get(position);
            Glide.with(mContext)
                    .load(fetchSrc(item))
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // As in single mode, returning false leaves Glide to set the image or
                            // error drawable.
                            imgLoadingFailed(mList, position, item);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            imgLoadingFinish(mList, position, item);
                            return false;
                        }
                    })
                    .override(320,160)
                    .into(iv);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					imgItemClick(mList, position, item);
				}
			});
		}

		// The view joins the pager at once, so destroyItem removes it even while its image loads.
		viewPager.addView(iv, 0);
		return iv;
	}

	protected void imgLoadingFinish(String src) {
	}

	protected void imgLoadingFinish(List<T> data, int position, T item) {
	}

	protected void imgLoadingFailed(String src) {
	}

	protected void imgLoadingFailed(List<T> data, int position, T item) {
	}

	protected void imgItemClick(String src) {
	}

	protected void imgItemClick(List<T> data, int position, T item) {
	}

	/**
	 * Subclasses override this to give each list item's image address.
	 */
	protected String fetchSrc(T item) {
		return "";
	}
}
