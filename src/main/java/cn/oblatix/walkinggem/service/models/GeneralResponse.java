package cn.oblatix.walkinggem.service.models;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Reply that carries only the server's info text. Error bodies are parsed into it as well.
 */
public class GeneralResponse {

    @JSONField(name = "info")
    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
