/*
 * Holds WeChat credentials read by ShareUtils.initShareConfig and bit flags for picking share
 * targets. Each flag is a distinct power of two, and SHARE_ALL is 0x7f, all seven flags ORed
 * together (1+2+4+8+16+32+64 = 127).
 */
package cn.oblatix.walkinggem.share;

/**
 * 普通分享使用
 */
public class ShareConstant {

    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    public static final String WEIXIN_SECRET = "YOUR_WEIXIN_SECRET";

    public static final int SHARE_NONE = 0x0;
    public static final int SHARE_SMS = 0x1;
    public static final int SHARE_EMAIL = 0x2;
    public static final int SHARE_WEIXIN = 0x4;
    public static final int SHARE_WEIXIN_CIRCLE = 0x8;
    public static final int SHARE_QQ = 0x10;
    public static final int SHARE_QZONE = 0x20;
    public static final int SHARE_SINA = 0x40;
    public static final int SHARE_ALL = 0x7f;
}
