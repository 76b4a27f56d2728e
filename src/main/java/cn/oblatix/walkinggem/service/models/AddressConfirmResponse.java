/*
 * Response of confirmAddress, carrying only the server's info string.
 */
package cn.oblatix.walkinggem.service.models;

public class AddressConfirmResponse {

    String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
