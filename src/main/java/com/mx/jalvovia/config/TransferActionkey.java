/*
 * Argument keys; the string values are what gets passed, so WEB_URL_ARG's key is imageUrl.
 */
package com.mx.jalvovia.config;

/**
 * TransferAction的传递参数Key
 */
public class TransferActionkey {
    public static final String TITLE_ARG = "title";
    public static final String WEB_URL_ARG = "imageUrl";
    public static final String MORE_TYPE_ARG = "moreType";
}
