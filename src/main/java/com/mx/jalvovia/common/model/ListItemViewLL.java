/*
 * Vertical or horizontal LinearLayout base for list rows that bind a data item and keep a
 * ListItemListener. Subclasses implement bind and report clicks through mCustomListener, which
 * stays null until the setter is called.
 */
package com.mx.jalvovia.common.model;

import android.content.Context;
import android.widget.LinearLayout;

import com.mx.jalvovia.common.interfaces.ListItemListener;
import com.mx.jalvovia.common.interfaces.ListItemView;

public abstract class ListItemViewLL<T> extends LinearLayout implements ListItemView<T> {
    protected ListItemListener<T> mCustomListener;

    public ListItemViewLL(Context context) {
        super(context);
    }

    public void setmCustomListener(ListItemListener<T> mCustomListener) {
        this.mCustomListener = mCustomListener;
    }
}
