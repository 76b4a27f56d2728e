/*
 * Contract for a list row view that fills itself from one data item and its position.
 */
package com.mx.jalvovia.common.interfaces;

public interface ListItemView<T> {
    public void bind(T data, int position) ;
}
