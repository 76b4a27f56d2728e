/*
 * Mutable static settings shared across the process: preferences file name, service base URL,
 * development channel name and a default page size of 10.
 */
package com.mx.jalvovia.global;

/**
 * 描述：本项目的全局配置
 */
public class GlobalConfig {

    //共享文件的名称
    public static String SHARE_PREFERENCE_KEY = "ari_lib";

    public static String BASE_SERVICE_URL = "";


    //渠道
    public static String CHANNEL4DEV = "dev";

    //分页加载默认条数
    public static int LISTVIEW_PAGE_LIMIT = 10;
}
