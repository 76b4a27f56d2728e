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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * 用Retrofit执行RetrofitSpiceRequest的SpiceService：每个请求入队前注入Retrofit生成的接口实例
 */
public class RetrofitSpiceService extends SpiceService {

    /**
     * 登录态是服务端session，靠Cookie维持；Cookie随进程保存，服务重建后仍然带上
     */
    private static final CookieJar COOKIE_JAR = new MemoryCookieJar();

    private Retrofit mRetrofit;
    private final Map<Class<?>, Object> mRetrofitedServices = new HashMap<>();

    @Override
    public CacheManager createCacheManager(Application application) throws CacheCreationException {
        CacheManager cacheManager = new CacheManager();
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
            Class<?> clazz = retrofitSpiceRequest.getRetrofitedInterfaceClass() != null
                    ? retrofitSpiceRequest.getRetrofitedInterfaceClass()
                    : GlobalElement.getRetrofitedInterfaceClass();
            retrofitSpiceRequest.setService(getRetrofitedService(clazz));
        }
        super.addRequest(request, listRequestListener);
    }

    protected synchronized Object getRetrofitedService(Class<?> clazz) {
        if (mRetrofit == null) {
            mRetrofit = createRetrofitBuilder().build();
        }
        Object service = mRetrofitedServices.get(clazz);
        if (service == null) {
            service = mRetrofit.create(clazz);
            mRetrofitedServices.put(clazz, service);
        }
        return service;
    }

    private static class MemoryCookieJar implements CookieJar {
        private final List<Cookie> mCookies = new ArrayList<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            for (Cookie cookie : cookies) {
                // 同名、同域、同路径的旧Cookie被新的替换（过期的新Cookie在读取时清除）
                Iterator<Cookie> it = mCookies.iterator();
                while (it.hasNext()) {
                    Cookie old = it.next();
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                            && old.path().equals(cookie.path())) {
                        it.remove();
                    }
                }
                mCookies.add(cookie);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            long now = System.currentTimeMillis();
            Iterator<Cookie> it = mCookies.iterator();
            while (it.hasNext()) {
                Cookie cookie = it.next();
                if (cookie.expiresAt() < now) {
                    it.remove();
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
            return result;
        }
    }
}
