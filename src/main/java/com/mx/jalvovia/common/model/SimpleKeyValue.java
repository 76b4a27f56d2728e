/*
 * Holds a key and display value pair with a selection flag. The single-argument constructor uses
 * the same string for both key and value.
 */
package com.mx.jalvovia.common.model;

/**
 * Description: 简单的Value，Key对应，如果Key和Value相同，可以只传值
 */
public class SimpleKeyValue {
    public String key;
    public String value;
    public boolean isSelected = false;

    public SimpleKeyValue() {
    }

    public SimpleKeyValue(String value) {
        this.key = value;
        this.value = value;
    }

    public SimpleKeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
