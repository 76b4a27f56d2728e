package com.mx.jalvovia.common.interfaces;

/**
 * Description: 自定义listener
 */
public interface ListItemListener<T> {
    //普通的View被点击
    public void onNormalViewClick(T data, String type);

    //其他的例如复选框，加减号等
    public void onOtherViewClick(Object data, String type, int action);
}
