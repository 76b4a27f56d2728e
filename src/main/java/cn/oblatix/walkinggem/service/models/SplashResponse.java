/*
 * Maps the start-page reply: fastjson fills InfoEntity from the "info" object, whose one key,
 * "image", holds the picture reference as text.
 */
package cn.oblatix.walkinggem.service.models;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Start page, as returned by getSplash.
 */
public class SplashResponse {

    @JSONField(name = "info")
    private InfoEntity info;

    public InfoEntity getInfo() {
        return info;
    }

    public void setInfo(InfoEntity info) {
        this.info = info;
    }

    public static class InfoEntity {
        /**
         * Null when the reply carries no "image" key.
         */
        @JSONField(name = "image")
        private String image;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
