// Stand-in for Umeng update's UmengUpdateAgent (com.umeng.update). There is no update service here, so
// every check answers "no update" to the registered listener.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    private static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener updateListener;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    /**
     * The app only clears these listeners (null); no download or dialog ever happens here.
     */
    public static void setDownloadListener(Object listener) {
    }

    public static void setDialogListener(Object listener) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    /**
     * Checks for an update; the answer (always "no update") reaches the listener on the main thread.
     */
    public static void update(Context context) {
        final UmengUpdateListener listener = updateListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateReturned(STATUS_NO_UPDATE, null);
            }
        });
    }

    /**
     * Only reached for an available update, which this stand-in never reports.
     */
    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
    }
}
