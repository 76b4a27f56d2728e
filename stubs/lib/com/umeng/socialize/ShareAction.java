// Stand-in for Umeng share's ShareAction (com.umeng.socialize). No sharing happens here: open() only
// records the share (title, text, link, image, platforms, callback), and getLastShare() gives the last
// one opened, so a test can see what was shared and drive the callback.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private static ShareAction lastShare;

    private SHARE_MEDIA[] displayList = {};
    private String title;
    private String text;
    private UMImage media;
    private String targetUrl;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        displayList = platforms;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open() {
        lastShare = this;
    }

    public static ShareAction getLastShare() {
        return lastShare;
    }

    public SHARE_MEDIA[] getDisplayList() {
        return displayList;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public UMImage getMedia() {
        return media;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public UMShareListener getCallback() {
        return callback;
    }
}
