// Stand-in for a camera push streamer (camera capture, encoder and RTMP upload are a device). It keeps the preview
// view, the push URL and whether it is pushing; it captures, draws and sends nothing.
package com.streampush;

import android.view.SurfaceView;

public class StreamPusher {
    private final SurfaceView mPreview;
    private String mUrl;
    private boolean mPushing;

    /** The camera preview is shown in the given view. */
    public StreamPusher(SurfaceView preview) {
        mPreview = preview;
    }

    /** Starts capturing and pushing to the URL. */
    public void start(String url) {
        mUrl = url;
        mPushing = true;
    }

    public void stop() {
        mPushing = false;
    }

    public boolean isPushing() {
        return mPushing;
    }

    public String getUrl() {
        return mUrl;
    }
}
