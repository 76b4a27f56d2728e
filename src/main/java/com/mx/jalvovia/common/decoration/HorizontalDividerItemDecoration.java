/*
 * Draws a solid horizontal line under each list item except the last. getItemOffsets reserves
 * mSize pixels below an item, and onDraw paints a rectangle in the Builder's colour into that gap
 * for each attached child. Both methods skip the last adapter position, so the list ends without a
 * line.
 */
package com.mx.jalvovia.common.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 纵向列表的分隔线：画在每一项（最后一项除外）的下方
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mSize;

    private HorizontalDividerItemDecoration(Builder builder) {
        mPaint.setColor(builder.mColor);
        mSize = builder.mSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Compared with the adapter's full item count, not the visible children, so only the real
        // last item gets no gap.
        boolean isLast = position == state.getItemCount() - 1;
        // E.g. with size 2 and 5 items, positions 0 to 3 get a 2px bottom gap and position 4 gets
        // none.
        outRect.set(0, 0, 0, isLast ? 0 : mSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The line spans the width inside the RecyclerView's horizontal padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) continue;
            // Adding translationY keeps the line with its item while it moves in an animation.
            int top = child.getBottom() + (int) child.getTranslationY();
            c.drawRect(left, top, right, top + mSize, mPaint);
        }
    }

    public static class Builder {
        private final Context mContext;
        /**
         * Stays 0 unless colorResId is called, and 0 is a fully transparent colour, so the gap
         * shows but no line is drawn.
         */
        private int mColor;
        /**
         * Defaults to a one-pixel line.
         */
        private int mSize = 1;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder colorResId(int colorResId) {
            // Resolves the resource right away with the Builder's context, so the colour is fixed
            // before build runs.
            mColor = ContextCompat.getColor(mContext, colorResId);
            return this;
        }

        /**
         * 线宽（像素）
         */
        public Builder size(int size) {
            mSize = size;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
