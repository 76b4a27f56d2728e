/*
 * Holds the app's server addresses, service-introduction page URLs, stone action codes and request
 * codes as static values. Every URL is built from HOST once, when the class loads. baseUrl picks a
 * base address by IS_DEBUG. fetchWebUrl and fetchImageUrl turn a server-relative path into a full
 * address under CMS_BASE_URL.
 */
package cn.oblatix.walkinggem.config;

import com.mx.jalvovia.utils.ToolUtils;

public class Configuration {

    /**
     * Read on each baseUrl and imageBaseUrl call, so changing it at run time switches the address
     * those calls return.
     */
    public static boolean IS_DEBUG = true;

    // The server's host; the system property walkinggem.host points the app at another one (a test server, say).
    private static String HOST = System.getProperty("walkinggem.host", "http://203.0.113.10");

    private static String DEBUG_BASE_URL = HOST + "/shitou/";
    private static String RELEASE_BASE_URL = HOST + "/shitou/";
    private static String CMS_BASE_URL = HOST + "/shitou"; //图文消息baseUrl,备调式用

    public static String ABOUT_US_URL = HOST + "/shitou/home/article/cms/name/aboutus";
    public static String USER_URL = HOST + "/shitou/home/article/cms/name/userregistrationprotocol";
    public static String CUTTING_URL = HOST + "/shitou/home/article/cms/name/cuttingserviceintroduction";
    public static String RESHAPE_URL = HOST + "/shitou/home/article/cms/name/shapingserviceintroduction";
    public static String DECORATE_URL = HOST + "/shitou/home/article/cms/name/wasteprocessingservicesintroduction";
    public static String CARVING_URL = HOST + "/shitou/home/article/cms/name/carvingserviceintroduction";
    public static String SHIPMENT_URL = HOST + "/shitou/home/article/cms/name/shipserviceintroduction";
    public static String DISTRIBUTE_URL = HOST + "/shitou/home/article/cms/name/distributionintroduction";

    /**
     * Action codes as sent to or received from the server; the three carving variants share the
     * "carving" prefix.
     */
    public static String STONE_ACTION_CUT = "cutting";
    public static String STONE_ACTION_RESHAPING = "reshaping";
    public static String STONE_ACTION_DECORATE = "waste_processing";
    public static String STONE_ACTION_CARVE = "carving";
    public static String STONE_ACTION_CARVESX = "carving_suixing";
    public static String STONE_ACTION_CARVEDZ = "carving_dingzhi";
    public static String STONE_ACTION_CARVEDS = "carving_dashi";
    public static String STONE_ACTION_SHIP = "ship";
    public static String STONE_ACTION_DISCARD = "discard";

    /**
     * Request and response codes share the value 1000, so a result handler cannot tell the two
     * apart by code alone.
     */
    public static int LIVE_REQUEST = 1000;
    public static int LIVE_RESPONSE = 1000;

    public static String baseUrl() {
        return IS_DEBUG ? DEBUG_BASE_URL : RELEASE_BASE_URL;
    }

    public static String imageBaseUrl() {return IS_DEBUG ? CMS_BASE_URL : CMS_BASE_URL;}

    /**
     * CMS_BASE_URL has no trailing slash, so the path must start with "/": "/img/a.jpg" gives HOST
     * + "/shitou/img/a.jpg". When ToolUtils.isEffective rejects the path, the result is "", not
     * null.
     */
    public static String fetchWebUrl(String url) {

        return ToolUtils.isEffective(url) ? CMS_BASE_URL + url : "";
    }

    public static String fetchImageUrl(String url) {

        return ToolUtils.isEffective(url) ? CMS_BASE_URL + url : "";
    }

}
