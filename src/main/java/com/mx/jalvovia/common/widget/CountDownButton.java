/*
 * A Button that counts down a number of seconds, showing the seconds left and staying unclickable
 * until the time runs out, then restoring its earlier label. On every tick the remaining seconds
 * for its timer serial are written into a static list shared by all instances. A button created
 * later can therefore pick up an unfinished countdown from its constructor through resumeCount. An
 * optional listener receives each tick and the timeout.
 */
package com.mx.jalvovia.common.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class CountDownButton extends Button {
    /**
     * 定时器序号，用于同一个页面多计数器使用的场景
     */
    private int timerSerial = 0;
    /**
     * 用于保存按钮文字
     */
    private String oriStr = "";
    /**
     * 用于保存所有控件计数的时长的列表，默认为0，用于从其他界面返回恢复计时使用的场景
     * 类成员
     */
    private static List<Integer> timerList = new ArrayList<Integer>();
    /**
     * 是否是计数恢复的标识位
     */
    private boolean isResume = false;

    public CountDownButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Runs while timerSerial still holds 0, so a newly constructed button can only resume slot
        // 0; setTimerSerial only affects later startCount calls.
        resumeCount();
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        resumeCount();
    }

    public CountDownButton(Context context) {
        super(context);

        resumeCount();
    }


    /**
     * 计时器
     */
    private CountDownTimer mTimer = null;

    /**
     * 判断是否需要恢复定时器
     */
    private void resumeCount() {
        //如果序号已经保存，并且序号对应的时间大于0，则进行恢复
        if (timerList.size() > timerSerial
                && timerList.get(timerSerial) > 0) {
            // The saved value is whole seconds, so a resumed count restarts from the last
            // truncated second.
            startCount(timerList.get(timerSerial));
            isResume = true;
        }
    }

    /**
     * 开始计数
     */
    public void startCount(int sec) {

        //用于保存原始文字
        oriStr = getText().toString();

        // Counts sec*1000 ms in 1000 ms steps; for 60 that is 60000 ms, and a tick with 59400 ms
        // left shows "59s后可重试" because the division truncates.
        mTimer = new CountDownTimer(sec * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (null != mListener) {
                    mListener.onTick(millisUntilFinished);
                }
                setClickable(false);
                String text = String.valueOf(millisUntilFinished / 1000) + "s后可重试";

                // Growing the list with add only works when timerSerial equals the current size,
                // so serials are expected to be used in order from 0.
                if (timerList.size() > timerSerial) {
                    timerList.set(timerSerial,
                            (int) (millisUntilFinished / 1000));
                } else {
                    timerList.add(timerSerial, (int) (millisUntilFinished / 1000));
                }
                setText(text);
            }

            @Override
            public void onFinish() {
                setClickable(true);
                setText(oriStr);
                if (null != mListener) {
                    mListener.onTimeOut();
                }

                if (timerList.size() > timerSerial) {
                    // Resets the slot to 0 so a later resumeCount does not restart a finished
                    // count.
                    timerList.set(timerSerial, 0);
                } else {
                    timerList.add(timerSerial, 0);
                }

                mTimer.cancel();
                isResume = false;
            }
        }.start();
    }

    /**
     * 停止倒计时
     */
    public void stopCount() {
        // The listener is cleared, so no onTimeOut follows. The label and clicks come back.
        // timerList keeps the last remaining seconds, and a new button with the same serial
        // resumes from them.
        mListener = null;
        if (mTimer != null) {
            mTimer.cancel();
            isResume = false;
            setClickable(true);
            setText(oriStr);
        }
    }


    /**
     * 获取是否恢复计时的标识
     */
    public boolean isResume() {
        // True only for a button whose constructor resumed a count, until that count finishes or
        // stopCount runs.
        return isResume;
    }


    /**
     * 获取定时器序号
     */
    public int getTimerSerial() {
        return timerSerial;
    }

    /**
     * 设置定时器序号
     */
    public void setTimerSerial(int timerSerial) {
        this.timerSerial = timerSerial;
    }

    public void setOnCountDownListener(onCountDownListener listener) {
        mListener = listener;
    }

    private onCountDownListener mListener;

    /**
     * Same effect as setOnCountDownListener.
     */
    public void setmListener(onCountDownListener listener) {
        this.mListener = listener;
    }

    public interface onCountDownListener {

        /**
         * 剩余多长时间
         */
        void onTick(long millisUntilFinished);

        /**
         * 时间到后回调
         */
        void onTimeOut();
    }

}
