/*
 * fastjson fills info with one InfoEntity per order, and each order nests its own ProductsEntity
 * lines. That nested class is separate from the top-level ProductsEntity used by the cart and the
 * bid list. An order carries its receiver fields, its total as text and three can_* flags. Fields
 * whose Java names differ from their keys, such as orderId, statusText and the flags, rely on
 * their annotations for binding.
 */
package cn.oblatix.walkinggem.service.models;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * One page of the user's orders, as returned by getOrderList. datetime is in Unix seconds.
 */
public class OrderListResponse {

    @JSONField(name = "info")
    private List<InfoEntity> info;

    public List<InfoEntity> getInfo() {
        return info;
    }

    public void setInfo(List<InfoEntity> info) {
        this.info = info;
    }

    public static class InfoEntity {
        /**
         * id and order_id are two separate keys, each kept as its own string; nothing here links
         * one to the other.
         */
        @JSONField(name = "id")
        private String id;

        @JSONField(name = "order_id")
        private String orderId;

        /**
         * A boxed Long, unlike the long in BidListResponse, so it is null when the key is missing.
         * Unboxing it then, for example in datetime * 1000 for milliseconds, throws
         * NullPointerException.
         */
        @JSONField(name = "datetime")
        private Long datetime;

        @JSONField(name = "status_text")
        private String statusText;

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

        /**
         * The order total as text; parse it before doing any arithmetic with it.
         */
        @JSONField(name = "total")
        private String total;

        /**
         * The three flags are primitives, so a missing key reads as false and cannot be told apart
         * from an explicit false.
         */
        @JSONField(name = "can_pay")
        private boolean canPay;

        @JSONField(name = "can_return")
        private boolean canReturn;

        @JSONField(name = "can_finish")
        private boolean canFinish;

        /**
         * Inside InfoEntity this name resolves to the nested ProductsEntity below, not the
         * package's ProductsEntity, so fastjson builds order-line objects.
         */
        @JSONField(name = "products")
        private List<ProductsEntity> products;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public Long getDatetime() {
            return datetime;
        }

        public void setDatetime(Long datetime) {
            this.datetime = datetime;
        }

        public String getStatusText() {
            return statusText;
        }

        public void setStatusText(String statusText) {
            this.statusText = statusText;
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

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public boolean isCanPay() {
            return canPay;
        }

        public void setCanPay(boolean canPay) {
            this.canPay = canPay;
        }

        public boolean isCanReturn() {
            return canReturn;
        }

        public void setCanReturn(boolean canReturn) {
            this.canReturn = canReturn;
        }

        public boolean isCanFinish() {
            return canFinish;
        }

        public void setCanFinish(boolean canFinish) {
            this.canFinish = canFinish;
        }

        public List<ProductsEntity> getProducts() {
            return products;
        }

        public void setProducts(List<ProductsEntity> products) {
            this.products = products;
        }

        /**
         * One line of an order. quantity is kept as a string.
         */
        public static class ProductsEntity {
            /**
             * The annotation binds productId to the product_id key.
             */
            @JSONField(name = "product_id")
            private String productId;

            @JSONField(name = "name")
            private String name;

            @JSONField(name = "image")
            private String image;

            /**
             * price and quantity are both strings, so a line total needs parsing; for example,
             * "12.50" and "2" give 25.00.
             */
            @JSONField(name = "price")
            private String price;

            @JSONField(name = "quantity")
            private String quantity;

            /**
             * fastjson uses this no-argument constructor to create each order line.
             */
            public ProductsEntity() {
            }

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }
        }
    }
}
