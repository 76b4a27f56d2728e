/*
 * Response of getAddressList, whose info field holds the AddressInfo list the server returns.
 */
package cn.oblatix.walkinggem.service.models;

import java.util.List;

/**
 * 获得地址返回结果
 */

public class AddressResponse {


    private List<AddressInfo> info;

    public List<AddressInfo> getInfo() {
        return info;
    }

    public void setInfo(List<AddressInfo> info) {
        this.info = info;
    }
}
