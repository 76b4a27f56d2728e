/*
 * fastjson maps info to a list of InfoEntity, each one chat line with the sender's nickname and
 * text. The annotation binds the Java name messageType to the message_type key, and the other
 * fields keep their key names.
 */
package cn.oblatix.walkinggem.service.models;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Chat lines of a live room, oldest first, as returned by getChat. GiftResponse carries one
 * InfoEntity.
 */
public class ChatResponse {

    @JSONField(name = "info")
    private List<InfoEntity> info;

    public List<InfoEntity> getInfo() {
        return info;
    }

    public void setInfo(List<InfoEntity> info) {
        this.info = info;
    }

    /**
     * message_type is "chat", "donate" or another kind shown as the plain message.
     */
    public static class InfoEntity {
        /**
         * Fields stay null when their keys are missing, so a line may come without an id or a
         * nickname.
         */
        @JSONField(name = "id")
        private String id;

        @JSONField(name = "message_type")
        private String messageType;

        @JSONField(name = "nickname")
        private String nickname;

        @JSONField(name = "message")
        private String message;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMessageType() {
            return messageType;
        }

        public void setMessageType(String messageType) {
            this.messageType = messageType;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
