/*
 * A loading dialog with no title that shows the common_loading_dialog layout over a transparent
 * window background. A touch outside does not dismiss it.
 */
package com.mx.jalvovia.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.mx.jalvovia_lib.R;

/**
 * 网络请求时的加载对话框
 */
public class CommonLoadingDialogView extends Dialog {

    public CommonLoadingDialogView(Context context) {
        super(context);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_loading_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
    }
}
