/*
 * Static entry points that hand RetrofitSpiceRequest objects, with a RetrofitSpiceListener
 * attached, to the shared MySpiceManager from GlobalElement. The cached variants mark both request
 * and listener as cache requests and issue a cache read followed by a network execute under the
 * same key and listener; the plain variants only execute. Overloads fill in defaults: loading on,
 * and the request's class name as key. If no manager is available, nothing is sent.
 */
package com.mx.jalvovia.service;

import com.mx.jalvovia.global.GlobalElement;
import com.mx.jalvovia.service.base.MySpiceManager;
import com.mx.jalvovia.service.base.rsbridge.RetrofitSpiceListener;
import com.mx.jalvovia.service.base.rsbridge.RetrofitSpiceRequest;
import com.mx.jalvovia.utils.LoadingUtil;

/**
 * 接口调用工具类
 */
public class WebRestService {

	/**
	 * 发起带缓存功能的异步请求
	 * @param request
	 * @param requestListener
	 * @param isLoading
	 * @param cacheKey
	 */
	public static void postReqWithCache(RetrofitSpiceRequest request,
			RetrofitSpiceListener requestListener, boolean isLoading, Object cacheKey) {
		// The cache flag goes on both request and listener before dispatch, and the loading flag
		// is handed to the listener; this method does not show the loading view itself, unlike
		// postReq.
		request.setCacheRequest(true);
		requestListener.setCacheRequest(true);
		requestListener.setLoading(isLoading);
		requestListener.setRequest(request);
		MySpiceManager mySpiceManager = GlobalElement.getMySpiceManager();
		// Both calls share cacheKey and requestListener; the cache read passes 0L and the network
		// call -1L as the expiry argument.
		if (mySpiceManager != null) {
			//先从缓存中获取
			mySpiceManager.getFromCache(request.getResultType(),
					cacheKey, 0L,
					requestListener);
			//同时再从网络
			mySpiceManager.execute(request,
					cacheKey, -1L,
					requestListener);
		}
	}

	public static void postReqWithCache(RetrofitSpiceRequest request,
									RetrofitSpiceListener requestListener, Object cacheKey) {
		postReqWithCache(request,requestListener,true,cacheKey);
	}

	public static void postReqWithCache(RetrofitSpiceRequest request,
									RetrofitSpiceListener requestListener) {
		// Defaulting the key to the class name means two requests of the same class share one
		// cache key.
		postReqWithCache(request,requestListener,true,request.getClass().getName());
	}

	public static void postReqWithCache(RetrofitSpiceRequest request,
									RetrofitSpiceListener requestListener, boolean isLoading) {
		postReqWithCache(request,requestListener,isLoading,request.getClass().getName());
	}

	/**
	 * 发起异步请求
	 * @param request
	 * @param requestListener
	 */
	public static void postReq(RetrofitSpiceRequest request,
			  RetrofitSpiceListener requestListener) {
		postReq(request,requestListener,true);
	}

	/**
	 * 发起异步请求
	 * @param request
	 * @param requestListener
	 * @param isLoading
	 */
	public static void postReq(RetrofitSpiceRequest request,
							   RetrofitSpiceListener requestListener, boolean isLoading) {

		if (isLoading) {
			LoadingUtil.showLoading();
		}
		MySpiceManager mySpiceManager = GlobalElement.getMySpiceManager();
		if (mySpiceManager != null) {
			// The listener gets the request before execution; the key is the request class name,
			// so requests of the same class share it.
			requestListener.setRequest(request);
			mySpiceManager.execute(request,
                    request.getClass().getName(), -1L,
                    requestListener);
		}
	}

	public static void postReq(RetrofitSpiceRequest request,
							   RetrofitSpiceListener requestListener, boolean isLoading,String key) {

		if (isLoading) {
			LoadingUtil.showLoading();
		}
		MySpiceManager mySpiceManager = GlobalElement.getMySpiceManager();
		// Same as the three-argument postReq, except that the caller supplies the key.
		if (mySpiceManager != null) {
			requestListener.setRequest(request);
			mySpiceManager.execute(request,
					key, -1L,
					requestListener);
		}
	}
}
