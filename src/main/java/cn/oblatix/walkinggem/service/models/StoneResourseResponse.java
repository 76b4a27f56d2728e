/*
 * Wraps a single stone reply and reuses StoneListResponse.InfoBean, so list and detail share one
 * model.
 */
package cn.oblatix.walkinggem.service.models;

public class StoneResourseResponse {

    private StoneListResponse.InfoBean info;

    public StoneListResponse.InfoBean getInfo() {
        return info;
    }

    public void setInfo(StoneListResponse.InfoBean info) {
        this.info = info;
    }

}
