/*
 * Full-screen dialog that shows a centred row of image buttons above a cancel button and animates
 * them in with rebound springs. showButtonDialog rebuilds the buttons through initButton and shows
 * the dialog. After 200 ms, initReboundAnimation reads their laid-out positions and startAnimation
 * releases the springs. Each button has X, Y and scale springs, and every spring update reaches
 * onSpringUpdate, which moves and scales all buttons. Tapping a button reports its index and
 * drawable resource to the ButtonOnClickListener and closes the dialog; the cancel button and
 * background only close it.
 */
package com.mx.jalvovia.common.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringSystemListener;
import com.facebook.rebound.SpringUtil;
import com.mx.jalvovia.utils.LogUtil;
import com.mx.jalvovia.utils.ToolUtils;
import com.mx.jalvovia_lib.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ButtonDialog extends Dialog implements SpringListener, SpringSystemListener {

    /**
     * Button width before conversion by ToolUtils.dip2px; button heights follow the first
     * drawable's aspect ratio.
     */
    final int ONEPICSIZE = 60;
    private ImageView ivButtonCancel;
    private RelativeLayout rlBackground;
    /**
     * Buttons from the latest initButton call, in order; an index here matches the position
     * reported on click and the entry in buttonSpringList.
     */
    private List<ImageView> ivButtons = new ArrayList<>();
    private Context context;
    /**
     * Horizontal space between neighbouring buttons.
     */
    private int btnMarginGap;
    /**
     * Space between the button row and the cancel button below it.
     */
    private int btnMarginBottom;
    /**
     * Bottom margin of the cancel button.
     */
    private int btnMarginCancel;
    private ButtonOnClickListener onClickListener;
    /**
     * Read in showButtonDialog; used to centre the row and as the horizontal start point of every
     * spring.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Pixel width of every button, set in initButton.
     */
    private int imageWidth;
    /**
     * Size of the first button read after layout; used to offset the spring start point.
     */
    private float btWidth;
    private float btHeight;

    /**
     * Receives the dialog, the button's index and the drawable resource id it was shown with.
     */
    public interface ButtonOnClickListener {
        void onClick(Dialog dialog, int position, int id);
    }

    public ButtonDialog(Context context, int btnMarginGap, int btnMarginBottom, int btnMarginCancel) {
        super(context);

        this.context = context;
        this.btnMarginGap = btnMarginGap;
        this.btnMarginBottom = btnMarginBottom;
        this.btnMarginCancel = btnMarginCancel;

        // The no-title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.buttom_dialog);

        Window win = getWindow();

        // Zero decor padding and a match-parent window let the layout cover the whole screen over
        // a transparent background.
        win.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        win.setAttributes(lp);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getAttributes().windowAnimations = R.style.ButtonDialogAnimation;

        initView(context);
    }

    /**
     * The cancel button and the background both close the dialog without calling the listener.
     */
    private void initView(Context context) {

        ivButtonCancel = (ImageView) this.findViewById(R.id.ivButtomCancel);
        ivButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disappearButton();
            }
        });

        rlBackground = (RelativeLayout) this.findViewById(R.id.rlBackground);
        rlBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disappearButton();
            }
        });
    }

    /**
     * A null context does nothing. At least one button resource is needed, since initButton reads
     * the first one.
     */
    public void showButtonDialog(Context context, ButtonOnClickListener onClickListener, int btnCancel, final int... buttons) {
        if (context != null) {
            this.context = context;
            this.onClickListener = onClickListener;
            this.screenWidth = ToolUtils.getScreenWidth(context);
            this.screenHeight = ToolUtils.getScreenHeight(context);

            initButton(btnCancel, buttons);
            this.show();
            // The delay gives the dialog time to lay out the new buttons, whose positions and
            // sizes initReboundAnimation reads.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    prepareAnimation();
                    startAnimation();
                }
            }, 200);
        }
    }

    public void initButton(int btnCancel, final int... buttons) {
        // The cancel button takes id n+1, so the n buttons, with ids 1 to n, can be placed above
        // it and each to the right of the id before it.
        ivButtonCancel.setId(buttons.length + 1);
        ivButtonCancel.setBackgroundResource(btnCancel);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivButtonCancel.getLayoutParams();
        layoutParams.bottomMargin = btnMarginCancel;
        ivButtonCancel.setLayoutParams(layoutParams);

        // Decoding bounds only reads the first drawable's size without loading pixels; its
        // height-to-width ratio then sizes every button.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), buttons[0], opts);
        // Divided in floating point, so a 90 by 120 image gives 0.75 rather than 0.
        double imageScale = (float) opts.outHeight / opts.outWidth;

        //动态设定图片宽高
        imageWidth = ToolUtils.dip2px(getContext(), ONEPICSIZE);
        // Example: a ratio of 0.75 and a width of 160 pixels make each button 120 pixels tall.
        int imageHeight = (int) (imageWidth * imageScale);


        // Centres the row: a 1080-pixel screen, 3 buttons of 160 pixels and 40-pixel gaps give
        // (1080 - 80 - 480) / 2 = 260 pixels on each side.
        int btnMarginSide = (screenWidth - (buttons.length - 1) * btnMarginGap - buttons.length * imageWidth) / 2;

        // Buttons from an earlier show are taken out, so only this call's buttons remain.
        for (int i = 0; i < ivButtons.size(); i++) {
            rlBackground.removeView(ivButtons.get(i));
        }
        ivButtons.clear();

        for (int i = 0; i < buttons.length; i++) {
            final int position = i;
            ImageView imageView = new ImageView(context);
            imageView.setId(i + 1);
            imageView.setImageResource(buttons[i]);
            imageView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the index and resource, then closes the dialog.
                    onClickListener.onClick(ButtonDialog.this, position, buttons[position]);
                    disappearButton();
                }
            });
            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
            // The first button gets the side margin on its left. Later buttons sit right of the
            // previous id with the gap, and the last also takes the side margin on its right. A
            // single button takes only the left margin.
            if (i == 0) {
                rlParams.leftMargin = btnMarginSide;
            } else if (i == buttons.length - 1) {
                rlParams.rightMargin = btnMarginSide;
                rlParams.addRule(RelativeLayout.RIGHT_OF, i);
                rlParams.leftMargin = btnMarginGap;
            } else {
                rlParams.addRule(RelativeLayout.RIGHT_OF, i);
                rlParams.leftMargin = btnMarginGap;
            }
            rlParams.bottomMargin = btnMarginBottom;
            // Every button is anchored above the cancel button, whose id is n+1.
            rlParams.addRule(RelativeLayout.ABOVE, buttons.length + 1);

            ivButtons.add(imageView);

            rlBackground.addView(imageView, rlParams);
            // Buttons stay invisible until startAnimation reveals each one.
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The hidden buttons remain in rlBackground until the next initButton call removes them.
     */
    public void disappearButton() {
        for (int i = 0; i < ivButtons.size(); i++) {
            ivButtons.get(i).setVisibility(View.INVISIBLE);
        }
        ivButtonCancel.setVisibility(View.INVISIBLE);
        this.dismiss();
    }

    // 动态生成btns
    private List<Map<String, Object>> buttonSpringList = new ArrayList<>();

    /**
     * Hold the configs from the last loop pass; each button gets its own random pair.
     */
    private SpringConfig CONVERGING;
    private SpringConfig SCALE;
    /**
     * Cancel button position read in initReboundAnimation; every button's vertical start is taken
     * from its y.
     */
    private float x;
    private float y;
    /**
     * Created anew on each initReboundAnimation call.
     */
    private SpringSystem springSystem;

    public void prepareAnimation() {
        initReboundAnimation(ivButtons);
    }

    /**
     * Rebuilds one map per button, holding the view under "name", its X, Y and scale springs and
     * their configs. Each map then gains the button's laid-out position under "endX" and "endY".
     */
    private void initReboundAnimation(final List<ImageView> buttons) {
        buttonSpringList.clear();
        springSystem = SpringSystem.create();
        springSystem.addListener(this);
        // X and Y share a slow config with tension 3 to 8 and friction 3 to 4; scale gets a
        // stiffer one with tension 40 to 80 and friction 4 to 5, so each button moves slightly
        // differently.
        for (int i = 0; i < buttons.size(); i++) {
            // create the spring
            CONVERGING = SpringConfig.fromOrigamiTensionAndFriction(3 + 5 * Math.random(), 3
                    + 1 * Math.random());
            SCALE = SpringConfig.fromOrigamiTensionAndFriction(40 + 40 * Math.random(), 4
                    + 1 * Math.random());

            final Spring buttonSpringX = springSystem.createSpring();
            final Spring buttonSpringY = springSystem.createSpring();
            final Spring buttonSpringScale = springSystem.createSpring();

            // The dialog listens to every spring, so any spring's update repositions all buttons.
            buttonSpringX.addListener(this);
            buttonSpringY.addListener(this);
            buttonSpringScale.addListener(this);

            buttonSpringX.setSpringConfig(CONVERGING);
            buttonSpringY.setSpringConfig(CONVERGING);
            buttonSpringScale.setSpringConfig(SCALE);
            Map<String, Object> map = new HashMap<>();
            map.put("name", buttons.get(i));
            map.put("buttonSpringX", buttonSpringX);
            map.put("buttonSpringXValue", CONVERGING);
            map.put("buttonSpringY", buttonSpringY);
            map.put("buttonSpringYValue", CONVERGING);
            map.put("buttonSpringScale", buttonSpringScale);
            map.put("buttonSpringScaleValue", SCALE);
            buttonSpringList.add(map);
        }

        x = ivButtonCancel.getX();
        y = ivButtonCancel.getY();
        if (ivButtons.get(0) == null) {
            LogUtil.loge("initReboundAnimation error::ivButtoms is null");
            return;
        }
        // All buttons are created with the same size, so the first one's size is used for each.
        btWidth = ivButtons.get(0).getWidth();
        btHeight = ivButtons.get(0).getHeight();
        // End positions are the buttons' laid-out places, so the springs carry each button back to
        // where initButton put it.
        for (int i = 0; i < buttonSpringList.size(); i++) {
            ImageView view = (ImageView) buttonSpringList.get(i).get("name");
            buttonSpringList.get(i).put("endX", view.getX());
            buttonSpringList.get(i).put("endY", view.getY());
        }
    }



    /**
     * Each button starts centred horizontally, with its top half its height above the cancel
     * button's top, and springs to its laid-out position while growing.
     */
    public void startAnimation() {
        // 按钮取消显示动画
        ObjectAnimator an = ObjectAnimator.ofFloat(ivButtonCancel, "Alpha", 0f, 1f);
        an.setDuration(300);
        an.start();
        ivButtonCancel.setVisibility(View.VISIBLE);
        // Index 0's springs are set here without making it visible; the loop later sets them again
        // and shows it.
        Spring buttonSpringX = (Spring) buttonSpringList.get(0).get("buttonSpringX");
        Spring buttonSpringY = (Spring) buttonSpringList.get(0).get("buttonSpringY");
        Spring buttonSpringScale = (Spring) buttonSpringList.get(0).get("buttonSpringScale");
        buttonSpringX.setCurrentValue(screenWidth / 2 - btWidth / 2);
        buttonSpringY.setCurrentValue(y - btHeight / 2);
        buttonSpringX.setEndValue((float) buttonSpringList.get(0).get("endX"));
        buttonSpringY.setEndValue((float) buttonSpringList.get(0).get("endY"));
        buttonSpringScale.setEndValue(1);
        if (ivButtons.size() > 0) {
            // Buttons start 40 ms apart from the middle outwards: for 3 buttons i runs 1, 0, 2,
            // and for 4 buttons 2, 1, 3, 0.
            int i = ivButtons.size() / 2;
            // The loop counter y hides the field y, which is why the runnable names the field as
            // ButtonDialog.this.y.
            for (int y = 0; y < ivButtons.size(); y++) {
                // alternate outwards from the middle button
                if (y % 2 == 0) {
                    i = i + y;
                } else {
                    i = i - y;
                }
                final int buttonIndex = i;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Spring buttonSpringX = (Spring) buttonSpringList.get(buttonIndex).get("buttonSpringX");
                        Spring buttonSpringY = (Spring) buttonSpringList.get(buttonIndex).get("buttonSpringY");
                        Spring buttonSpringScale = (Spring) buttonSpringList.get(buttonIndex).get("buttonSpringScale");
                        buttonSpringX.setCurrentValue(screenWidth / 2 - btWidth / 2);
                        buttonSpringY.setCurrentValue(ButtonDialog.this.y - btHeight / 2);
                        buttonSpringX.setEndValue((float) buttonSpringList.get(buttonIndex).get("endX"));
                        buttonSpringY.setEndValue((float) buttonSpringList.get(buttonIndex).get("endY"));
                        buttonSpringScale.setEndValue(1);
                        ivButtons.get(buttonIndex).setVisibility(View.VISIBLE);
                    }
                }, y * 40);
            }
        }
    }



    @Override
    public void onBeforeIntegrate(BaseSpringSystem spring) {

    }

    @Override
    public void onAfterIntegrate(BaseSpringSystem spring) {

    }

    /**
     * Maps the scale spring's 0 to 1 onto a scale of 0.6 to 1, so 0.5 gives 0.8, and copies the X
     * and Y springs onto every button.
     */
    @Override
    public void onSpringUpdate(Spring spring) {
        for (int i = 0; i < buttonSpringList.size(); i++) {
            ImageView view = (ImageView) buttonSpringList.get(i).get("name");
            Spring buttonSpringX = (Spring) buttonSpringList.get(i).get("buttonSpringX");
            Spring buttonSpringY = (Spring) buttonSpringList.get(i).get("buttonSpringY");
            Spring buttonSpringScale = (Spring) buttonSpringList.get(i).get("buttonSpringScale");
            // setting scale.
            float scale = (float) SpringUtil.mapValueFromRangeToRange(
                    buttonSpringScale.getCurrentValue(), 0, 1, 0.6, 1);
            view.setScaleX(scale);
            view.setScaleY(scale);
            // setting x,y.
            view.setX((float) buttonSpringX.getCurrentValue());
            view.setY((float) buttonSpringY.getCurrentValue());
        }
    }

    @Override
    public void onSpringAtRest(Spring spring) {
    }

    @Override
    public void onSpringActivate(Spring spring) {
    }

    @Override
    public void onSpringEndStateChange(Spring spring) {

    }
}
