/*
 * A ViewPager whose height is always half of the width it is given. Its adapter accessors work in
 * MyPagerAdapter.
 */
package com.mx.jalvovia.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.mx.jalvovia.common.adapter.MyPagerAdapter;

/**
 * 图片轮播的ViewPager，高度为宽度的一半（与MyPagerAdapter加载的320x160图片同比例）
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    /**
     * The cast throws ClassCastException if some other adapter was set through setAdapter.
     */
    public MyPagerAdapter getPageAdapter() {
        return (MyPagerAdapter) getAdapter();
    }

    public void setPageAdapter(MyPagerAdapter adapter) {
        setAdapter(adapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken as given, whatever the spec mode. For example, a width of 720 gives a
        // height of 360.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY));
    }
}
