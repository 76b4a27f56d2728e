/*
 * Models a price reply whose info object carries a base price and three carving prices; fastjson
 * @JSONField names bind the snake_case keys to camelCase fields.
 */
package cn.oblatix.walkinggem.service.models;

import com.alibaba.fastjson.annotation.JSONField;

public class StonePriceResponse {
    /**
     * Null until set, so a reply without info leaves getInfo returning null.
     */
    @JSONField(name = "info")
    private InfoEntity info;



    public InfoEntity getInfo() {
        return info;
    }

    public void setInfo(InfoEntity info) {
        this.info = info;
    }



    /**
     * Each annotation fixes the key name, so renaming a Java field does not change the key it
     * binds to. All four prices stay Strings and are null when their key is absent.
     */
    public static class InfoEntity {
        @JSONField(name = "carving_dashi_price")
        private String carvingDashiPrice;
        @JSONField(name = "carving_dingzhi_price")
        private String carvingDingzhiPrice;
        @JSONField(name = "carving_suixing_price")
        private String carvingSuixingPrice;
        @JSONField(name = "price")
        private String price;

        public String getCarvingDashiPrice() {
            return carvingDashiPrice;
        }

        public void setCarvingDashiPrice(String carvingDashiPrice) {
            this.carvingDashiPrice = carvingDashiPrice;
        }

        public String getCarvingSuixingPrice() {
            return carvingSuixingPrice;
        }

        public void setCarvingSuixingPrice(String carvingSuixingPrice) {
            this.carvingSuixingPrice = carvingSuixingPrice;
        }

        public String getCarvingDingzhiPrice() {
            return carvingDingzhiPrice;
        }

        public void setCarvingDingzhiPrice(String carvingDingzhiPrice) {
            this.carvingDingzhiPrice = carvingDingzhiPrice;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
