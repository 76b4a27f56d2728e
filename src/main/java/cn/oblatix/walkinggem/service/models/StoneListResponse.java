/*
 * Models a stone list reply: StoneListResponse holds a list under info, and each InfoBean
 * describes one stone with its status, identifiers, shipping data, a delivery AddressBean,
 * per-operation prices and a can_ flag for each operation. InfoBean is also the item type that
 * StoneResourseResponse wraps for a single stone, so a change to its fields affects both replies.
 * The classes hold no logic, so the only rules come from Java defaults: absent objects and strings
 * read as null, and absent booleans read as false.
 */
package cn.oblatix.walkinggem.service.models;

import java.util.List;

/**
 * Top-level wrapper whose one field carries the stones of the reply; it does no checks on size,
 * order or duplicates.
 */
public class StoneListResponse {

    /**
     * Stays null until setInfo is called, so callers reading getInfo must handle null as well as
     * an empty list.
     */
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * Flat record for one stone. Fields and accessors keep their snake_case spelling, so a
     * property name derived from an accessor such as getShip_name comes out as ship_name.
     */
    public static class InfoBean {

        private String name;
        /**
         * rough_status and status_text are independent strings, and nothing here keeps them
         * consistent.
         */
        private String rough_status;
        private String product_id;
        /**
         * The can_ flags are primitives, so a flag that is never set reads as false rather than
         * null. The same holds for can_waste_processing, can_carving, can_discard, can_reshaping
         * and can_ship.
         */
        private boolean can_cutting;
        /**
         * Every price in this class is a String, not a number, so no parsing or rounding happens
         * here. An unset price is null, and any arithmetic must parse it first.
         */
        private String reshaping_price;
        private boolean can_waste_processing;
        private boolean can_carving;
        private boolean can_discard;
        /**
         * carving_dingzhi_price, carving_dashi_price and carving_suixing_price are three separate
         * carving prices that StonePriceResponse.InfoEntity also carries under the same keys.
         */
        private String carving_dingzhi_price;
        private String waste_processing_price;
        private String order_product_id;
        /**
         * id, product_id, order_product_id and user_id are all plain strings, with no check on
         * format or uniqueness.
         */
        private String id;
        /**
         * Kept as the received string; no date parsing or time zone handling takes place.
         */
        private String datetime;
        private String user_id;
        private String carving_dashi_price;
        private String cutting_price;
        private String carving_suixing_price;
        private String price;
        /**
         * ship_name and ship_number are independent strings and may be null even when can_ship is
         * true, since nothing here links them.
         */
        private String ship_name;
        private String ship_number;
        private boolean can_reshaping;
        private boolean can_ship;
        private String status_text;
        /**
         * Nested object that stays null until set, so calling getAddress().getCity() without a
         * null check throws NullPointerException when no address was supplied.
         */
        private AddressBean address;
        /**
         * Holds the image reference as a plain string; nothing checks that it is a valid path or
         * address.
         */
        private String image;


        public String getShip_name() {
            return ship_name;
        }

        public void setShip_name(String ship_name) {
            this.ship_name = ship_name;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getOrder_product_id() {
            return order_product_id;
        }

        public void setOrder_product_id(String order_product_id) {
            this.order_product_id = order_product_id;
        }

        public String getCutting_price() {
            return cutting_price;
        }

        public void setCutting_price(String cutting_price) {
            this.cutting_price = cutting_price;
        }

        public boolean isCan_discard() {
            return can_discard;
        }

        public void setCan_discard(boolean can_discard) {
            this.can_discard = can_discard;
        }

        public String getShip_number() {
            return ship_number;
        }

        public void setShip_number(String ship_number) {
            this.ship_number = ship_number;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isCan_carving() {
            return can_carving;
        }

        public void setCan_carving(boolean can_carving) {
            this.can_carving = can_carving;
        }

        public String getDatetime() {
            return datetime;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public String getReshaping_price() {
            return reshaping_price;
        }

        public void setReshaping_price(String reshaping_price) {
            this.reshaping_price = reshaping_price;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRough_status() {
            return rough_status;
        }

        public void setRough_status(String rough_status) {
            this.rough_status = rough_status;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getCarving_suixing_price() {
            return carving_suixing_price;
        }

        public void setCarving_suixing_price(String carving_suixing_price) {
            this.carving_suixing_price = carving_suixing_price;
        }

        public String getCarving_dashi_price() {
            return carving_dashi_price;
        }

        public void setCarving_dashi_price(String carving_dashi_price) {
            this.carving_dashi_price = carving_dashi_price;
        }

        public String getWaste_processing_price() {
            return waste_processing_price;
        }

        public void setWaste_processing_price(String waste_processing_price) {
            this.waste_processing_price = waste_processing_price;
        }

        public String getCarving_dingzhi_price() {
            return carving_dingzhi_price;
        }

        public void setCarving_dingzhi_price(String carving_dingzhi_price) {
            this.carving_dingzhi_price = carving_dingzhi_price;
        }

        public boolean isCan_cutting() {
            return can_cutting;
        }

        public void setCan_cutting(boolean can_cutting) {
            this.can_cutting = can_cutting;
        }

        public boolean isCan_reshaping() {
            return can_reshaping;
        }

        public void setCan_reshaping(boolean can_reshaping) {
            this.can_reshaping = can_reshaping;
        }

        public boolean isCan_waste_processing() {
            return can_waste_processing;
        }

        public void setCan_waste_processing(boolean can_waste_processing) {
            this.can_waste_processing = can_waste_processing;
        }

        public boolean isCan_ship() {
            return can_ship;
        }

        public void setCan_ship(boolean can_ship) {
            this.can_ship = can_ship;
        }

        public String getStatus_text() {
            return status_text;
        }

        public void setStatus_text(String status_text) {
            this.status_text = status_text;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public AddressBean getAddress() {
            return address;
        }

        public void setAddress(AddressBean address) {
            this.address = address;
        }

        /**
         * Six independent strings with no validation; name and telephone sit beside the location
         * fields, and any of them may be null.
         */
        public static class AddressBean {
            /**
             * city :
             * address :
             * name :
             * zone :
             * area :
             * telephone :
             */

            private String name;
            private String telephone;
            private String area;
            private String zone;
            private String city;
            private String address;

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

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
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
}
