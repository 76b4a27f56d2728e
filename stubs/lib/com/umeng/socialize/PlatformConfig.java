// Stand-in for Umeng share's PlatformConfig (com.umeng.socialize). No platform is contacted here, so the
// WeChat app id and secret are not used.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }
}
