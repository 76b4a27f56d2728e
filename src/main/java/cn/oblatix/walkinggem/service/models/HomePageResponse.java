/*
 * Both lists under info use BannerEntity, so one handler can route a banner or a carousel image by
 * its target and rele. fastjson fills both lists, and either is null when its key is missing.
 */
package cn.oblatix.walkinggem.service.models;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Home page, as returned by getHomePage: the banner list and the carousel on top of it.
 */
public class HomePageResponse {

    @JSONField(name = "info")
    private InfoEntity info;

    public InfoEntity getInfo() {
        return info;
    }

    public void setInfo(InfoEntity info) {
        this.info = info;
    }

    public static class InfoEntity {
        @JSONField(name = "banner")
        private List<BannerEntity> banner;

        @JSONField(name = "rotation")
        private List<BannerEntity> rotation;

        public List<BannerEntity> getBanner() {
            return banner;
        }

        public void setBanner(List<BannerEntity> banner) {
            this.banner = banner;
        }

        public List<BannerEntity> getRotation() {
            return rotation;
        }

        public void setRotation(List<BannerEntity> rotation) {
            this.rotation = rotation;
        }

        /**
         * target is "1" product, "2" live room, "3" store, "4" web page; rele is the id or url.
         */
        public static class BannerEntity {
            @JSONField(name = "image")
            private String image;

            /**
             * target is a string, so compare it with equals against the quoted codes. Any other
             * value matches none of them.
             */
            @JSONField(name = "target")
            private String target;

            @JSONField(name = "rele")
            private String rele;

            /**
             * fastjson uses this constructor to build each list element before setting its fields.
             */
            public BannerEntity() {
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getTarget() {
                return target;
            }

            public void setTarget(String target) {
                this.target = target;
            }

            public String getRele() {
                return rele;
            }

            public void setRele(String rele) {
                this.rele = rele;
            }
        }
    }
}
