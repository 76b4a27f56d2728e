/*
 * Maps the user reply: fastjson fills InfoBean from "info", which holds the avatar, nickname, a
 * tag list, a can_record flag and a nested RecordRoomBean. RecordRoomBean is declared directly in
 * UserInfo rather than inside InfoBean, and here it is reached through InfoBean.getRecord_room().
 */
package cn.oblatix.walkinggem.service.models;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The logged-in user, as returned by getUserInfo. record_room is only read when can_record is
 * true.
 */
public class UserInfo {

    /**
     * Null when the reply has no "info" object, so every user field is read through a null check
     * on it.
     */
    @JSONField(name = "info")
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {
        @JSONField(name = "avatar")
        private String avatar;

        @JSONField(name = "nickname")
        private String nickname;

        /**
         * Plain tag names, the same form TagListResponse returns; null if the key is missing.
         */
        @JSONField(name = "tag")
        private List<String> tag;

        /**
         * Primitive boolean: a missing key reads as false, so such a user is treated as unable to
         * record and record_room goes unread.
         */
        @JSONField(name = "can_record")
        private boolean can_record;

        /**
         * Null when the reply omits record_room, so code reading pushUrl goes through can_record
         * first.
         */
        @JSONField(name = "record_room")
        private RecordRoomBean record_room;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public List<String> getTag() {
            return tag;
        }

        public void setTag(List<String> tag) {
            this.tag = tag;
        }

        public boolean isCan_record() {
            return can_record;
        }

        public void setCan_record(boolean can_record) {
            this.can_record = can_record;
        }

        public RecordRoomBean getRecord_room() {
            return record_room;
        }

        public void setRecord_room(RecordRoomBean record_room) {
            this.record_room = record_room;
        }
    }

    /**
     * The user's own live room, used for broadcasting.
     */
    public static class RecordRoomBean {
        /**
         * Room id as text, sent together with the push address.
         */
        @JSONField(name = "id")
        private String id;

        /**
         * Maps push_url to camel-case pushUrl, unlike the snake-case fields of InfoBean.
         */
        @JSONField(name = "push_url")
        private String pushUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPushUrl() {
            return pushUrl;
        }

        public void setPushUrl(String pushUrl) {
            this.pushUrl = pushUrl;
        }
    }
}
