/*
 * fastjson fills it from the checkout reply, and Parcel flattens it so a CREATOR can rebuild it.
 * Parcelling goes three levels deep: InitOrderResponse writes its InfoBean, and InfoBean writes
 * the store groups through CartProductsEntity, then its AddressBean, then the total. AddressBean
 * writes six strings. Each class has a public no-argument constructor for fastjson and a protected
 * Parcel constructor for its CREATOR. Each reader must consume fields in exactly the order its
 * writeToParcel wrote them.
 */
package cn.oblatix.walkinggem.service.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The order being checked out, as returned by initCheckout: the selected cart lines by store,
 * the default address (absent when the user has none) and the total. Parcelable so the cart can
 * hand it to the checkout screen.
 */
public class InitOrderResponse implements Parcelable {

    @JSONField(name = "info")
    private InfoBean info;

    public InitOrderResponse() {
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the data, so a null info is written as
        // null and read back as null.
        dest.writeParcelable(this.info, flags);
    }

    protected InitOrderResponse(Parcel in) {
        // The class loader lets readParcelable find and build InfoBean by the class name it wrote.
        this.info = in.readParcelable(InfoBean.class.getClassLoader());
    }

    public static final Creator<InitOrderResponse> CREATOR = new Creator<InitOrderResponse>() {
        @Override
        public InitOrderResponse createFromParcel(Parcel source) {
            return new InitOrderResponse(source);
        }

        @Override
        public InitOrderResponse[] newArray(int size) {
            return new InitOrderResponse[size];
        }
    };

    public static class InfoBean implements Parcelable {
        @JSONField(name = "cart_products")
        private List<CartListResponse.InfoEntity.CartProductsEntity> cart_products;

        /**
         * When the user has no default address this stays null, and writeParcelable and
         * readParcelable carry that null through the round trip.
         */
        @JSONField(name = "address")
        private AddressBean address;

        @JSONField(name = "total")
        private String total;

        public InfoBean() {
        }

        public List<CartListResponse.InfoEntity.CartProductsEntity> getCart_products() {
            return cart_products;
        }

        public void setCart_products(List<CartListResponse.InfoEntity.CartProductsEntity> cart_products) {
            this.cart_products = cart_products;
        }

        public AddressBean getAddress() {
            return address;
        }

        public void setAddress(AddressBean address) {
            this.address = address;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is list, address, total, and the Parcel constructor reads in that same
            // order.
            dest.writeTypedList(this.cart_products);
            dest.writeParcelable(this.address, flags);
            dest.writeString(this.total);
        }

        protected InfoBean(Parcel in) {
            // Reads must follow writeToParcel's order. Reading total before address, for example,
            // would shift every later field.
            this.cart_products = in.createTypedArrayList(CartListResponse.InfoEntity.CartProductsEntity.CREATOR);
            this.address = in.readParcelable(AddressBean.class.getClassLoader());
            this.total = in.readString();
        }

        public static final Creator<InfoBean> CREATOR = new Creator<InfoBean>() {
            @Override
            public InfoBean createFromParcel(Parcel source) {
                return new InfoBean(source);
            }

            @Override
            public InfoBean[] newArray(int size) {
                return new InfoBean[size];
            }
        };

        /**
         * Carries the id and display fields only, with no telephone or region ids, unlike
         * AddressInfo.
         */
        public static class AddressBean implements Parcelable {
            @JSONField(name = "id")
            private String id;

            @JSONField(name = "name")
            private String name;

            @JSONField(name = "zone")
            private String zone;

            @JSONField(name = "city")
            private String city;

            @JSONField(name = "area")
            private String area;

            @JSONField(name = "address")
            private String address;

            public AddressBean() {
            }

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

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Six strings in a fixed order, and the Parcel constructor reads id, name, zone,
                // city, area and address the same way. writeString also accepts null.
                dest.writeString(this.id);
                dest.writeString(this.name);
                dest.writeString(this.zone);
                dest.writeString(this.city);
                dest.writeString(this.area);
                dest.writeString(this.address);
            }

            protected AddressBean(Parcel in) {
                this.id = in.readString();
                this.name = in.readString();
                this.zone = in.readString();
                this.city = in.readString();
                this.area = in.readString();
                this.address = in.readString();
            }

            public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
                @Override
                public AddressBean createFromParcel(Parcel source) {
                    return new AddressBean(source);
                }

                @Override
                public AddressBean[] newArray(int size) {
                    return new AddressBean[size];
                }
            };
        }
    }
}
