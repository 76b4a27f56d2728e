// Stand-in for ijkplayer's IjkMediaPlayer (a native media engine). Nothing is decoded or drawn: the player keeps its
// state (data source, display, prepared, playing) and calls its listener as a player would, on the main looper.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

public class IjkMediaPlayer implements IMediaPlayer {
    private static boolean sLibrariesLoaded;
    private static String sProfiledLib;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SurfaceHolder mDisplay;
    private String mDataSource;
    private boolean mPrepared;
    private boolean mPlaying;
    private boolean mReleased;
    private OnPreparedListener mOnPreparedListener;

    /** There are no native libraries behind this stand-in, so loading only marks them as loaded. */
    public static synchronized void loadLibrariesOnce(IjkLibLoader libLoader) {
        sLibrariesLoaded = true;
    }

    public static synchronized void native_profileBegin(String libName) {
        checkLoaded();
        sProfiledLib = libName;
    }

    public static synchronized void native_profileEnd() {
        checkLoaded();
        sProfiledLib = null;
    }

    private static void checkLoaded() {
        if (!sLibrariesLoaded) {
            throw new UnsatisfiedLinkError("ijkplayer libraries not loaded");
        }
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        mDisplay = sh;
    }

    @Override
    public void setDataSource(String path) {
        checkNotReleased();
        mDataSource = path;
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    /** Becomes prepared, and tells the listener, on the next turn of the main looper. */
    @Override
    public void prepareAsync() {
        checkNotReleased();
        if (mDataSource == null) {
            throw new IllegalStateException("no data source");
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPrepared = true;
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public void start() {
        if (!mPrepared) {
            throw new IllegalStateException("not prepared");
        }
        mPlaying = true;
    }

    /** Stops playing; the player has to be prepared again before the next start. */
    @Override
    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
        mPrepared = false;
        mPlaying = false;
    }

    @Override
    public void release() {
        stop();
        mReleased = true;
        mDisplay = null;
        mOnPreparedListener = null;
    }

    @Override
    public boolean isPlaying() {
        return mPlaying;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    private void checkNotReleased() {
        if (mReleased) {
            throw new IllegalStateException("released");
        }
    }
}
