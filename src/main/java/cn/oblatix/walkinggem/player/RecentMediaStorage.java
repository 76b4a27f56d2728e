package cn.oblatix.walkinggem.player;

import android.content.Context;

/**
 * Keeps the URL the live player played last, in SharedPreferences.
 */
public class RecentMediaStorage {
    private final Context mAppContext;

    public RecentMediaStorage(Context context) {
        mAppContext = context.getApplicationContext();
    }

    /** Saves the URL as the most recent one; the write to disk happens in the background. */
    public void saveUrlAsync(String url) {
        mAppContext.getSharedPreferences("recent_media", Context.MODE_PRIVATE).edit()
                .putString("url", url).apply();
    }
}
