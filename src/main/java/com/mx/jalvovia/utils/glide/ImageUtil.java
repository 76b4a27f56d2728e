/*
 * Loads URLs into ImageViews with Glide. load adds the global loading placeholder only when
 * GlobalElement gives a non-zero resource. loadWithNoAnimate turns off the fade-in animation and
 * always sets the given placeholder.
 */
package com.mx.jalvovia.utils.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.mx.jalvovia.global.GlobalElement;

/**
 * Glide图片加载
 */
public class ImageUtil {

    /**
     * 加载图片，加载中显示全局默认的loading图片（已设置时）
     */
    public static void load(Context context, String url, ImageView imageView) {
        DrawableRequestBuilder<String> builder = Glide.with(context).load(url);
        // A resource id of 0 means no placeholder is set, and Glide keeps its default.
        if (GlobalElement.getLoadingImageRes() != 0) {
            builder = builder.placeholder(GlobalElement.getLoadingImageRes());
        }
        builder.into(imageView);
    }

    /**
     * 无渐显动画加载（如CircleImageView），加载中和失败时显示placeholderRes
     */
    public static void loadWithNoAnimate(Context context, String url, ImageView imageView, int placeholderRes) {
        Glide.with(context).load(url).dontAnimate().placeholder(placeholderRes).into(imageView);
    }
}
