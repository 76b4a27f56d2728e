/*
 * Shows an hours:minutes:seconds countdown under a title, counting either to a start time or to an
 * end time. Callers set both times with updateTime or setTime, then startRefresh posts a runnable
 * that recomputes the remaining time each second, redraws the digits and stops once the time runs
 * out. judgeTimeCount picks the phase and title from the clock, and setTime(long) splits
 * milliseconds into fields formatted according to TimeType. stopRefresh ends the loop and clears
 * pending posts; release sets the stop flag, drops the listener and zeroes both times.
 */
package cn.oblatix.walkinggem.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.oblatix.walkinggem.R;

public class CountDownItemView extends LinearLayout {

    public LinearLayout llInnerLayout;
    public LinearLayout llCountDownTime;
    public TextView tvHours;
    public TextView tvMinutes;
    public TextView tvSeconds;
    public TextView tvTitle;
    View vPaddingLeft;
    String TAG = "CountDownView";


    private boolean alreadyInflated = false;


    private int timeTextSize = 12;
    private int timeTextColor = Color.WHITE;

    private int gravity;

    /**
     * These are read by index in the constructor, in this order: 0 is text size, 1 is text color,
     * 2 is gravity.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.textSize,
            android.R.attr.textColor,
            android.R.attr.gravity
    };

    /**
     * Boxed Longs start as null, so updateTime or setTime with both times must run before
     * judgeTimeCount or startRefresh.
     */
    private Long startTime, endTime;

    private String mTitle;

    private long mDay;

    private onTimeListener mTimeListener;

    private TimeType mTimeType = TimeType.HMS;

    /**
     * Sets this view's counter only; onLoopSecond fires when the ticks run it down to 0.
     */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public interface onTimeListener {
        void onLoopSecond(long time);

        void onEndTime();
    }

    public void setmTimeListener(onTimeListener mListener) {
        mTimeListener = mListener;
    }

    public CountDownItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();

        final TypedArray ta = context.obtainStyledAttributes(attrs, ATTRS);
        // When an attribute is absent, the defaults fall back to the field values: 12 px for size
        // and white for color.
        timeTextSize = ta.getDimensionPixelSize(0, timeTextSize);
        timeTextColor = ta.getColor(1, timeTextColor);
        gravity = ta.getInt(2, timeTextColor);
        // initView has already inflated, so a size or color given in XML is applied here.
        if (ta.hasValue(0)) {
            tvHours.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
            tvMinutes.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
            tvSeconds.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
        }
        // Color is applied to the three digit fields only, so the title keeps its layout color.
        if (ta.hasValue(1)) {
            tvHours.setTextColor(timeTextColor);
            tvMinutes.setTextColor(timeTextColor);
            tvSeconds.setTextColor(timeTextColor);
        }
        ta.recycle();
    }

    public CountDownItemView(Context context) {
        this(context, null);
        initView();
    }

    private void initView() {
        // The chained constructors call initView more than once, and onFinishInflate checks the
        // same flag. The flag keeps the layout from being added twice.
        if (!alreadyInflated) {
            alreadyInflated = true;

            inflate(getContext(), R.layout.count_down_item_view, this);
            tvHours = (TextView) findViewById(R.id.tvHours);
            tvMinutes = (TextView) findViewById(R.id.tvMinutes);
            tvSeconds = (TextView) findViewById(R.id.tvSeconds);
            tvTitle = (TextView) findViewById(R.id.tvTitle);

            llCountDownTime = (LinearLayout) findViewById(R.id.llCountDownTime);
            llInnerLayout = (LinearLayout) findViewById(R.id.llInnerLayout);
        }
        // The Handler binds to the looper of the thread that constructs the view, and the tick
        // runnable runs there.
        mHandler = new Handler();
    }

    public CountDownItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView();
    }

    Handler mHandler;

    /**
     * True means no tick loop is running. startRefresh posts only when it is true, so repeated
     * calls don't start a second loop.
     */
    boolean mStopHandler = true;
    /**
     * This is the period of onLoopSecond in ticks. After each call loopCount resets to 5, so with
     * one-second ticks the listener hears about every five seconds.
     */
    final int constCount = 5;
    int loopCount = 0;

    public void startRefresh() {
        if (mStopHandler) {
            mStopHandler = false;
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    long time = judgeTimeCount();
                    if (time > 0) {
                        // Starting from loopCount 0, the first tick decrements it to -1 and fires
                        // at once, then fires again on every fifth tick.
                        if (--loopCount <= 0) {
                            loopCount = constCount;
                            if (mTimeListener != null) {
                                mTimeListener.onLoopSecond(time);
                            }
                        }
                        setTime(time);
                    } else {
                        // With a listener, the end is left to it to show; onEndTime fires once.
                        if (mTimeListener != null) {
                            mTimeListener.onEndTime();
                            mStopHandler = true;
                        } else {
                            tvTitle.setText("拍卖已经结束");
                            llInnerLayout.setVisibility(View.GONE);
                            mStopHandler = true;
                        }
                    }


                    // Reposting from inside the runnable makes the one-second loop. stopRefresh
                    // sets the flag and removes pending posts, so no further tick runs.
                    if (!mStopHandler) {
                        mHandler.postDelayed(this, 1000);
                    }
                }
            });
        }
    }

    public void stopRefresh() {
        mStopHandler = true;
        mHandler.removeCallbacksAndMessages(null);
    }


    public void updateTime(long begin, long end) {
        startTime = begin;
        endTime = end;
    }

    public void setTime(long begin, long end, int colorId) {
        if (getContext() != null) {
            updateTime(begin, end);
            setTime(judgeTimeCount());
            setTextColor(colorId);
        }
    }

    private long judgeTimeCount() {
        long currentTime = System.currentTimeMillis();
        long tempTime = 0;
        // Example: with start at 10:00, end at 11:00 and now at 10:30, this returns the end-phase
        // title and 30 minutes. Once now reaches the end, the result is zero or negative, which
        // callers treat as finished.
        if (startTime > currentTime) {
            mTitle = "距开始 ";
            tempTime = startTime - currentTime;
        } else if (startTime <= currentTime && currentTime < endTime) {
            mTitle = "距结束  ";
            tempTime = endTime - currentTime;
        } else {
            mTitle = "拍卖已结束";
            tempTime = endTime - currentTime;
        }
        return tempTime;
    }

    public void setTime(long millis, int colorId, String title) {
        if (getContext() != null) {
            setTitle(title);
            setTime(millis);
            setTextColor(colorId);
        }
    }

    /**
     * Example: 90061000 ms gives timeSecond 90061, day 1, hour 1, minute 1, second 1. HMS shows
     * 25:01:01, and DHMS shows 01:01:01 with the title plus "1天".
     */
    private void setTime(long millis) {
        if (getContext() != null) {
            // Zero or negative hides the digits and shows only the title last chosen by
            // judgeTimeCount or setTitle.
            if (millis <= 0) {
                llInnerLayout.setVisibility(GONE);
                tvTitle.setText(mTitle);
            } else {
                if (tvHours != null && tvMinutes != null && tvSeconds != null) {
                    long timeSecond = millis / 1000;
                    long day = timeSecond / 3600 / 24;
                    long hour = timeSecond % (3600 * 24) / 3600;
                    long minute = timeSecond % (3600 * 24) % 3600 / 60;
                    long second = timeSecond % (3600 * 24) % 3600 % 60;

                    llInnerLayout.setVisibility(VISIBLE);

                    if (mTimeType == TimeType.HMS) {
                        // HMS folds days into the hours field, so it can exceed two digits, such
                        // as 25 or 100.
                        tvHours.setText(formatFillZero2((hour + day * 24) + ""));

                    } else {
                        tvHours.setText(formatFillZero2((hour) + ""));

                    }
                    tvMinutes.setText(formatFillZero2((minute) + ""));
                    tvSeconds.setText(formatFillZero2((second) + ""));
                    mDay = day;
                    // In HMS mode the title is left untouched, so the day count never appears
                    // there.
                    if (mTimeType == TimeType.DHMS) {
                        if (mDay > 0) {

                            tvTitle.setText(mTitle + mDay + "天");
                        } else {
                            tvTitle.setText(mTitle);
                        }
                    }
                }
            }
        }
    }

    public static String formatFillZero2(String timeStr) {
        // Only one-character strings are padded: "7" becomes "07", while "12" and "125" come back
        // unchanged.
        switch (timeStr.length()) {
            case 1:
                timeStr = "0" + timeStr;
                break;
        }
        return timeStr;
    }

    public void setTextColor(int colorId) {
        // colorId is a resource id. Zero or negative leaves the current colors, so callers can
        // pass 0 to skip recoloring.
        if (colorId > 0) {

            tvHours.setTextColor(getResources().getColor(colorId));
            tvMinutes.setTextColor(getResources().getColor(colorId));
            tvSeconds.setTextColor(getResources().getColor(colorId));
        }
    }

    public void setTitle(String title) {
        mTitle = title;
        tvTitle.setText(title);
    }

    @Override
    protected void onFinishInflate() {
        // This shares the alreadyInflated flag with initView, so whichever runs first inflates the
        // layout and the other skips it.
        if (!alreadyInflated) {
            alreadyInflated = true;

            inflate(getContext(), R.layout.count_down_item_view, this);
            tvHours = (TextView) findViewById(R.id.tvHours);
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

    public void release() {
        // The pending tick still runs once. With both times zeroed and the listener cleared, it
        // takes the no-listener branch, shows the ended title and does not repost.
        mStopHandler = true;
        mTimeListener = null;
        startTime = 0l;
        endTime = 0l;
    }

    public enum TimeType {
        HMS, DHMS;
    }

    /**
     * Only the next setTime redraw is affected, and HMS is the default.
     */
    public void setTimeType(TimeType mType) {
        this.mTimeType = mType;
    }
}
