/*
 * A plain bean that fastjson fills from one address object, binding each field by its @JSONField
 * name, so renaming a Java field or accessor leaves the JSON key unchanged. Every field is a
 * string except the default flag. The public no-argument constructor lets the parser create an
 * instance before it calls the setters.
 */
package cn.oblatix.walkinggem.service.models;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One shipping address. Names of zone, city and area come with their ids; "default" is the
 * JSON key of the default flag.
 */
public class AddressInfo {

    /**
     * Ids are kept as strings, as the region ids below are, so compare them with equals and not
     * with == or as numbers.
     */
    @JSONField(name = "id")
    private String id;

    @JSONField(name = "name")
    private String name;

    @JSONField(name = "telephone")
    private String telephone;

    @JSONField(name = "zone")
    private String zone;

    @JSONField(name = "city")
    private String city;

    @JSONField(name = "area")
    private String area;

    @JSONField(name = "address")
    private String address;

    @JSONField(name = "zone_id")
    private String zone_id;

    @JSONField(name = "city_id")
    private String city_id;

    @JSONField(name = "area_id")
    private String area_id;

    /**
     * Named defaultX because default is a Java keyword, and the annotation maps it to the JSON
     * key. As a primitive it reads false when the key is missing, which cannot be told apart from
     * an explicit false.
     */
    @JSONField(name = "default")
    private boolean defaultX;

    /**
     * fastjson needs this constructor to build the object before it fills the fields.
     */
    public AddressInfo() {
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

    public String getZone_id() {
        return zone_id;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public boolean isDefaultX() {
        return defaultX;
    }

    public void setDefaultX(boolean defaultX) {
        this.defaultX = defaultX;
    }
}
