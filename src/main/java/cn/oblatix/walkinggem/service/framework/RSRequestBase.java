/*
 * Base spice request whose getApi casts the service to RSPostIF, giving null when the service does
 * not implement it.
 */
package cn.oblatix.walkinggem.service.framework;

import com.mx.jalvovia.service.base.rsbridge.RetrofitSpiceRequest;

public abstract class RSRequestBase extends RetrofitSpiceRequest {

    public RSRequestBase() {
    }

    @Override
    public RSPostIF getApi() {

        return getService() instanceof RSPostIF ? (RSPostIF) getService() : null;
    }

}
