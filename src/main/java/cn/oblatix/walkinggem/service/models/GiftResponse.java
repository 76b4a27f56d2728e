/*
 * Response of sendChat and sendGift, whose info key fastjson maps onto the InfoEntity type of
 * ChatResponse.
 */
package cn.oblatix.walkinggem.service.models;

import com.alibaba.fastjson.annotation.JSONField;

public class GiftResponse {

    @JSONField(name = "info")
    private ChatResponse.InfoEntity info;

    public ChatResponse.InfoEntity getInfo() {
        return info;
    }

    public void setInfo(ChatResponse.InfoEntity info) {
        this.info = info;
    }

}
