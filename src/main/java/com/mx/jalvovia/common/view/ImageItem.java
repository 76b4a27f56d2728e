/*
 * Holds the full-size and thumbnail paths of one picture together with the path list it belongs
 * to. Only the thumbnail path has a getter.
 */
package com.mx.jalvovia.common.view;

import java.util.List;

/**
 * 多图上传中的一张图片：原图地址、缩略图地址及所在的图片列表
 */
public class ImageItem {

    private String src;
    private String thumbnailSrc;
    private List<String> srcList;

    public ImageItem(String src, String thumbnailSrc, List<String> srcList) {
        this.src = src;
        this.thumbnailSrc = thumbnailSrc;
        this.srcList = srcList;
    }

    public String getThumbnailSrc() {
        return thumbnailSrc;
    }
}
