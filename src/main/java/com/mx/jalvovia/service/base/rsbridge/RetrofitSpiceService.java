/*
 * Runs RoboSpice requests through Retrofit. Before a RetrofitSpiceRequest is queued, addRequest
 * gives it a Retrofit proxy for its interface class, falling back to the global interface class.
 * The Retrofit instance is built lazily from createRetrofitBuilder, and proxies are cached per
 * interface, both under the lock of getRetrofitedService. Cached results go through
 * FastRetrofitObjectPersisterFactory, and every instance uses the one static cookie jar.
 */
package com.mx.jalvovia.service.base.rsbridge;

import android.app.Application;

import com.mx.jalvovia.global.GlobalConfig;
import com.mx.jalvovia.global.GlobalElement;
import com.mx.jalvovia.service.base.converter.FastConverterFactory;
import com.mx.jalvovia.service.base.persistence.FastRetrofitObjectPersisterFactory;
import com.octo.android.robospice.SpiceService;
import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.exception.CacheCreationException;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.CookieJar;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * 用Retrofit执行RetrofitSpiceRequest的SpiceService：每个请求入队前注入Retrofit生成的接口实例
 */
public class RetrofitSpiceService extends SpiceService {

    /**
     * 登录态是服务端session，靠Cookie维持；Cookie随进程保存，服务重建后仍然带上
     */
    private static final CookieJar COOKIE_JAR = new JavaNetCookieJar(new CookieManager(null, CookiePolicy.ACCEPT_ALL));

    /**
     * Built on the first Retrofit request. An override of createRetrofitBuilder takes effect only
     * if it is in place by then.
     */
    private Retrofit mRetrofit;
    /**
     * Read and written only inside the synchronized getRetrofitedService.
     */
    private final Map<Class<?>, Object> mRetrofitedServices = new HashMap<>();

    @Override
    public CacheManager createCacheManager(Application application) throws CacheCreationException {
        CacheManager cacheManager = new CacheManager();
        // Registers one persister factory, so any result this cache manager stores goes through
        // it.
        cacheManager.addPersister(new FastRetrofitObjectPersisterFactory(application));
        return cacheManager;
    }

    /**
     * 子类可覆写以改变Retrofit的配置
     */
    protected Retrofit.Builder createRetrofitBuilder() {
        OkHttpClient client = new OkHttpClient.Builder().cookieJar(COOKIE_JAR).build();
        return new Retrofit.Builder()
                .baseUrl(GlobalConfig.BASE_SERVICE_URL)
                .addConverterFactory(new FastConverterFactory())
                .client(client);
    }

    @Override
    public void addRequest(CachedSpiceRequest<?> request, Set<RequestListener<?>> listRequestListener) {
        if (request.getSpiceRequest() instanceof RetrofitSpiceRequest) {
            RetrofitSpiceRequest retrofitSpiceRequest = (RetrofitSpiceRequest) request.getSpiceRequest();
            // An interface class set on the request wins. If it is null, the global one is used.
            Class<?> clazz = retrofitSpiceRequest.getRetrofitedInterfaceClass() != null
                    ? retrofitSpiceRequest.getRetrofitedInterfaceClass()
                    : GlobalElement.getRetrofitedInterfaceClass();
            retrofitSpiceRequest.setService(getRetrofitedService(clazz));
        }
        // Every request is queued here, including ones that are not Retrofit requests, which
        // simply get no service.
        super.addRequest(request, listRequestListener);
    }

    protected synchronized Object getRetrofitedService(Class<?> clazz) {
        if (mRetrofit == null) {
            mRetrofit = createRetrofitBuilder().build();
        }
        Object service = mRetrofitedServices.get(clazz);
        if (service == null) {
            // Retrofit.create accepts only interfaces and throws IllegalArgumentException for
            // anything else.
            service = mRetrofit.create(clazz);
            mRetrofitedServices.put(clazz, service);
        }
        return service;
    }
}
