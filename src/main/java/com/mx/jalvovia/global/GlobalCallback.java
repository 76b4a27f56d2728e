/*
 * Holds one process-wide loading listener in a static field; each set replaces the previous one,
 * and get returns null until a listener is set.
 */
package com.mx.jalvovia.global;

public class GlobalCallback {


    private static LoadingListener mLoadingListener;


    public static LoadingListener getLoadingListener() {
        return mLoadingListener;
    }

    public static void setLoadingListener(LoadingListener mLoadingListener) {
        GlobalCallback.mLoadingListener = mLoadingListener;
    }

    public interface LoadingListener {
        void showLoadingView();

        void hideLoadingView();
    }

}
