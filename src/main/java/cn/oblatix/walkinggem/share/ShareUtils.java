/*
 * Registers WeChat credentials with Umeng and turns a ShareConstant flag value into the platforms
 * the share panel shows.
 */
package cn.oblatix.walkinggem.share;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class ShareUtils {

    public static void initShareConfig() {
        PlatformConfig.setWeixin(ShareConstant.WEIXIN_APP_ID, ShareConstant.WEIXIN_SECRET);
    }

    public static SHARE_MEDIA[] getSharePlatforms(int value) {

        SHARE_MEDIA[] sharePlatforms;
        SHARE_MEDIA[] emptyArray = {};
        // Only an exact 0x7f takes this branch, giving five platforms without SMS or EMAIL; any
        // other value is tested bit by bit.
        if (value == ShareConstant.SHARE_ALL) {
            sharePlatforms = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                    SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
        } else {
            List<SHARE_MEDIA> showPlatformList = new ArrayList<>();
            // Tests run in the order SMS, EMAIL, WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, which
            // sets the list order: 0x14 (0x4|0x10) gives [WEIXIN, QQ], 0 gives an empty array, and
            // 0xff, not equal to 0x7f, gives all seven including SMS and EMAIL.
            if ((value & ShareConstant.SHARE_SMS) == ShareConstant.SHARE_SMS) {
                showPlatformList.add(SHARE_MEDIA.SMS);
            }
            if ((value & ShareConstant.SHARE_EMAIL) == ShareConstant.SHARE_EMAIL) {
                showPlatformList.add(SHARE_MEDIA.EMAIL);
            }
            if ((value & ShareConstant.SHARE_WEIXIN) == ShareConstant.SHARE_WEIXIN) {
                showPlatformList.add(SHARE_MEDIA.WEIXIN);
            }
            if ((value & ShareConstant.SHARE_WEIXIN_CIRCLE) == ShareConstant.SHARE_WEIXIN_CIRCLE) {
                showPlatformList.add(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
            if ((value & ShareConstant.SHARE_QQ) == ShareConstant.SHARE_QQ) {
                showPlatformList.add(SHARE_MEDIA.QQ);
            }
            if ((value & ShareConstant.SHARE_QZONE) == ShareConstant.SHARE_QZONE) {
                showPlatformList.add(SHARE_MEDIA.QZONE);
            }
            if ((value & ShareConstant.SHARE_SINA) == ShareConstant.SHARE_SINA) {
                showPlatformList.add(SHARE_MEDIA.SINA);
            }

            sharePlatforms = showPlatformList.toArray(emptyArray);
        }

        return sharePlatforms;
    }
}
