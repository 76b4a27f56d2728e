/*
 * Turns RoboSpice callbacks that carry a raw Retrofit Response into typed onSuccess or onFailed
 * calls, and drives the shared LoadingUtil counter. A cache callback, marked by isCacheRequest,
 * stores its Response on mRequest, so a later network Response equal to it is dropped instead of
 * delivered twice. setRequest must be called before a non-null Response arrives, because both
 * branches read mRequest.
 */
package com.mx.jalvovia.service.base.rsbridge;

import com.mx.jalvovia.utils.LoadingUtil;
import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import retrofit2.Response;

public abstract class RetrofitSpiceListener<T> implements RequestListener<Response> {

    //当前是否是请求缓存时的回调
    protected boolean isCacheRequest = false;
    //加载标识
    protected boolean isLoading = true;
    //请求实例
    protected RetrofitSpiceRequest mRequest;

    /**
     * A non-null cache Response always clears this flag, while a null or failed cache callback
     * clears it only when isLoading is true.
     */
    public void setCacheRequest(boolean isCache) {
        this.isCacheRequest = isCache;
    }

    public RetrofitSpiceRequest getRequest() {
        return mRequest;
    }

    public void setRequest(RetrofitSpiceRequest request) {
        this.mRequest = request;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    @Override
    public void onRequestSuccess(Response t) {
        if (t != null) {
            if (isCacheRequest) {//非直接从网络返回
                mRequest.setmCacheResults(t);
                isCacheRequest = false;//置为非缓存模式
            } else {
                // One count taken by showLoading is released here, even when the Response is then
                // dropped as a duplicate.
                if (isLoading) {
                    LoadingUtil.hideLoading();
                }
                // 网络返回时，如果当前返回的内容与缓存的返回内容一致，那么不回调
                if (mRequest.getmCacheResults() != null && mRequest.getmCacheResults().equals(t)) {
                    return;
                }
            }
            try {
                // The cast is unchecked, so a body of the wrong type fails inside onSuccess. Any
                // exception thrown by onSuccess is reported as CAST_INVALID, with the exception as
                // its cause.
                onSuccess((T) t.body(), t);
            } catch (Exception e) {
                onFailed(new SpiceException("CAST_INVALID", e));
            }
        }
        else {
            // A null network Response is reported as CAST_INVALID, while a null cache Response is
            // not reported.
            if (!isCacheRequest) {
                onFailed(new SpiceException("CAST_INVALID"));
            }
            // The loading view is shown and cache mode is left, so the next callback is handled as
            // the network one.
            if (isCacheRequest && isLoading) {
                isCacheRequest = false;
                LoadingUtil.showLoading();
            } else if (!isCacheRequest && isLoading) {
                LoadingUtil.hideLoading();
            }
        }
    }

    public abstract void onSuccess(T t, Response r);

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        if (isCacheRequest && isLoading) {
            isCacheRequest = false;
            LoadingUtil.showLoading();
        } else if (!isCacheRequest && isLoading) {
            LoadingUtil.hideLoading();
        }

        // Because the flag is cleared above first, a NoNetworkException during a cache callback
        // with isLoading true also becomes NET_INVALID.
        if (spiceException instanceof NoNetworkException && !isCacheRequest) {
            onFailed(new SpiceException("NET_INVALID"));
        } else {
            onFailed(spiceException);
        }
    }

    /**
     * Does nothing by default; subclasses override it to receive CAST_INVALID, NET_INVALID or the
     * original SpiceException.
     */
    public void onFailed(SpiceException e) {

    }
}
