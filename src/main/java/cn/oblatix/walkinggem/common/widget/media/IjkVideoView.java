/*
 * Wraps an IjkMediaPlayer in a view. The constructor adds a full-size SurfaceView whose holder
 * callbacks pass the surface to whatever player exists, and setVideoPath builds a fresh player and
 * prepares it asynchronously. Two flags are shared by all methods: mPrepared is set by the
 * prepared listener and cleared on release, and mStartWhenPrepared records that start() was asked
 * for. A start that arrives before preparation finishes is therefore carried out in onPrepared.
 * The surface and the player may arrive in either order, and whichever comes second attaches the
 * display.
 */
package cn.oblatix.walkinggem.common.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Video view over IjkMediaPlayer: a FrameLayout holding the SurfaceView the player renders into.
 * setVideoPath opens a new player on the path and prepares it; start() plays once it is prepared.
 */
public class IjkVideoView extends FrameLayout implements SurfaceHolder.Callback {
    private SurfaceHolder mSurfaceHolder;
    private IMediaPlayer mMediaPlayer;
    private boolean mPrepared;
    private boolean mStartWhenPrepared;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoPath(String path) {
        // Passes false, so a start requested earlier survives. Calling start() and then
        // setVideoPath plays the new path as soon as it is prepared.
        release(false);
        IMediaPlayer player = new IjkMediaPlayer();
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                mPrepared = true;
                if (mStartWhenPrepared) {
                    mp.start();
                }
            }
        });
        // mSurfaceHolder is still null if the surface has not been created yet; surfaceCreated
        // attaches the holder later.
        player.setDisplay(mSurfaceHolder);
        player.setDataSource(path);
        player.prepareAsync();
        mMediaPlayer = player;
    }

    public void start() {
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.start();
        }
        // Set even when the call already started playback, so a later setVideoPath also plays on
        // its own once prepared.
        mStartWhenPrepared = true;
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            // Stops before releasing, then release(true) clears the pending start so the next
            // setVideoPath waits for start().
            mMediaPlayer.stop();
        }
        release(true);
    }

    /** Releases the player; clearTargetState also drops a pending start. */
    public void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            mPrepared = false;
        }
        if (clearTargetState) {
            mStartWhenPrepared = false;
        }
    }

    /** Nothing in the app turns background play on. */
    public boolean isBackgroundPlayEnabled() {
        return false;
    }

    /** Keeps the player running without a surface. */
    public void enterBackground() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }

    /** Ends playback left running by enterBackground. */
    public void stopBackgroundPlay() {
        release(true);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that a setVideoPath made while there is no surface does not hand the player a
        // destroyed holder.
        mSurfaceHolder = null;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }
}
