/*
 * Builds live-room requests as RSRequestBase subclasses in two styles. SendChat and SendGift put
 * their values in fillInParameter and pass the inherited requestMap to the api. The other classes
 * leave fillInParameter empty and put the room id into a path string built inside fetchCall.
 */
package cn.oblatix.walkinggem.service.request;

import cn.oblatix.walkinggem.service.framework.RSRequestBase;

import com.mx.jalvovia.service.base.RequestMap;
import com.mx.jalvovia.utils.ToolUtils;

import retrofit2.Call;

public class LiveService {

    /**
     * 发送聊天内容
     */
    public static class SendChat extends RSRequestBase {
        private String roomId;
        private String chat;

        public SendChat(String roomId, String chat) {
            this.roomId = roomId;
            this.chat = chat;
        }

        @Override
        public Call fetchCall() {
            return getApi().sendChat(requestMap);
        }

        /**
         * Writes the constructor values under the keys live_room_id and message, which reach
         * sendChat through requestMap.
         */
        @Override
        protected void fillInParameter(RequestMap request) {
            request.put("live_room_id",roomId);
            request.put("message",chat);
        }
    }

    /**
     * 离开直播
     */
    public static class LeaveLive extends  RSRequestBase {
        private String roomId;

        public LeaveLive(String roomId) {
            this.roomId = roomId;
        }

        @Override
        public Call fetchCall() {
            // The room id becomes a path segment. String concatenation turns a null roomId into
            // the literal text null, for example /api/LiveRoom/addOutChat/id/null.
            return getApi().leaveLive("/api/LiveRoom/addOutChat/id/"+roomId);
        }

        @Override
        protected void fillInParameter(RequestMap request) {

        }
    }

    /**
     * 获取当前直播人数
     */
    public static class LiveViewNum extends RSRequestBase {
        private String roomId;

        public LiveViewNum(String roomId) {
            this.roomId = roomId;
        }

        @Override
        public Call fetchCall() {
            return getApi().liveViewNum("/api/LiveRoom/getViewerNum/id/"+ roomId);
        }

        @Override
        protected void fillInParameter(RequestMap request) {

        }
    }

    /**
     * 获取直播间的聊天列表
     */
    public static class GetChat extends RSRequestBase {
        private String roomId,chatId;

        public GetChat(String roomId, String chatId) {
            this.roomId = roomId;
            this.chatId = chatId;
        }

        /**
         * Leaves chatId null, so fetchCall picks its path by what ToolUtils.isEffective returns
         * for null.
         */
        public GetChat(String roomId) {
            this.roomId = roomId;
            this.chatId = null;
        }

        @Override
        public Call fetchCall() {
            // When isEffective accepts chatId, the path gains an id segment: roomId 7 and chatId
            // 120 give /api/Chat/getChat/live_room_id/7/id/120. Otherwise the path ends at
            // /live_room_id/7.
            return ToolUtils.isEffective(chatId)?getApi().getChat("/api/Chat/getChat/live_room_id/"+roomId+"/id/"+chatId):getApi().getChat("/api/Chat/getChat/live_room_id/"+roomId);
        }

        @Override
        protected void fillInParameter(RequestMap request) {

        }
    }

    /**
     * 发送礼物
     */
    public static class SendGift extends RSRequestBase {
        private String roomId;
        private int money;

        public SendGift(String roomId, int money) {
            this.roomId = roomId;
            this.money = money;
        }

        @Override
        public Call fetchCall() {
            return getApi().sendGift(requestMap);
        }

        @Override
        protected void fillInParameter(RequestMap request) {
            request.put("live_room_id",roomId);
            // The amount goes under total as an int, so this request cannot express a fractional
            // amount.
            request.put("total",money);
        }
    }

    /**
     * 获取直播信息
     */
    public static class GetLiveDetail extends  RSRequestBase {
        private String roomId;

        public GetLiveDetail(String roomId) {
            this.roomId = roomId;
        }

        @Override
        public Call fetchCall() {
            // Like LeaveLive and LiveViewNum, the detail request carries no body and names the
            // room only through the path.
            return getApi().getLiveDetail("/api/LiveRoom/getDetail/id/"+roomId);
        }

        @Override
        protected void fillInParameter(RequestMap request) {

        }
    }
}
