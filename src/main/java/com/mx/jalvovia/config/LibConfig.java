/*
 * Holds the day date pattern and a reassignable application name, air_lib by default.
 */
package com.mx.jalvovia.config;

public class LibConfig {

    public static final String DATE_FORMAT_DAY = "yyyy-MM-dd";

    public static String APP_NAME="air_lib";
}
