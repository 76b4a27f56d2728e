/*
 * A countdown row showing hours, minutes and seconds, and in one mode a day count in its title,
 * first toward a start time and then toward an end time. Callers store the two times with
 * updateTime or setTime(start, end, color), then call startRefresh, which runs a Handler loop once
 * a second: judgeTimeCount picks the target and the title, and setTime(long) splits the remaining
 * milliseconds into fields. The loop stops on stopRefresh, on release, or when the end is reached,
 * where an optional listener takes over the end handling. The layout is inflated once, guarded by
 * alreadyInflated.
 */
package cn.oblatix.walkinggem.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.oblatix.walkinggem.R;

public class CountDownView extends LinearLayout {

    String TAG = "CountDownView";
    public LinearLayout llInnerLayout;
    public LinearLayout llCountDownTime;
    public TextView tvHours;
    public ImageView ivCountdown;
    public TextView tvMinutes;
    public TextView tvSeconds;
    public TextView tvTitle;
    private Long startTime;
    private Long endTime;
    /**
     * Read by index in the three-argument constructor: 0 is textSize, 1 is textColor, 2 is
     * gravity, so the order here must match those indexes.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.textSize,
            android.R.attr.textColor,
            android.R.attr.gravity
    };
    private boolean alreadyInflated = false;

    /**
     * Replaced by an XML textSize and applied with COMPLEX_UNIT_PX, so the value is in pixels, not
     * sp.
     */
    private int timeTextSize = 12;              // 单位pix
    private int timeTextColor = Color.WHITE;   // 默认白色
    private long mDay;

    private TimeType mTimeType = TimeType.HMS;

    private String mTitle;
    /**
     * When null, the end of the countdown is handled inside the view: the ended text is shown and
     * the digits are hidden.
     */
    private onTimeListener mTimeListener;
    
    public void setmTimeListener(onTimeListener timeListener) {
        this.mTimeListener = timeListener;
    }

    public CountDownView(Context context) {
        // The chain ends in the three-argument constructor, which already calls initView; the flag
        // keeps this second call from inflating again.
        this(context, null);
        initView();
    }

    Handler mHandler ;

    private void initView() {
        // The constructors chain into one another and each calls initView, so without this flag
        // the layout would be added more than once.
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.count_down_view, this);
            tvHours = (TextView) findViewById(R.id.tvHours);
            ivCountdown = (ImageView) findViewById(R.id.ivCountdown);
            tvMinutes = (TextView) findViewById(R.id.tvMinutes);
            tvSeconds = (TextView) findViewById(R.id.tvSeconds);
            tvTitle = (TextView) findViewById(R.id.tvTitle);
             llCountDownTime = (LinearLayout) findViewById(R.id.llCountDownTime);
             llInnerLayout = (LinearLayout) findViewById(R.id.llInnerLayout);
        }
        mHandler = new Handler();
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        timeTextSize = a.getDimensionPixelSize(0, timeTextSize);
        timeTextColor = a.getColor(1, timeTextColor);
        gravity = a.getInt(2, timeTextColor);
        // initView has already inflated, so a size or color given in XML is applied here.
        if (a.hasValue(0)) {
            tvHours.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
            tvMinutes.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
            tvSeconds.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
        }
        if (a.hasValue(1)) {
            tvHours.setTextColor(timeTextColor);
            tvMinutes.setTextColor(timeTextColor);
            tvSeconds.setTextColor(timeTextColor);
        }
        a.recycle();
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView();
    }

    public void setDrawableResource(int res) {
        ivCountdown.setImageDrawable(getResources().getDrawable(res));
    }

    /**
     * True while no loop is running; startRefresh only posts when it is true, so repeated calls do
     * not start a second one-second loop.
     */
    boolean mStopHandler = true;
    final int constCount = 5;
   /**
    * Each view counts its own ticks. Starting at 0, the first tick fires onLoopSecond, then every
    * fifth tick does, about every 5 s.
    */
   int loopCount = 0;
    public void startRefresh() {
        // The first tick is posted at once; later ticks are reposted 1000 ms apart from inside the
        // Runnable.
        if (mStopHandler) {
            mStopHandler = false;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    long time = judgeTimeCount();
                    // A positive value covers both phases, because judgeTimeCount moves from the
                    // start to the end target on its own, so the loop keeps running across the
                    // start time.
                    if (time > 0) {
                        loopCount--;
                        if (loopCount <= 0) {
                            loopCount = constCount;
                            if (mTimeListener != null) {
                                mTimeListener.onLoopSecond(time);
                            }
                        }
                        setTime(time);
                    } else {
                        if (mTimeListener != null){
                            mTimeListener.onEndTime();
                            // Setting the flag makes the check below skip the repost, so this tick
                            // is the last.
                            mStopHandler = true;
                        }else {
                            tvTitle.setText("拍卖已经结束");
                            llInnerLayout.setVisibility(GONE);
                            mStopHandler = true;
                        }
                    }

                    if (!mStopHandler) {
                        mHandler.postDelayed(this, 1000);
                    }
                }
            });
        }
    }

    public void stopRefresh() {
        // Clearing the flag lets a later startRefresh start again, and removing callbacks drops a
        // tick already queued on this Handler.
        mStopHandler = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * endTime is a boxed Long; it must be set through updateTime or setTime before this is called.
     */
    public boolean isFinish() {
        long currentTime = System.currentTimeMillis();
        return currentTime >= endTime;
    }

    public void updateTime(long startT, long endT) {
        startTime = startT;
        endTime = endT;
    }

    /**
     * Renders once straight away without starting the loop; a colorResId of 0 or less leaves the
     * text colors as they are.
     */
    public void setTime(long startT, long endT, int colorResId) {
        if (getContext() == null) {
            return ;
        }
        updateTime(startT, endT);
        setTime(judgeTimeCount());
        setTextColor(colorResId);
    }

    /**
     * Returns ms until the start, then ms until the end, and a value <= 0 once ended. It also sets
     * mTitle, which setTime(long) shows.
     */
    private long judgeTimeCount() {
        long currentTime = System.currentTimeMillis();
        // startTime and endTime are boxed Longs, so both must have been stored before this runs.
        if (startTime > currentTime) {
            mTitle = "距开始 ";
            return startTime - currentTime;
        } else if (startTime <= currentTime && currentTime < endTime) {
            mTitle = "距结束  ";
            return endTime - currentTime;
        } else {
            mTitle = "拍卖已结束";
            return endTime - currentTime;
        }
    }

    private void setTime(long time) {
        if (getContext() == null) {
            return;
        }
        // At or past the end only the title is left, holding the ended text that judgeTimeCount
        // placed in mTitle.
        if (time <= 0) {
            llInnerLayout.setVisibility(View.GONE);
            tvTitle.setText(mTitle);
            return;
        }
        if (tvHours == null || tvMinutes == null || tvSeconds == null) {
            return;
        }
        // Example: 90061000 ms is 90061 s, giving day 1, hour 1, minute 1, second 1.
        long timeSecond = time / 1000;
        long day = timeSecond / (86400);
        long hour = ((timeSecond % (86400)) / 3600);
        long minute = ((timeSecond % (86400) % 3600) / 60);
        // Since 86400 is a multiple of 3600, taking the remainder by 3600 first still yields the
        // seconds within the minute.
        long second = (timeSecond % 3600 % 60);
        llInnerLayout.setVisibility(View.VISIBLE);
        if (mTimeType == TimeType.HMS) {
            // HMS folds days into hours, so the example above shows "25", and five days show
            // "120".
            tvHours.setText(formatFillZero2(hour + 24 * day + ""));
        } else {
            tvHours.setText(formatFillZero2(hour + ""));
        }

        tvMinutes.setText(formatFillZero2(minute + ""));
        tvSeconds.setText(formatFillZero2(second + ""));
        mDay = day;
        // Only DHMS writes the title while counting; in HMS the title keeps whatever text it
        // already had.
        if (mTimeType == TimeType.DHMS) {
            if (mDay > 0) {
                tvTitle.setText(mTitle + mDay + "天");
            } else {
                tvTitle.setText(mTitle);
            }
        }

    }

    /**
     * Pads only one-character strings: "5" becomes "05", while "12" and "120" are returned
     * unchanged.
     */
    public static String formatFillZero2(String timeStr) {
        switch (timeStr.length()) {
            case 1:
                timeStr = "0" + timeStr;
                break;
        }
        return timeStr;
    }

    public void setTextColor(int resId) {
        // resId is a color resource id; the title keeps its own color.
        if (resId > 0) {
            tvHours.setTextColor(getResources().getColor(resId));
            tvMinutes.setTextColor(getResources().getColor(resId));
            tvSeconds.setTextColor(getResources().getColor(resId));
        }
    }

    public void setTitle(String title) {
        // mTitle is overwritten by judgeTimeCount on the next tick or setTime call.
        this.mTitle = title;
        tvTitle.setText(title);
    }

    public void release() {
        // The callback already queued is not removed and still runs once; with both times at 0 it
        // takes the ended branch and, with no listener, shows the ended text.
        mStopHandler = true;
        mTimeListener = null;
        startTime = 0L;
        endTime = 0L;
    }

    @Override
    protected void onFinishInflate() {
        // Every constructor calls initView first, which sets the flag, so by this point the layout
        // is already in place.
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.count_down_view, this);
            tvHours = (TextView) findViewById(R.id.tvHours);
            ivCountdown = (ImageView) findViewById(R.id.ivCountdown);
            tvMinutes = (TextView) findViewById(R.id.tvMinutes);
            tvSeconds = (TextView) findViewById(R.id.tvSeconds);
            tvTitle = (TextView) findViewById(R.id.tvTitle);

            tvHours.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
            tvMinutes.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
            tvSeconds.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
        }
        super.onFinishInflate();
    }

    /**
     * onLoopSecond fires on the first tick and then on every fifth one; onEndTime fires on the
     * tick that finds no time left, after which the loop stops.
     */
    public interface onTimeListener {
        /**
         * 每5秒回调一次
         *
         * @param time 剩余毫秒数
         */
        public void onLoopSecond(long time);

        public void onEndTime();
    }

    /**
     * Takes effect at the next render, not on text already shown.
     */
    public void setTimeType(TimeType timeType) {
        this.mTimeType = timeType;
    }

    private int gravity;

    /**
     * 倒计时显示格式
     */
    public enum TimeType {
        /**
         * 00:00:00，小时数包含天数
         */
        HMS,
        /**
         * 00天00:00:00
         */
        DHMS
    }

}
