/*
 * Describes one product as fastjson fills it from JSON and as Android passes it between components
 * in a Parcel. JSON keys in snake case map to camel-case fields through @JSONField names.
 * writeToParcel and the Parcel constructor read and write the same twelve fields in the same
 * order, and CREATOR is what Android calls to rebuild instances, so any new field has to be added
 * at the same place in both methods.
 */
package cn.oblatix.walkinggem.service.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One product as listed in stores, carts, auctions and live rooms. sale_type "1" is a fixed
 * price, "2" an auction; times are strings of Unix seconds. Parcelable because it travels inside
 * InitOrderResponse.
 */
public class ProductsEntity implements Parcelable {

    @JSONField(name = "id")
    private String id;

    @JSONField(name = "name")
    private String name;

    @JSONField(name = "image")
    private String image;

    @JSONField(name = "origin_image")
    private String originImage;

    @JSONField(name = "price")
    private String price;

    @JSONField(name = "sale_type")
    private String saleType;

    @JSONField(name = "start_time")
    private String startTime;

    @JSONField(name = "end_time")
    private String endTime;

    @JSONField(name = "price_step")
    private String priceStep;

    @JSONField(name = "stock")
    private String stock;

    /**
     * Primitive, so a reply without "quantity" leaves it at 0.
     */
    @JSONField(name = "quantity")
    private int quantity;

    /**
     * A missing "selected" key leaves it false; setSelected lets a list mark rows without another
     * request.
     */
    @JSONField(name = "selected")
    private boolean selected;

    /**
     * Explicit no-argument constructor, needed because the Parcel constructor below would
     * otherwise remove the default one that fastjson uses to create instances.
     */
    public ProductsEntity() {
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getOriginImage() {
        return originImage;
    }

    public void setOriginImage(String originImage) {
        this.originImage = originImage;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSaleType() {
        return saleType;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPriceStep() {
        return priceStep;
    }

    public void setPriceStep(String priceStep) {
        this.priceStep = priceStep;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format: the Parcel constructor reads back in this exact
        // sequence, and swapping two lines would put, e.g., the name into id.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.image);
        dest.writeString(this.originImage);
        dest.writeString(this.price);
        dest.writeString(this.saleType);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.priceStep);
        dest.writeString(this.stock);
        // Written after the ten strings, matching readInt in the constructor.
        dest.writeInt(this.quantity);
        // Parcel has no boolean writer used here, so the flag travels as one byte: 1 for true, 0
        // for false.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected ProductsEntity(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.image = in.readString();
        this.originImage = in.readString();
        this.price = in.readString();
        this.saleType = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.priceStep = in.readString();
        this.stock = in.readString();
        this.quantity = in.readInt();
        // Any nonzero byte reads as true, mirroring the 1/0 written above.
        this.selected = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name to rebuild ProductsEntity objects and arrays from
     * a Parcel.
     */
    public static final Creator<ProductsEntity> CREATOR = new Creator<ProductsEntity>() {
        @Override
        public ProductsEntity createFromParcel(Parcel source) {
            return new ProductsEntity(source);
        }

        @Override
        public ProductsEntity[] newArray(int size) {
            // Returns an array of nulls of the requested size, which Android then fills.
            return new ProductsEntity[size];
        }
    };
}
