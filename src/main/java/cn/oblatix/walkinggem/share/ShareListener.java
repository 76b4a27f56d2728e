/*
 * Receives share outcomes from the Umeng share panel and shows a short tip on the hosting
 * fragment's activity. onResult forwards to onComplete with code 200, which maps the platform to a
 * channel number and shows the success tip, while errors and cancels show their own tips. A null
 * fragment suppresses every tip.
 */
package cn.oblatix.walkinggem.share;

import com.mx.jalvovia.base.FragmentBase;
import com.mx.jalvovia.utils.LogUtil;
import com.mx.jalvovia.utils.ViewUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareListener implements UMShareListener {

    private FragmentBase fragmentBase;

    public enum SocialShareType {
        DEFAULT("default");

        private String mTitle;

        SocialShareType(String title) {
            this.mTitle = title;
        }
    }

    private SocialShareType mSocialShareType;

    /**
     * Starts at 0 and is only overwritten for the five mapped platforms, so it keeps the last
     * mapped value across later callbacks on the same listener.
     */
    private int mChannelType = 0;

    private String mExtra;

    public ShareListener(FragmentBase fragmentBase, SocialShareType socialShareType, String extra) {
        this.fragmentBase = fragmentBase;
        this.mSocialShareType = socialShareType;
        this.mExtra = extra;
    }

    public void onComplete(SHARE_MEDIA media, int code) {
        LogUtil.logi("########onComplete" + media + code);
        if (code == 200) {
            switch (media) {

                case WEIXIN:
                    mChannelType = 3;
                    break;
                case WEIXIN_CIRCLE:
                    mChannelType = 2;
                    break;
                case SINA:
                    mChannelType = 1;
                    break;
                case QQ:
                    mChannelType = 4;
                    break;
                case QZONE:
                    mChannelType = 5;
                    break;
            }

            // For SMS or EMAIL the switch sets nothing, so the success tip shows only if an
            // earlier callback already set a channel; on a first share through them it stays 0 and
            // no tip appears.
            if (mChannelType > 0 && fragmentBase != null) {
                ViewUtil.showTips(fragmentBase.getActivity(), "分享成功");
            }
        } else if (fragmentBase != null) {
            ViewUtil.showTips(fragmentBase.getActivity(), "分享失败");
        }
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        onComplete(share_media, 200);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        if (fragmentBase != null) ViewUtil.showTips(fragmentBase.getActivity(), "分享失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        if (fragmentBase != null) ViewUtil.showTips(fragmentBase.getActivity(), "取消分享");
    }
}
