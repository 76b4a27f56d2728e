/*
 * fastjson fills a list of InfoBean from info, and each entry pairs a ProductsEntity (the same
 * type the cart lines use) with this user's part in that auction. The three can_* flags tell the
 * list which actions an entry allows, and they read false when their keys are missing. Unlike the
 * bid history, datetime here is parsed straight to a long.
 */
package cn.oblatix.walkinggem.service.models;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * One page of the user's auctions, as returned by getBidList. datetime is in Unix seconds;
 * the receiver fields are set once an address is bound to the won lot.
 */
public class BidListResponse {

    @JSONField(name = "info")
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean {
        @JSONField(name = "product")
        private ProductsEntity product;

        /**
         * A primitive long in seconds, so a missing key reads as 0. Multiply by 1000 before
         * passing it to Date; for example, 60 becomes 60000 ms.
         */
        @JSONField(name = "datetime")
        private long datetime;

        @JSONField(name = "auction_status_text")
        private String auction_status_text;

        /**
         * The user's own bid, kept as text, so any comparison with another price needs parsing
         * first.
         */
        @JSONField(name = "my_price")
        private String my_price;

        /**
         * can_address, can_bid and can_pay are independent of each other. As primitives, none of
         * them can tell an absent key from false.
         */
        @JSONField(name = "can_address")
        private boolean can_address;

        @JSONField(name = "can_bid")
        private boolean can_bid;

        @JSONField(name = "can_pay")
        private boolean can_pay;

        /**
         * The Java name orderId differs from the key order_id, so the annotation, not the field
         * name, decides the binding.
         */
        @JSONField(name = "order_id")
        private String orderId;

        /**
         * name through address are the receiver fields. They stay null, not empty, while the
         * server omits them.
         */
        @JSONField(name = "name")
        private String name;

        @JSONField(name = "telephone")
        private String telephone;

        @JSONField(name = "zone")
        private String zone;

        @JSONField(name = "city")
        private String city;

        @JSONField(name = "address")
        private String address;

        public ProductsEntity getProduct() {
            return product;
        }

        public void setProduct(ProductsEntity product) {
            this.product = product;
        }

        public long getDatetime() {
            return datetime;
        }

        public void setDatetime(long datetime) {
            this.datetime = datetime;
        }

        public String getAuction_status_text() {
            return auction_status_text;
        }

        public void setAuction_status_text(String auction_status_text) {
            this.auction_status_text = auction_status_text;
        }

        public String getMy_price() {
            return my_price;
        }

        public void setMy_price(String my_price) {
            this.my_price = my_price;
        }

        public boolean isCan_address() {
            return can_address;
        }

        public void setCan_address(boolean can_address) {
            this.can_address = can_address;
        }

        public boolean isCan_bid() {
            return can_bid;
        }

        public void setCan_bid(boolean can_bid) {
            this.can_bid = can_bid;
        }

        public boolean isCan_pay() {
            return can_pay;
        }

        public void setCan_pay(boolean can_pay) {
            this.can_pay = can_pay;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getZone() {
            return zone;
        }

        public void setZone(String zone) {
            this.zone = zone;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
