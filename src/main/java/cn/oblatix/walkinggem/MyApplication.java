/*
 * Sets up process-wide services when the application starts: multidex in attachBaseContext, then
 * in onCreate FIR, push click handling, the shared library's network and preference settings, and
 * share settings. The push click handler turns a custom-action notification into a start of
 * MainActivity_ whose extras are copied from the message's extra map, and MainActivity reads them
 * in dealWithPush.
 */
package cn.oblatix.walkinggem;

import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.oblatix.walkinggem.config.Configuration;
import cn.oblatix.walkinggem.service.framework.RSBaseService;
import cn.oblatix.walkinggem.service.framework.RSPostIF;
import cn.oblatix.walkinggem.share.ShareUtils;

import com.mx.jalvovia.AriLibInitialize;
import com.mx.jalvovia.base.ApplicationBase;
import com.mx.jalvovia.service.base.MySpiceManager;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import im.fir.sdk.FIR;

import java.util.Map;
import java.util.Set;

public class MyApplication extends ApplicationBase {


    @Override
    public void onCreate() {
        super.onCreate();

        FIR.init(this);

        initPush();

        // Gives the shared library its base URL, Retrofit interface, request service class and the
        // app name as the preference key. This runs in onCreate, before any activity is created.
        AriLibInitialize.getInstance()
                .setDefaultLoadingImage(R.mipmap.ic_launcher)
                .setBaseUrl(Configuration.baseUrl())
                .setRetrofitIf(RSPostIF.class)
                .setSpiceManager(new MySpiceManager(RSBaseService.class))
                .setSharePreferenceKey(getString(R.string.app_name))
                .initialize(this);

        ShareUtils.initShareConfig();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before onCreate touches classes that may sit in
        // secondary dex files.
        MultiDex.install(this);
    }
    /**
     * Only sets the notification click handler; enabling the agent is done in
     * MainActivity.onCreate.
     */
    protected void initPush(){
        // 创建一个UmengNotificationClickHandler对象，用以处理通知点击事件
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage uMessage) {
                Log.e("mengmamengmamengma", "-------" + uMessage.extra);
                // Keeps the default launch behaviour and only logs the extras first.
                super.launchApp(context, uMessage);
            }
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                Log.e("mengma", "+++++++" + uMessage.custom);
                if ( uMessage.extra != null) {
                    Log.e("mengma", "+++++++" + uMessage.extra.toString());
                }
                // Each entry with a non-null key becomes a string extra, so keys such as target
                // and target_id reach dealWithPush unchanged.
                Intent intent = new Intent(context, MainActivity_.class);
                if (uMessage.extra != null) {
                    Set<Map.Entry<String,String>> entries = uMessage.extra.entrySet();
                    for (Map.Entry<String,String> entry : entries) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        if (key != null) {
                            intent.putExtra(key, value);

                        }
                    }
                }
                // NEW_TASK is required because the context passed to the handler is not an
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        };

        PushAgent.getInstance(this).setNotificationClickHandler(notificationClickHandler);

    }

}
