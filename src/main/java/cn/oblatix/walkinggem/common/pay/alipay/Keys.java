/*
 * Holds fixed string constants for Alipay payments: a partner and seller identifier plus two
 * callback addresses, all final and set at compile time.
 */
package cn.oblatix.walkinggem.common.pay.alipay;

/**
 * 支付宝支付所使用的 partner，seller 等信息
 */

public final class Keys {
    public static final String DEFAULT_PARTNER = "YOUR_ALIPAY_PARTNER_ID";
    public static final String DEFAULT_SELLER = "seller@shop.example";

    public static final String NOTI_URL = "http://pay.shop.example/api/service/callbackManage";
    public static final String RETURN_URL = "http://pay.shop.example/api/service/callbackWebSite";


}
