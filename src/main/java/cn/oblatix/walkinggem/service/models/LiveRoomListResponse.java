/*
 * Maps the body of getLiveRoomList, where info holds one InfoEntity per room. Each entry carries
 * the room's stream addresses, including a push address that the detail response has no field for.
 * It also carries an approval status and a live-session flag, all as strings. Unlike
 * LiveDetailResponse, getAvatar and getImage here return the stored value as parsed, without
 * Configuration.fetchImageUrl. Callers that need the same form as the detail screen must apply
 * that expansion themselves.
 */
package cn.oblatix.walkinggem.service.models;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class LiveRoomListResponse {

    /**
     * Null when the body has no info key, while an empty JSON array gives an empty list.
     */
    @JSONField(name = "info")
    private List<InfoEntity> info;

    public List<InfoEntity> getInfo() {
        return info;
    }

    public void setInfo(List<InfoEntity> info) {
        this.info = info;
    }

    /**
     * Static nested, so fastjson can build each entry without an outer instance. It mirrors most
     * of LiveDetailResponse.InfoEntity but is a separate class, so a change to one is not seen in
     * the other.
     */
    public static class InfoEntity {

        /**
         * Kept apart from sessionStatus: an approved room ("1") can still have no running session
         * ("0"). Both are compared as text.
         */
        @JSONField(name = "status")//1在售 0审核中
        private String status;

        /**
         * Only this list type maps push_url, and the detail response drops it.
         */
        @JSONField(name = "push_url")
        private String pushUrl;

        @JSONField(name = "id")
        private String id;
        @JSONField(name = "uid")
        private String uid;

        @JSONField(name = "room_name")
        private String roomName;

        @JSONField(name = "rtmp_hd_url")
        private String rtmpHdUrl;

        @JSONField(name = "pull_url")
        private String pullUrl;

        @JSONField(name = "viewer_num")
        private String viewerNum;

        @JSONField(name = "description")
        private String description;


        @JSONField(name = "avatar")
        private String avatar;

        @JSONField(name = "session_status")
        private String sessionStatus;//1 在播  0没在播

        /**
         * Declared as Object, so fastjson stores whatever it parses for this key, and callers must
         * check the type before casting.
         */
        @JSONField(name = "steaming_status")
        private Object steamingStatus;

        public String getPushUrl() {
            return pushUrl;
        }

        public void setPushUrl(String pushUrl) {
            this.pushUrl = pushUrl;
        }

        /**
         * These fields sit below the pushUrl accessors but are mapped the same way, since fastjson
         * matches by annotation name, not by position.
         */
        @JSONField(name = "sessionid")
        private String sessionid;
        @JSONField(name = "rtmp_sd_url")
        private String rtmpSdUrl;
        @JSONField(name = "cover_id")
        private String coverId;
        @JSONField(name = "image")
        private String image;
        @JSONField(name = "rtmp_forward_only_url")
        private String rtmpForwardOnlyUrl;


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getRtmpHdUrl() {
            return rtmpHdUrl;
        }

        public void setRtmpHdUrl(String rtmpHdUrl) {
            this.rtmpHdUrl = rtmpHdUrl;
        }

        public String getPullUrl() {
            return pullUrl;
        }

        public void setPullUrl(String pullUrl) {
            this.pullUrl = pullUrl;
        }

        public String getViewerNum() {
            return viewerNum;
        }

        public void setViewerNum(String viewerNum) {
            this.viewerNum = viewerNum;
        }

        /**
         * Returns the raw value, unlike LiveDetailResponse.getAvatar, which expands it through
         * Configuration.fetchImageUrl.
         */
        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        /**
         * Returns the raw image value with no Configuration.fetchImageUrl expansion, unlike the
         * detail response.
         */
        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getSessionStatus() {
            return sessionStatus;
        }

        public void setSessionStatus(String sessionStatus) {
            this.sessionStatus = sessionStatus;
        }

        public Object getSteamingStatus() {
            return steamingStatus;
        }

        public void setSteamingStatus(Object steamingStatus) {
            this.steamingStatus = steamingStatus;
        }

        public String getSessionid() {
            return sessionid;
        }

        public void setSessionid(String sessionid) {
            this.sessionid = sessionid;
        }


        public String getRtmpSdUrl() {
            return rtmpSdUrl;
        }

        public void setRtmpSdUrl(String rtmpSdUrl) {
            this.rtmpSdUrl = rtmpSdUrl;
        }

        public String getCoverId() {
            return coverId;
        }

        public void setCoverId(String coverId) {
            this.coverId = coverId;
        }

        public String getRtmpForwardOnlyUrl() {
            return rtmpForwardOnlyUrl;
        }

        public void setRtmpForwardOnlyUrl(String rtmpForwardOnlyUrl) {
            this.rtmpForwardOnlyUrl = rtmpForwardOnlyUrl;
        }

        /**
         * Returns the approval flag as parsed, or null if the entry had no status key.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
