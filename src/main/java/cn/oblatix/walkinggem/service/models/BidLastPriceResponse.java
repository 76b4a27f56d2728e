/*
 * Holds a single InfoBean under info rather than a list, unlike the bid history. fastjson binds
 * each field by its annotated key.
 */
package cn.oblatix.walkinggem.service.models;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Latest price and auction window of one product. Times are strings of Unix seconds.
 */
public class BidLastPriceResponse {

    @JSONField(name = "info")
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {
        @JSONField(name = "price")
        private String price;

        /**
         * start_time and end_time bound the bidding window. Parse both to long before comparing
         * them; for example, a gap of 3600 between them is one hour.
         */
        @JSONField(name = "start_time")
        private String start_time;

        @JSONField(name = "end_time")
        private String end_time;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }
    }
}
