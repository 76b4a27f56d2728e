/*
 * RelativeLayout base for list rows that holds a ListItemListener for subclasses to report clicks
 * through. It does not implement ListItemView, and the listener is null until set.
 */
package com.mx.jalvovia.common.model;

import android.content.Context;
import android.widget.RelativeLayout;

import com.mx.jalvovia.common.interfaces.ListItemListener;

public class ListItemViewRL<T> extends RelativeLayout {
    protected ListItemListener<T> mCustomListener;

    public ListItemViewRL(Context context) {
        super(context);
    }

    public void setmCustomListener(ListItemListener<T> mCustomListener) {
        this.mCustomListener = mCustomListener;
    }
}
