/*
 * Maps one region-list reply: "info" is an array of ZoneInfoBean, each an id, a name and a select
 * flag, kept in server order. The same model serves every level, so zones, cities and areas are
 * parsed the same way.
 */
package cn.oblatix.walkinggem.service.models;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * One level of regions (zones, the cities of a zone, or the areas of a city).
 */
public class ZoneResponse {

    @JSONField(name = "info")
    private List<ZoneInfoBean> info;

    public List<ZoneInfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<ZoneInfoBean> info) {
        this.info = info;
    }

    public static class ZoneInfoBean {
        @JSONField(name = "id")
        private String id;

        @JSONField(name = "name")
        private String name;

        /**
         * Set from a "select" key when sent; absent, it stays false, and setSelect lets callers
         * mark a row as chosen.
         */
        @JSONField(name = "select")
        private boolean select;

        /**
         * The no-argument constructor fastjson uses to create each element before it sets the
         * fields.
         */
        public ZoneInfoBean() {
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

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
