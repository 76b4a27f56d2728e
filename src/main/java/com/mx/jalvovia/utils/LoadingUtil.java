/*
 * Keeps a count of callers waiting on the loading view, stored as list entries whose text is never
 * read. The view is shown when the count goes from 0 to 1 and hidden when it drops from 1 to 0.
 * clearLoading hides the view and empties the count no matter what the count is.
 */
package com.mx.jalvovia.utils;

import com.mx.jalvovia.global.GlobalCallback;

import java.util.ArrayList;
import java.util.List;

public class LoadingUtil {
    private static List<String> mLoadingRequestList = new ArrayList();

    public static synchronized void showLoading() {
        if (mLoadingRequestList != null && mLoadingRequestList.isEmpty()) {
            if (GlobalCallback.getLoadingListener() != null) {

                GlobalCallback.getLoadingListener().showLoadingView();
                // While no loading listener is registered, neither showLoading nor hideLoading
                // changes the count.
                mLoadingRequestList.add(mLoadingRequestList.size() + "");

            }
        } else if (mLoadingRequestList != null && GlobalCallback.getLoadingListener() != null) {
            mLoadingRequestList.add(mLoadingRequestList.size() + "");
        }

    }

    /**
     * Two showLoading calls followed by two hideLoading calls move the size through 1, 2, 1, 0,
     * and the view is hidden only on the last call.
     */
    public static synchronized void hideLoading() {
        if (mLoadingRequestList != null && mLoadingRequestList.size() == 1) {
            if (GlobalCallback.getLoadingListener() != null) {
                GlobalCallback.getLoadingListener().hideLoadingView();
                mLoadingRequestList.remove(0);
            }
        } else if (mLoadingRequestList != null && mLoadingRequestList.size() > 1 && GlobalCallback.getLoadingListener() != null) {
            mLoadingRequestList.remove(mLoadingRequestList.size() - 1);
        }

    }

    public static void clearLoading() {
        if (GlobalCallback.getLoadingListener() != null) {
            GlobalCallback.getLoadingListener().hideLoadingView();
        }

        if (mLoadingRequestList != null) {
            mLoadingRequestList.clear();
        }

    }
}
