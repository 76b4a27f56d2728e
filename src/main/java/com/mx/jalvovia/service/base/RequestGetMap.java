/*
 * A HashMap from String keys to String values, adding no members of its own.
 */
package com.mx.jalvovia.service.base;

import java.util.HashMap;

public class RequestGetMap extends HashMap<String, String> {

}
