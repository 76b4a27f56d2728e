/*
 * Runs an Alipay payment off the main thread and reports the outcome through OnPayListener on the
 * main thread. doPay starts a new thread that calls PayTask.pay with the order string, then posts
 * the raw result to mHandler. mHandler parses the result with PayResult and maps its status to a
 * success or error message. Set the listener before the result arrives, because the pay branch
 * drops the result when none is set.
 */
package cn.oblatix.walkinggem.common.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付代理类
 */

public class AlipayProxy {
    private static final String TAG = "AlipayProxy";

    public static final int ALI_PAY_RESPONSE = 696323;
    public static final int ALI_CHECK_RESPONSR = 696324;

    private final Activity mActivity;

    /**
     * The handler is bound to the main looper, so listener callbacks run on the UI thread
     * whichever thread posted.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 支付宝支付结果返回
                case ALI_PAY_RESPONSE:
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    if (mOnPayListener != null) {
                        // Only "9000" counts as success. "8000" goes to onError as a result still
                        // being confirmed, and every other status goes there as a failure.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            mOnPayListener.onSuccess("支付成功");
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            mOnPayListener.onError("支付结果确认中");
                        } else {
                            mOnPayListener.onError("支付失败");
                        }
                    }
                    break;

                case ALI_CHECK_RESPONSR:
                    mOnPayListener.onError("检查结果为：" + msg.obj);
                    break;

                default:
                    break;
            }
        }
    };

    public AlipayProxy(Activity activity) {
        mActivity = activity;
    }

    public void doPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                // PayTask.pay blocks until the payment flow returns, which is why it runs on its
                // own thread.
                String result = alipay.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = ALI_PAY_RESPONSE;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private String getSignType() {
        return "sign_type=\"RSA\"";
    }

    public interface OnPayListener {
        void onSuccess(String resp);

        void onError(String resp);
    }

    private OnPayListener mOnPayListener;

    public void setOnPayListener(OnPayListener onPayListener) {
        mOnPayListener = onPayListener;
    }
}
