/*
 * A static registry of process-wide objects: the application context, shared preferences, a
 * default loading image resource, an interface class and a MySpiceManager. Each value is stored
 * through its setter and read anywhere through its getter. Object getters return null and
 * getLoadingImageRes returns 0 until the matching setter has run, so setup must happen before use.
 */
package com.mx.jalvovia.global;

import android.content.Context;
import android.content.SharedPreferences;

import com.mx.jalvovia.base.ApplicationBase;
import com.mx.jalvovia.service.base.MySpiceManager;

public class GlobalElement {
    private static ApplicationBase mAppContext;
    private static SharedPreferences mSharePref;
    private static int loadingImageRes = 0;

    private static Class retrofitedInterfaceClass;

    private static MySpiceManager mySpiceManager;

    /**
     * Stores the context only when it is an ApplicationBase; any other context is ignored and the
     * previous value is kept.
     */
    public static void setAppContext(Context context) {

        if (context instanceof ApplicationBase) {
            GlobalElement.mAppContext = (ApplicationBase) context;
        }
    }


    public static ApplicationBase getAppContext() {
        return mAppContext;
    }

    public static void setDefaultLoadingImage(int res) {
        GlobalElement.loadingImageRes = res;
    }

    public static int getLoadingImageRes() {
        return GlobalElement.loadingImageRes;
    }

    public static SharedPreferences getSharePref() {
        return mSharePref;
    }

    public static void setSharePref(SharedPreferences mSharePref) {
        GlobalElement.mSharePref = mSharePref;
    }

    public static Class getRetrofitedInterfaceClass() {
        return retrofitedInterfaceClass;
    }

    public static void setRetrofitedInterfaceClass(Class retrofitedInterfaceClass) {
        GlobalElement.retrofitedInterfaceClass = retrofitedInterfaceClass;
    }

    public static MySpiceManager getMySpiceManager() {
        return mySpiceManager;
    }

    public static void setMySpiceManager(MySpiceManager mySpiceManager) {
        GlobalElement.mySpiceManager = mySpiceManager;
    }
}
