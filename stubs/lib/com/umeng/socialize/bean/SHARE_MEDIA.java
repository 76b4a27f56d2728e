// Stand-in for Umeng share's SHARE_MEDIA (com.umeng.socialize.bean): the platforms the app lists.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SMS, EMAIL, WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
