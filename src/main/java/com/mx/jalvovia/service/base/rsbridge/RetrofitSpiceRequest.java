/*
 * Base RoboSpice request whose result is a raw Retrofit Response. loadDataFromNetwork first lets
 * the subclass fill requestMap, then executes the Call from fetchCall synchronously. The request
 * also holds the cache-hit flag and the cached Response that RetrofitSpiceListener compares
 * against, plus a retry policy that can be set.
 */
package com.mx.jalvovia.service.base.rsbridge;

import com.mx.jalvovia.service.base.RequestMap;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.retry.RetryPolicy;

import retrofit2.Call;
import retrofit2.Response;

public abstract class RetrofitSpiceRequest<R> extends SpiceRequest<Response> {

    private Class<R> retrofitedInterfaceClass = null;
    private R service = null;
    /**
     * This policy is installed only by setRetryCount; until then the request keeps whatever policy
     * the superclass sets.
     */
    private RP mRp = new RP(); //rs进行多次的retry操作
    private boolean isCacheRequest = false;//是否是缓存命中
    private Response mCacheResults;//请求缓存数据备份，用来判断此次是否是缓存命中

    protected RequestMap requestMap = new RequestMap();

    public RetrofitSpiceRequest() {
        super(Response.class);
    }

    public RetrofitSpiceRequest(Class<R> retrofitedInterface) {
        super(Response.class);
        this.retrofitedInterfaceClass = retrofitedInterface;
    }

    @Override
    public Response loadDataFromNetwork() throws Exception {
        fillInParameter(requestMap);//处理request参数

        // fetchCall is invoked twice: the first result is only tested for null and the second is
        // executed. If the subclass returns null, the result is a null Response, which
        // RetrofitSpiceListener treats as a missing result.
        return fetchCall() != null ? fetchCall().execute() : null;
    }

    protected abstract Object getApi();

    protected abstract void fillInParameter(RequestMap requestMap);


    protected abstract Call fetchCall();

    public Class<R> getRetrofitedInterfaceClass() {
        return retrofitedInterfaceClass;
    }

    public R getService() {
        return service;
    }

    public void setService(R service) {
        this.service = service;
    }

    public boolean isCacheRequest() {
        return isCacheRequest;
    }

    public void setCacheRequest(boolean isCacheRequest) {
        this.isCacheRequest = isCacheRequest;
    }

    /**
     * Has the same effect as setCacheRequest, since both write the same field.
     */
    public void setIsCacheRequest(boolean isCacheRequest) {
        this.isCacheRequest = isCacheRequest;
    }

    public Response getmCacheResults() {
        return mCacheResults;
    }

    public void setmCacheResults(Response mCacheResults) {
        this.mCacheResults = mCacheResults;
    }

    public void setRetryCount(int retryCount) {
        mRp.retryCount = retryCount;
        setRetryPolicy(mRp);
    }

    /**
     * Reads the counter directly, without the decrement that RP.getRetryCount applies.
     */
    public int getRetryCount() {
        return mRp.retryCount;
    }

    private class RP implements RetryPolicy {

        public int retryCount = 4;

        @Override
        public int getRetryCount() {
            // The post-decrement means each call returns the current count and then lowers it, so
            // starting from 4, successive calls return 4, 3, 2, 1, 0, -1.
            return retryCount--;
        }

        @Override
        public void retry(SpiceException e) {

        }


        @Override
        public long getDelayBeforeRetry() {
            // Retries start with no delay, and retry() keeps no record of the exception.
            return 0;
        }
    }

}
