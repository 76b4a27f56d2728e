/*
 * Shows alert dialogs, list dialogs and toasts. Each first checks ToolUtils.isEffective so nothing
 * is shown on a null context or a finishing Activity. The InBackground variants post to a handler
 * on the main looper, so that check and the display happen later on the main thread, not when they
 * are called. getViewWidth measures a view with no size limits.
 */
package com.mx.jalvovia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import java.util.List;

/**
 * 对话框与提示工具类；InBackground方法可在任意线程调用，会切到主线程显示
 */
public class ViewUtil {

    /**
     * The callback for the list dialog. onCancelClick runs both for the cancel button and for a
     * back-key or outside-touch cancel.
     */
    public interface AlertdialogListChooseListener {
        void onItemClick(int position);

        void onCancelClick();
    }

    /**
     * Bound to the main looper, so posting to it works from any thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void showAlertDialog(Context context, String message) {
        // Shows one confirm button with no listener, so clicking it only dismisses the dialog.
        showAlertDialog(context, message, "确定", null, null, null);
    }

    /**
     * negativeText为null时不显示取消按钮
     */
    public static void showAlertDialog(Context context, String message,
                                       String positiveText, String negativeText,
                                       DialogInterface.OnClickListener onConfirmClickListener,
                                       DialogInterface.OnClickListener onCancelClickListener) {
        if (!ToolUtils.isEffective(context)) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, onConfirmClickListener);
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, onCancelClickListener);
        }
        builder.show();
    }

    /**
     * 列表选择对话框
     */
    public static void showAlertDialog(Activity activity, String title, List<String> items,
                                       final AlertdialogListChooseListener listener) {
        if (!ToolUtils.isEffective(activity)) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        // items must not be null. which is the index into items.
        builder.setItems(items.toArray(new String[items.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onItemClick(which);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancelClick();
            }
        });
        // A back key or outside touch cancels the dialog and lands here. The negative button
        // dismisses without cancelling, so onCancelClick runs once on either path.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancelClick();
            }
        });
        builder.show();
    }

    public static void showAlertDialogInBackground(final Context context, final String message) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // The context is checked when this runs on the main thread, not when the runnable
                // is posted.
                showAlertDialog(context, message);
            }
        });
    }

    public static void showAlertDialogInBackground(final Context context, final String message,
                                                   final String positiveText, final String negativeText,
                                                   final DialogInterface.OnClickListener onConfirmClickListener,
                                                   final DialogInterface.OnClickListener onCancelClickListener) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                showAlertDialog(context, message, positiveText, negativeText, onConfirmClickListener, onCancelClickListener);
            }
        });
    }

    public static void showTips(Context context, CharSequence text) {
        if (ToolUtils.isEffective(context)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showTipsInBackground(final Context context, final CharSequence text) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                showTips(context, text);
            }
        });
    }

    /**
     * 未布局的View也能得到宽度：按内容测量
     */
    public static int getViewWidth(View view) {
        // With UNSPECIFIED in both directions, the result is the content's natural width and
        // ignores the parent and layout params.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }
}
