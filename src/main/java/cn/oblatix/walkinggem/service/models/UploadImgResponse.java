/*
 * Maps the upload reply: fastjson reads the "info" object into InfoEntity, whose single key "id"
 * is the only value the client gets back.
 */
package cn.oblatix.walkinggem.service.models;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Result of uploadImg: the id the server gave the stored image.
 */
public class UploadImgResponse {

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
         * Text, so a numeric id keeps any leading zeros; null if the reply lacks it.
         */
        @JSONField(name = "id")
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
