/*
 * Lazily created singleton that configures the library by writing into the static state of
 * GlobalElement and GlobalConfig. Call initialize with a context, then chain the setters, each of
 * which returns the shared instance.
 */
package com.mx.jalvovia;

import android.content.Context;

import com.mx.jalvovia.global.GlobalConfig;
import com.mx.jalvovia.global.GlobalElement;
import com.mx.jalvovia.service.base.MySpiceManager;

public class AriLibInitialize {
    private AriLibInitialize() {
    }

    private static AriLibInitialize mInstance;

    /**
     * The first call creates the instance and later calls return that same object, so the setters
     * below return it too.
     */
    public static AriLibInitialize getInstance() {
        if (mInstance == null) {
            mInstance = new AriLibInitialize();
            return mInstance;
        }
        return mInstance;
    }

    /**
     * 初始化公共库
     *
     * @param ctx
     * 最初始的Activity或者Application
     */
    public void initialize(final Context ctx) {
        // The context is handed to GlobalElement for use elsewhere in the library.
        GlobalElement.setAppContext(ctx);
    }

    /**
     * 设置默认的loading图片
     *
     * @param res
     * @return
     */
    public AriLibInitialize setDefaultLoadingImage(int res) {
        GlobalElement.setDefaultLoadingImage(res);
        return mInstance;
    }

    /**
     * 设置base的API服务器地址
     *
     * @param url
     * @return
     */
    public AriLibInitialize setBaseUrl(String url) {
        // Overwrites the public static field directly; a later call replaces the earlier value.
        GlobalConfig.BASE_SERVICE_URL = url;
        return mInstance;
    }

    /**
     * 设置RETROFIT的接口
     *
     * @param clasz
     * @return
     */
    public AriLibInitialize setRetrofitIf(Class clasz) {
        GlobalElement.setRetrofitedInterfaceClass(clasz);
        return mInstance;
    }

    /**
     * 设置SpiceManager
     *
     * @param manager
     * @return
     */
    public AriLibInitialize setSpiceManager(MySpiceManager manager) {
        GlobalElement.setMySpiceManager(manager);
        return mInstance;
    }

    /**
     * SharedPreference的key
     *
     * @param key
     * @return
     */
    public AriLibInitialize setSharePreferenceKey(String key) {
        GlobalConfig.SHARE_PREFERENCE_KEY = key;
        return mInstance;
    }
}
