/*
 * Spice service that hosts the app's Retrofit calls, keeping the parent's startup and Retrofit
 * builder unchanged and reporting four as its thread count.
 */
package cn.oblatix.walkinggem.service.framework;

import com.mx.jalvovia.service.base.rsbridge.RetrofitSpiceService;

import retrofit2.Retrofit;

/**
 * 公用的service
 *
 */
public class RSBaseService extends RetrofitSpiceService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected Retrofit.Builder createRetrofitBuilder() {
        return super.createRetrofitBuilder();
    }

    @Override
    public int getThreadCount() {
        return 4;
    }

}
