/*
 * Maps the product-detail reply. Fastjson reads the JSON object under "info" into InfoBean, one
 * field per key named in each @JSONField. The class only carries data: nothing here parses, checks
 * or derives a field, so a caller converts prices, counts and times from text itself and allows
 * for omitted keys, which stay null. Several keys (id, name, image, price, sale_type, price_step,
 * start_time, end_time, stock) also appear in ProductsEntity, which gives its Java fields
 * camel-case names instead of snake case.
 */
package cn.oblatix.walkinggem.service.models;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One product in full, as returned by getProductDetail. All values are strings as the server
 * sends them; times are Unix seconds and description is HTML.
 */
public class ProductDetailResponse {

    /**
     * Null when the reply has no "info" object, so callers check it before reading any product
     * field.
     */
    @JSONField(name = "info")
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Field and accessor names copy the JSON keys, underscores included, so getters read as
     * getSale_type() rather than getSaleType().
     */
    public static class InfoBean {
        @JSONField(name = "id")
        private String id;

        @JSONField(name = "name")
        private String name;

        /**
         * Text such as "99.00" as sent; any arithmetic first parses it.
         */
        @JSONField(name = "price")
        private String price;

        /**
         * Same key as ProductsEntity's saleType, so its values read the same way there.
         */
        @JSONField(name = "sale_type")
        private String sale_type;

        /**
         * start_price, price_step and capped_price arrive as text like price, and this class keeps
         * no relation between them.
         */
        @JSONField(name = "start_price")
        private String start_price;

        @JSONField(name = "price_step")
        private String price_step;

        @JSONField(name = "capped_price")
        private String capped_price;

        /**
         * count and stock are separate keys, both text; nothing here ties one to the other.
         */
        @JSONField(name = "count")
        private String count;

        /**
         * start_time and end_time hold seconds, so "1600000000" becomes a millisecond time only
         * after parsing to long and multiplying by 1000.
         */
        @JSONField(name = "start_time")
        private String start_time;

        @JSONField(name = "end_time")
        private String end_time;

        @JSONField(name = "nickname")
        private String nickname;

        @JSONField(name = "recommend")
        private String recommend;

        @JSONField(name = "material")
        private String material;

        @JSONField(name = "size")
        private String size;

        @JSONField(name = "type")
        private String type;

        @JSONField(name = "theme")
        private String theme;

        @JSONField(name = "stock")
        private String stock;

        /**
         * The annotation name must stay exactly can_distribtue to match the key the server sends;
         * a changed spelling would leave the field unfilled.
         */
        @JSONField(name = "can_distribtue")
        private String can_distribtue;

        /**
         * Text rather than a boolean, so any flag test on it works on the string value.
         */
        @JSONField(name = "has_certification")
        private String has_certification;

        @JSONField(name = "image")
        private String image;

        /**
         * Showing this needs an HTML-aware view, since a plain text view would print the tags as
         * written.
         */
        @JSONField(name = "description")
        private String description;

        /**
         * Stored as sent; nothing here checks its form before it is handed on.
         */
        @JSONField(name = "share_url")
        private String share_url;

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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSale_type() {
            return sale_type;
        }

        public void setSale_type(String sale_type) {
            this.sale_type = sale_type;
        }

        public String getStart_price() {
            return start_price;
        }

        public void setStart_price(String start_price) {
            this.start_price = start_price;
        }

        public String getPrice_step() {
            return price_step;
        }

        public void setPrice_step(String price_step) {
            this.price_step = price_step;
        }

        public String getCapped_price() {
            return capped_price;
        }

        public void setCapped_price(String capped_price) {
            this.capped_price = capped_price;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getRecommend() {
            return recommend;
        }

        public void setRecommend(String recommend) {
            this.recommend = recommend;
        }

        public String getMaterial() {
            return material;
        }

        public void setMaterial(String material) {
            this.material = material;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTheme() {
            return theme;
        }

        public void setTheme(String theme) {
            this.theme = theme;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getCan_distribtue() {
            return can_distribtue;
        }

        public void setCan_distribtue(String can_distribtue) {
            this.can_distribtue = can_distribtue;
        }

        public String getHas_certification() {
            return has_certification;
        }

        public void setHas_certification(String has_certification) {
            this.has_certification = has_certification;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }
    }
}
