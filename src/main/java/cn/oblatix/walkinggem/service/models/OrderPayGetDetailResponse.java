/*
 * Holds the parsed order-payment detail reply. Fastjson fills the outer object from the JSON key
 * "info", and the nested InfoBean carries the order's id, time, status label, total and product
 * lines. Callers reach the order through getInfo(), which stays null when the reply has no "info"
 * key.
 */
package cn.oblatix.walkinggem.service.models;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * One order to pay, as returned by orderPayGetDetail. datetime is a string of Unix seconds.
 */
public class OrderPayGetDetailResponse {

    @JSONField(name = "info")
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {
        @JSONField(name = "order_id")
        private String order_id;

        /**
         * Kept as text, so a value like "1600000000" has to be parsed to a long, and multiplied by
         * 1000 for millisecond APIs, before it is shown as a date.
         */
        @JSONField(name = "datetime")
        private String datetime;

        @JSONField(name = "status_text")
        private String status_text;

        /**
         * The total is text and is never parsed here, so any arithmetic on it parses it first,
         * e.g. "12.50" into a decimal.
         */
        @JSONField(name = "total")
        private String total;

        /**
         * Uses ProductsEntity, the same item type that ProductListResponse and StoreListResponse
         * parse.
         */
        @JSONField(name = "products")
        private List<ProductsEntity> products;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getDatetime() {
            return datetime;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public String getStatus_text() {
            return status_text;
        }

        public void setStatus_text(String status_text) {
            this.status_text = status_text;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public List<ProductsEntity> getProducts() {
            return products;
        }

        public void setProducts(List<ProductsEntity> products) {
            this.products = products;
        }
    }
}
