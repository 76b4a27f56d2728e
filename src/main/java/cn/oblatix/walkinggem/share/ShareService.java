/*
 * Opens the Umeng share panel for one ShareResource. openShare reads the resource, fills empty
 * fields with defaults, limits the panel to the platforms chosen by a flag value and attaches the
 * listener if one was given. The resource must be non-null, since openShare reads it without a
 * check.
 */
package cn.oblatix.walkinggem.share;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;

public class ShareService {

    private Activity mContext;

    private ShareResource mShareResource;

    private ShareListener mShareListener;

    public ShareService(Activity mContext, ShareResource mShareResource) {
        this.mContext = mContext;
        this.mShareResource = mShareResource;
    }

    public ShareService(Activity mContext, ShareResource mShareResource, ShareListener mShareListener) {
        this.mContext = mContext;
        this.mShareResource = mShareResource;
        this.mShareListener = mShareListener;
    }

    /**
     * Replaces any listener passed to the constructor; it has to be set before openShare to be
     * attached to that share.
     */
    public void registerListener(ShareListener listener) {
        this.mShareListener = listener;
    }

    public void openShare(int value) {

        String linkUrl;
        String content;
        String title;
        String imageUrl;

        linkUrl = mShareResource.getTargetUrl();

        content = TextUtils.isEmpty(mShareResource.getContent()) ? "" : mShareResource.getContent();
        // An empty title falls back to the raw content, so title "" with content "Ruby" shares
        // "Ruby" as the title; if content is empty too, that raw empty or null value is used.
        title = TextUtils.isEmpty(mShareResource.getTitle()) ? mShareResource.getContent() : mShareResource.getTitle();
        imageUrl = TextUtils.isEmpty(mShareResource.getImageUrl()) ? "" : mShareResource.getImageUrl();

        UMImage thumb = new UMImage(mContext, imageUrl);
        ShareAction shareAction = new ShareAction(mContext)
                .setDisplayList(ShareUtils.getSharePlatforms(value))
                .withTitle(title)
                .withText(content)
                .withMedia(thumb)
                .withTargetUrl(linkUrl);

        if (mShareListener != null) {
            shareAction.setCallback(mShareListener);
        }
        shareAction.open();
    }

    public void openShare() {
        openShare(ShareConstant.SHARE_ALL);
    }
}
