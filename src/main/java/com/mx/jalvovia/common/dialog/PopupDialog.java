/*
 * Builds a bottom-anchored or right-anchored popup dialog with a transparent, padding-free window
 * that is cancelled by the back key or an outside touch. The constructor sets the window up, picks
 * the slide-in animation and gravity from the AnimationType, and then hands control to the
 * subclass's initView. A show listener then sizes the window against the screen size recorded at
 * construction. A null type skips both the animation setup and the resize.
 */
package com.mx.jalvovia.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mx.jalvovia.utils.ToolUtils;
import com.mx.jalvovia_lib.R;

/**
 * 弹出层
 * 可以设置是从右移动进入屏幕，还是从下面移动
 */
public abstract class PopupDialog extends Dialog {


    /**
     * Picks both the window animation style and the gravity, and later how onShow sizes the
     * window.
     */
    public enum AnimationType {
        FROMBOTTOM, FROMRIGHT
    }

    private Context context;

    private int screenHeight;

    private int screenWidth;

    private AnimationType type;

    private View mWholeDialog;//整个dialog的内容


    /**
     * Subclasses' initView runs inside this constructor, before their own field initializers.
     * wholeDialogId must be a view inside contentViewId.
     */
    public PopupDialog(Context context, AnimationType type, int contentViewId, int wholeDialogId) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentViewId);
        Window win = getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Screen size is read once here, so onShow keeps using these values even if the screen
        // changes later.
        screenHeight = ToolUtils.getScreenHeight(context);
        screenWidth = ToolUtils.getScreenWidth(context);
        this.type = type;
        // Looked up after setContentView so the id can resolve. The FROMBOTTOM branch of onShow
        // reads its height, so it must be found for that type.
        mWholeDialog = findViewById(wholeDialogId);
        if (type != null) {
            Window window = getWindow();
            switch (type) {
                case FROMBOTTOM:
                    window.getAttributes().windowAnimations = R.style.PopupDialogFromBottomAnimation;//设置弹出框出现和消失动画
                    window.setGravity(Gravity.BOTTOM);
                    break;
                case FROMRIGHT:
                    window.getAttributes().windowAnimations = R.style.PopupDialogFromRightAnimation;
                    window.setGravity(Gravity.RIGHT);
                    break;
            }
        }
        this.initView(context);
        this.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (type == null) {
                    return;
                }
                Window win = getWindow();
                WindowManager.LayoutParams lp = win.getAttributes();
                switch (type) {
                    case FROMBOTTOM:
                        // Height is measured only once the dialog is shown and laid out. The cap
                        // is computed with integer division first, so 1920/3*2 gives 640*2 = 1280:
                        // content 900 px tall wraps, and content 1500 px tall is clipped to 1280.
                        if (mWholeDialog.getHeight() < screenHeight / 3 * 2) {
                            lp.width = screenWidth;
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        } else {
                            lp.width = screenWidth;
                            lp.height = screenHeight / 3 * 2;
                        }
                        break;
                    case FROMRIGHT:
                        lp.height = screenHeight;
                        // The panel takes the full height and two thirds of the width, so a 1080
                        // px wide screen gives 720.
                        lp.width = screenWidth / 3 * 2;
                        break;
                }
                // The changed params only take effect once they are set back on the window.
                win.setAttributes(lp);
            }
        });
    }

    public abstract void initView(Context context);

    public abstract void onItemClick(int position);
}
