/*
 * fastjson parses the cart into one InfoEntity whose cartProducts list groups ProductsEntity lines
 * under a store name. Only the nested CartProductsEntity is Parcelable; the outer classes are
 * plain JSON beans. count is a primitive int, while total stays a string.
 */
package cn.oblatix.walkinggem.service.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The cart, as returned by getCartList: the products grouped by store, the number of lines for
 * the badge and the total of the selected lines.
 */
public class CartListResponse {

    @JSONField(name = "info")
    private InfoEntity info;

    public InfoEntity getInfo() {
        return info;
    }

    public void setInfo(InfoEntity info) {
        this.info = info;
    }

    public static class InfoEntity {
        /**
         * A primitive int, so a reply without count reads as 0.
         */
        @JSONField(name = "count")
        private int count;

        @JSONField(name = "total")
        private String total;

        /**
         * The annotation binds the Java name cartProducts to the cart_products key.
         */
        @JSONField(name = "cart_products")
        private List<CartProductsEntity> cartProducts;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public List<CartProductsEntity> getCartProducts() {
            return cartProducts;
        }

        public void setCartProducts(List<CartProductsEntity> cartProducts) {
            this.cartProducts = cartProducts;
        }

        /**
         * One store's group of cart lines. Parcelable because it travels inside
         * InitOrderResponse.
         */
        public static class CartProductsEntity implements Parcelable {
            @JSONField(name = "name")
            private String name;

            @JSONField(name = "products")
            private List<ProductsEntity> products;

            public CartProductsEntity() {
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<ProductsEntity> getProducts() {
                return products;
            }

            public void setProducts(List<ProductsEntity> products) {
                this.products = products;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order must match the Parcel constructor, name and then products.
                // Swapping either side misreads every later value.
                dest.writeString(this.name);
                // writeTypedList needs ProductsEntity to be Parcelable. A null list is written as
                // a marker, so createTypedArrayList returns null and not an empty list.
                dest.writeTypedList(this.products);
            }

            protected CartProductsEntity(Parcel in) {
                this.name = in.readString();
                this.products = in.createTypedArrayList(ProductsEntity.CREATOR);
            }

            /**
             * InitOrderResponse.InfoBean uses this creator to rebuild its cart_products list from
             * a Parcel.
             */
            public static final Creator<CartProductsEntity> CREATOR = new Creator<CartProductsEntity>() {
                @Override
                public CartProductsEntity createFromParcel(Parcel source) {
                    return new CartProductsEntity(source);
                }

                @Override
                public CartProductsEntity[] newArray(int size) {
                    return new CartProductsEntity[size];
                }
            };
        }
    }
}
