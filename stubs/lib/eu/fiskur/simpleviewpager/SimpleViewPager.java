// Stand-in for SimpleViewPager (eu.fiskur.simpleviewpager), written from the app's callers: a swipeable
// pager of images loaded from URLs, with a row of dots that marks the page shown.
package eu.fiskur.simpleviewpager;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SimpleViewPager extends FrameLayout {

    private final ViewPager pager;
    private final LinearLayout indicator;
    private String[] urls = new String[0];
    private ImageURLLoader loader;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private boolean showIndicator;
    private int dotColor;
    private int selectedDotColor;

    public SimpleViewPager(Context context) {
        this(context, null);
    }

    public SimpleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dip(16);
        addView(indicator, indicatorParams);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    /**
     * One page per URL; loader fills each page's ImageView when the page is made.
     */
    public void setImageUrls(String[] imageUrls, ImageURLLoader imageLoader) {
        urls = imageUrls;
        loader = imageLoader;
        pager.setAdapter(new ImagePagerAdapter());
        updateIndicator();
    }

    /**
     * Shows one dot per page in color, the current page's dot in selectedColor.
     */
    public void showIndicator(int color, int selectedColor) {
        showIndicator = true;
        dotColor = color;
        selectedDotColor = selectedColor;
        updateIndicator();
    }

    public void setScaleType(ImageView.ScaleType type) {
        scaleType = type;
        for (int i = 0; i < pager.getChildCount(); i++) {
            ((ImageView) pager.getChildAt(i)).setScaleType(type);
        }
    }

    private void updateIndicator() {
        indicator.removeAllViews();
        if (!showIndicator) {
            return;
        }
        int size = dip(8);
        for (int i = 0; i < urls.length; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == pager.getCurrentItem() ? selectedDotColor : dotColor);
            View dotView = new View(getContext());
            dotView.setBackground(dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = params.rightMargin = size / 2;
            indicator.addView(dotView, params);
        }
    }

    private int dip(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(scaleType);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            loader.loadImage(imageView, urls[position]);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
