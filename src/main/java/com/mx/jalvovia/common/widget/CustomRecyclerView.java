/*
 * A FrameLayout whose three constructors each end by calling initView, an empty hook that a
 * subclass overrides to build its content.
 */
package com.mx.jalvovia.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CustomRecyclerView extends FrameLayout {

    public CustomRecyclerView(Context context) {
        super(context);
        // Runs inside the superclass constructor, before a subclass's field initializers, so an
        // override sees those fields still unset.
        initView();
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * 供子类初始化视图
     */
    protected void initView() {

    }

}
