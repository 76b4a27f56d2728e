/*
 * A HashMap from String keys to Object values, which RetrofitSpiceRequest fills through
 * fillInParameter.
 */
package com.mx.jalvovia.service.base;

import java.util.HashMap;

public class RequestMap extends HashMap<String, Object> {
}
