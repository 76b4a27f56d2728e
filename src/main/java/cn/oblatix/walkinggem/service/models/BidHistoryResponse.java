/*
 * Wraps the bid list under the info key, and fastjson fills one InfoBean per bid object. All three
 * bid fields are strings, so callers parse price and datetime themselves.
 */
package cn.oblatix.walkinggem.service.models;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Bids made on one auction product. datetime is a string of Unix seconds.
 */
public class BidHistoryResponse {

    /**
     * Null when the reply has no info key, and an empty list when the server sends an empty array.
     */
    @JSONField(name = "info")
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean {
        @JSONField(name = "name")
        private String name;

        @JSONField(name = "datetime")
        private String datetime;

        @JSONField(name = "price")
        private String price;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDatetime() {
            return datetime;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
