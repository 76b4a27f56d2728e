/*
 * A single constant whose value, whole, is the key for the full list.
 */
package com.mx.jalvovia.config;

/**
 * 描述：列表显示类型的关键字
 */
public class ListTypeKey {

    public final static String WHOLE = "whole";//获取全部
}
