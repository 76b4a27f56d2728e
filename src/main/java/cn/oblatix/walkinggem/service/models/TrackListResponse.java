/*
 * Maps the stone-trace reply: "info" is an array, each element an InfoEntity with a time, a status
 * label, a can_detail flag, and images or a live room id. Keys map to camel-case Java fields
 * through the @JSONField names, and the list keeps the server's order.
 */
package cn.oblatix.walkinggem.service.models;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The trace of one stone, as returned by trackStone. A detailable entry opens its images, or
 * else its live room.
 */
public class TrackListResponse {

    @JSONField(name = "info")
    private List<InfoEntity> info;

    public List<InfoEntity> getInfo() {
        return info;
    }

    public void setInfo(List<InfoEntity> info) {
        this.info = info;
    }

    public static class InfoEntity {
        /**
         * Text, not a number; converting it is left to the caller.
         */
        @JSONField(name = "datetime")
        private String datetime;

        @JSONField(name = "status_text")
        private String statusText;

        /**
         * Primitive boolean, so an entry without the key stays false and counts as not detailable.
         */
        @JSONField(name = "can_detail")
        private boolean canDetail;

        /**
         * Null when the reply sends no "images" key, even if canDetail is true.
         */
        @JSONField(name = "images")
        private List<String> images;

        /**
         * Text id, passed on as sent.
         */
        @JSONField(name = "live_room_id")
        private String liveRoomId;

        public String getDatetime() {
            return datetime;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public String getStatusText() {
            return statusText;
        }

        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }

        public boolean isCanDetail() {
            return canDetail;
        }

        public void setCanDetail(boolean canDetail) {
            this.canDetail = canDetail;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public String getLiveRoomId() {
            return liveRoomId;
        }

        public void setLiveRoomId(String liveRoomId) {
            this.liveRoomId = liveRoomId;
        }
    }
}
