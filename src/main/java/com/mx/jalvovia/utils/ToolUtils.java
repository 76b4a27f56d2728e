/*
 * Static helpers with no state. They cover blank checks, number parsing with defaults, date and dp
 * conversion, soft keyboard control, path and screen lookups, bitmap decoding, and joining
 * SimpleKeyValue values.
 */
package com.mx.jalvovia.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mx.jalvovia.common.model.SimpleKeyValue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 常用工具方法
 */
public class ToolUtils {

    /**
     * 字符串非空且不全是空白
     */
    public static boolean isEffective(String str) {
        // A string of only spaces, such as "   ", counts as not effective.
        return str != null && str.trim().length() > 0;
    }

    /**
     * 所有字符串都有效时才返回true
     */
    public static boolean isEffective(String... strs) {
        // A call with no arguments passes an empty array, so the loop never runs and the result is
        // true.
        if (strs == null) return false;
        for (String str : strs) {
            if (!isEffective(str)) return false;
        }
        return true;
    }

    /**
     * Context非空；若是Activity，还要求未在结束中
     */
    public static boolean isEffective(Context context) {
        // An Application context passes the check. An Activity passes only while it is not
        // finishing.
        return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
    }

    public static boolean isEffective(List list) {
        // A null list and an empty list both return false.
        return list != null && !list.isEmpty();
    }

    public static double parseDouble(String str) {
        return parseDouble(str, 0);
    }

    public static double parseDouble(String str, double defValue) {
        try {
            // Null input throws NullPointerException inside the try and gives defValue, as bad
            // text does. For example, " 2.5 " gives 2.5 and "1e3" gives 1000.0.
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    public static long parseLong(String str) {
        try {
            // Null, non-numeric or out-of-range input returns 0.
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int parseInt(String str) {
        try {
            // Values outside the int range, such as "9999999999", throw NumberFormatException and
            // so return 0.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 毫秒时间转成 yyyy-MM-dd HH:mm:ss
     */
    public static String dateStr(long millis) {
        // A new formatter is made on every call, and it uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds positive values to the nearest pixel. For example, 1.5 dp at density
        // 3.0 gives 4.5 + 0.5, which truncates to 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void hideSoftInput(Activity activity) {
        // If nothing has focus, getCurrentFocus is null and the call does nothing.
        hideSoftInput(activity, activity.getCurrentFocus());
    }

    public static void hideSoftInput(Activity activity, View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(Activity activity, View view) {
        // Focus is requested first so the input method attaches to this view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 路径中最后一个'/'之后的文件名
     */
    public static String getFileName(String path) {
        if (path == null) return "";
        // A path with no '/' is returned whole, because lastIndexOf gives -1. A path ending in '/'
        // gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 读取本地图片文件，失败返回null
     */
    public static Bitmap getLocalBitmap(String path) {
        // decodeFile also returns null when the file cannot be decoded.
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /**
     * 与KeyValueLayout.getKeyList相同的规则取值：单项直接取值，多项取选中项并以','连接
     */
    public static String simpleValueListToStr(List<SimpleKeyValue> list) {
        if (list == null || list.isEmpty()) return "";
        // A single item is returned whatever its isSelected flag. For example, [a selected, b, c
        // selected] gives "a,c", and a list with none selected gives "".
        if (list.size() == 1) return list.get(0).value;
        StringBuilder sb = new StringBuilder();
        for (SimpleKeyValue item : list) {
            if (item.isSelected) {
                if (sb.length() > 0) sb.append(',');
                sb.append(item.value);
            }
        }
        return sb.toString();
    }
}
