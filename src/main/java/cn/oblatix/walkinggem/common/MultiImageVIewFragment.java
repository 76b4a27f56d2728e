/*
 * Shows a swipeable set of images passed in from the parent fragment, with a page indicator and a
 * return button. After the views are bound, init reads an image list from the parent's transfer
 * map under the IMAGES key and hands it to the pager as an array. Each page is then loaded through
 * ImageUtil after its URL is resolved with Configuration.fetchImageUrl.
 */
package cn.oblatix.walkinggem.common;

import android.widget.ImageView;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.config.Configuration;

import com.mx.jalvovia.base.FragmentBase;
import com.mx.jalvovia.utils.ToolUtils;
import com.mx.jalvovia.utils.glide.ImageUtil;

import eu.fiskur.simpleviewpager.ImageURLLoader;
import eu.fiskur.simpleviewpager.SimpleViewPager;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 多图浏览
 */
@EFragment(R.layout.multi_image_view)
public class MultiImageVIewFragment extends FragmentBase {
    @ViewById
    SimpleViewPager simpleViewPager;

    List<String> mImageArray;

    @AfterViews
    void init() {
        // If the key is absent, mImageArray stays null and the pager gets no URLs. The indicator
        // and scale type below are still set.
        if (mFatherFrag.getTransferMap().containsKey(MyTransferActionkey.IMAGES)) {
            mImageArray = (List<String>) mFatherFrag.getTransferMap().get(MyTransferActionkey.IMAGES);
        }

        if (ToolUtils.isEffective(mImageArray)) {
            String[] array = new String[mImageArray.size()];
            mImageArray.toArray(array);
            simpleViewPager.setImageUrls(array, new ImageURLLoader() {
                @Override
                public void loadImage(ImageView imageView, String imageURL) {
                    // The pager calls this once per page, and the stored entry goes through
                    // fetchImageUrl before loading.
                    ImageUtil.load(mActivity, Configuration.fetchImageUrl(imageURL), imageView);
                }
            });
        }

        simpleViewPager.showIndicator(getResources().getColor(R.color.white_transparent), getResources().getColor(R.color.colorAccent));
        simpleViewPager.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    protected boolean isShowAction() {
        return false;
    }

    @Click(R.id.ibtnReturn)
    void back() {
        fragBack();
    }
}
