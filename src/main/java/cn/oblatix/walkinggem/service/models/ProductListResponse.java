/*
 * Maps the product-list reply, whose "info" key is one object: InfoEntity holds the store's name
 * and description plus its products as ProductsEntity items, filled by fastjson from the matching
 * keys.
 */
package cn.oblatix.walkinggem.service.models;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * One store with its products, as returned by getProductList.
 */
public class ProductListResponse {

    /**
     * Unlike StoreListResponse, "info" here is a single object, not an array, so the two replies
     * need separate models.
     */
    @JSONField(name = "info")
    private InfoEntity info;

    public InfoEntity getInfo() {
        return info;
    }

    public void setInfo(InfoEntity info) {
        this.info = info;
    }

    public static class InfoEntity {
        @JSONField(name = "name")
        private String name;

        @JSONField(name = "description")
        private String description;

        /**
         * Null if the key is missing, empty for a JSON [] value, in server order otherwise.
         */
        @JSONField(name = "products")
        private List<ProductsEntity> products;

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
