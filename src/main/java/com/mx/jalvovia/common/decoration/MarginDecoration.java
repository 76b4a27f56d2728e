/*
 * Gives every RecyclerView item the same inset on all four sides, converting the spacing to pixels
 * once with the context's density in the constructor.
 */
package com.mx.jalvovia.common.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mx.jalvovia.utils.ToolUtils;

/**
 * 网格/瀑布流中每一项四周留出相同的间距（4dp）
 */
public class MarginDecoration extends RecyclerView.ItemDecoration {

    private final int mMargin;

    public MarginDecoration(Context context) {
        mMargin = ToolUtils.dip2px(context, 4);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items each add their own margin, so the gap between two items is twice
        // mMargin, e.g. 8dp, while the list edges get one margin.
        outRect.set(mMargin, mMargin, mMargin, mMargin);
    }
}
