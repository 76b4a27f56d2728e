/*
 * Adds keys for the transfer map that fragments use to pass values to one another.
 * MultiImageVIewFragment, for example, reads its image list under IMAGES.
 */
package cn.oblatix.walkinggem.common;

import com.mx.jalvovia.config.TransferActionkey;

public class MyTransferActionkey extends TransferActionkey {

    /**
     * In several entries the field name and the stored string differ (ADDRESS holds "addresses"
     * and TAB_ID holds "jumpTabId"). Code reading the map should use these constants rather than
     * retyping the names.
     */
    public static final String ADDRESS = "addresses";
    public static final String STONE_ITEM = "stoneItem";
    public static final String STORE_ID = "storeId";
    public static final String BID_ID = "bidId";
    public static final String WALLET = "wallet";
    public static final String IMAGES = "images";
    public static final String PRODUCT_ID = "productId";
    public static final String STONE_ID = "stoneID";
    public static final String ORDER_INIT_INFO = "orderInitInfo";
    public static final String ORDER_ID = "orderId";
    public static final String RELOAD = "needReload";
    public static final String TAB_ID = "jumpTabId";
    public static final String STONE_ACTION = "stoneAction";
    public static final String LIVE_ID = "liveID";
    public static final String LOGININFO = "loginInfo";
    public static final String RTMP_URL = "rtmpUrl";
    public static final String ROOM_NAME = "roomName";
    public static final String STREAMING_URL = "streamingUrl";
}
