// Stand-in for ijkplayer's IMediaPlayer: the player interface and the listener the video view uses.
package tv.danmaku.ijk.media.player;

import android.view.SurfaceHolder;

public interface IMediaPlayer {
    void setDisplay(SurfaceHolder sh);

    void setDataSource(String path);

    String getDataSource();

    void prepareAsync();

    void start();

    void stop();

    void release();

    boolean isPlaying();

    void setOnPreparedListener(OnPreparedListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }
}
