/*
 * Maps the store-list reply, whose "info" key is a JSON array: fastjson builds one InfoEntity per
 * element, each with an id, name, description and its ProductsEntity list, in the server's order.
 */
package cn.oblatix.walkinggem.service.models;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * All stores, each with its products, as returned by getStoreList.
 */
public class StoreListResponse {

    /**
     * Null when the key is absent; an empty array yields an empty list.
     */
    @JSONField(name = "info")
    private List<InfoEntity> info;

    public List<InfoEntity> getInfo() {
        return info;
    }

    public void setInfo(List<InfoEntity> info) {
        this.info = info;
    }

    /**
     * Carries an id on top of the keys of ProductListResponse.InfoEntity, so it is a separate
     * class.
     */
    public static class InfoEntity {
        @JSONField(name = "id")
        private String id;

        @JSONField(name = "name")
        private String name;

        @JSONField(name = "description")
        private String description;

        /**
         * Products nest inside each store, so reading every item means walking the stores first
         * and then each store's list.
         */
        @JSONField(name = "products")
        private List<ProductsEntity> products;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public List<ProductsEntity> getProducts() {
            return products;
        }

        public void setProducts(List<ProductsEntity> products) {
            this.products = products;
        }
    }
}
