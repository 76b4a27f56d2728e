/*
 * Handles the responses that reach onSuccess for one screen. A 2xx response goes to the subclass's
 * onSuccessResult. For any other status, the error body is parsed as a GeneralResponse and its
 * message is shown in an alert on the held Activity. The status code and text are then passed to
 * onErrorResult, which does nothing unless overridden.
 */
package cn.oblatix.walkinggem.service.framework;

import android.app.Activity;
import android.content.DialogInterface;

import cn.oblatix.walkinggem.RouteTo;
import cn.oblatix.walkinggem.service.models.GeneralResponse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.mx.jalvovia.service.base.rsbridge.RetrofitSpiceListener;
import com.mx.jalvovia.utils.ViewUtil;

import java.io.IOException;

import retrofit2.Response;

/**
 * 基础的网络连接Listener,针对所有页面
 *
 */

public abstract class RSRequestListenerBase<T> extends RetrofitSpiceListener<T> {

    private Activity activity;

    public RSRequestListenerBase(Activity activity) {
        this.activity = activity;
    }

    //成功返回值 包括错误信息处理
    @Override
    public void onSuccess(T result, Response response) {
        if (response.isSuccessful()) {
            onSuccessResult(result);
        } else {
            GeneralResponse generalResponse = null;
            try {
                // OkHttp lets a response body be read only once, so nothing later in this call can
                // read errorBody() again.
                generalResponse = JSON.parseObject(response.errorBody().string(), GeneralResponse.class);
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
            // A body that is empty, unreadable or not JSON (a gateway's error page) leaves the
            // HTTP status text to show.
            String info = generalResponse != null ? generalResponse.getInfo() : response.message();
            // Status 410 gets an alert whose positive button calls RouteTo.charge on this
            // Activity, and its negative button has no listener. Every other non-2xx status gets a
            // plain alert with the same text.
            if (response.raw().code() == 410) {
                ViewUtil.showAlertDialogInBackground(activity, info, "去充值", "不,谢谢", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RouteTo.charge(activity);
                    }
                }, null);
            } else {
                ViewUtil.showAlertDialogInBackground(activity, info);
            }
            // Runs after the alert is requested, with the same code and text, so a subclass that
            // also shows the message would show it twice.
            onErrorResult(response.code(), info);

        }

    }

    // 成功返回结果
    public abstract void onSuccessResult(T result);

    public void onErrorResult(int errCode, String errMessage) {

    }

}
