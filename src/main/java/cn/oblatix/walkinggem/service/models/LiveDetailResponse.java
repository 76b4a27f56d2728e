/*
 * Maps the body of getLiveDetail, which is one info object describing a single live room: its
 * stream addresses, host details, share link and attached products. Fastjson fills InfoEntity's
 * private fields from the JSON key named in each JSONField annotation, so the snake_case keys and
 * the Java names can differ. Only getAvatar and getImage change their value, passing the stored
 * path through Configuration.fetchImageUrl. Every other getter returns what was parsed, and
 * number-like values such as the viewer count and status flag stay strings.
 */
package cn.oblatix.walkinggem.service.models;

import cn.oblatix.walkinggem.config.Configuration;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class LiveDetailResponse {

    /**
     * Left null when the body has no info key, so callers of getInfo should check before reading
     * room fields.
     */
    @JSONField(name = "info")
    private InfoEntity info;

    public InfoEntity getInfo() {
        return info;
    }

    public void setInfo(InfoEntity info) {
        this.info = info;
    }

    /**
     * Static nested, so fastjson can create it without an outer LiveDetailResponse. It is a
     * separate class from LiveRoomListResponse.InfoEntity even though the field names are shared.
     */
    public static class InfoEntity {
        @JSONField(name = "id")
        private String id;

        @JSONField(name = "sessionid")
        private String sessionid;

        @JSONField(name = "products")
        private List<ProductsEntity> products;

        @JSONField(name = "store_id")
        private String storeId;

        @JSONField(name = "uid")
        private String uid;

        @JSONField(name = "room_name")
        private String roomName;

        @JSONField(name = "rtmp_hd_url")
        private String rtmpHdUrl;

        @JSONField(name = "pull_url")
        private String pullUrl;

        /**
         * Kept as text, so a count such as "12" must be parsed before any arithmetic, and parsing
         * fails when the key was absent.
         */
        @JSONField(name = "viewer_num")
        private String viewerNum;

        @JSONField(name = "description")
        private String description;


        @JSONField(name = "avatar")
        private String avatar;

        /**
         * Being a String, it is matched against "1" or "0" as text, not as a number.
         */
        @JSONField(name = "session_status")
        private String sessionStatus;//1 在播  0没在播

        /**
         * Declared as Object, so it holds whatever fastjson builds from the JSON value, such as a
         * String, Integer or JSONObject. Check its type before casting.
         */
        @JSONField(name = "steaming_status")
        private Object steamingStatus;

        @JSONField(name = "nickname")
        private String nickname;

        @JSONField(name = "share_url")
        private String shareUrl;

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
         * Expands the stored avatar through Configuration.fetchImageUrl on every read, so the
         * result may differ from the value given to setAvatar.
         */
        public String getAvatar() {
            return Configuration.fetchImageUrl(avatar);
        }

        /**
         * Stores the value unexpanded, and the expansion happens only in getAvatar.
         */
        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        /**
         * Applies the same expansion as getAvatar, this time to the image path.
         */
        public String getImage() {
            return Configuration.fetchImageUrl(image);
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

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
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


        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }


        /**
         * Null when products is missing from the body, while an empty JSON array gives an empty
         * list instead.
         */
        public List<ProductsEntity> getProducts() {
            return products;
        }

        public void setProducts(List<ProductsEntity> products) {
            this.products = products;
        }
    }
}
