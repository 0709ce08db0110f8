/*
 * Runs one HTTP request for a subclass that builds the request and parses the response body,
 * optionally answering or revalidating from a disk cache, and reports the outcome through a
 * RequestCallback. execute records the cache settings, then calls requestOrFail on the calling
 * thread or in a RequestTask. requestOrFail checks connectivity and hands the built request to
 * performRequest, which may answer from cache or send it with If-Modified-Since, then parses and
 * retries. dispatchResult maps the statuses to a callback code and, on success, schedules a cache
 * write.
 */
package com.letv.coresdk.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.letv.core.utils.StringUtils;
import com.letv.core.utils.SystemUtil;
import com.letv.coresdk.http.HttpDebug;
import com.letv.coresdk.http.bean.LetvBaseBean;
import com.letv.coresdk.http.bean.LetvDataHull;
import com.letv.coresdk.http.cache.CacheWriteTask;
import com.letv.coresdk.http.cache.HttpCache;
import com.letv.coresdk.http.cache.HttpCacheUtils;
import com.letv.coresdk.http.cache.ThreadPools;
import com.letv.coresdk.http.impl.HttpExecutor;
import com.letv.coresdk.http.impl.HttpRequest;
import com.letv.coresdk.http.impl.LetvBaseParameter;
import com.letv.coresdk.utils.ApnChecker;
import com.letv.coresdk.utils.LetvLog;
import com.letv.coresdk.utils.NetWorkTypeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

@SuppressLint("NewApi")
public abstract class BaseHttpRequest {

	protected final Context context;
	private final String cacheDir;
	private final RequestCallback callback;
	/**
	 * Counts retries within one execute call; it is reset there and bounded by getMaxRetries.
	 */
	protected int retryCount = 0;
	private boolean cacheEnabled = true;
	/**
	 * This initializer calls an overridable method before any subclass constructor body runs, so
	 * an override must not rely on subclass fields.
	 */
	private long cacheTimeout = getDefaultCacheTimeout();
	private Executor executor;
	protected int sendCount = 0;

	// cache UA in each package
	private static final ConcurrentHashMap<String, String> userAgentCache = new ConcurrentHashMap<String, String>();

	public BaseHttpRequest(Context context, RequestCallback callback) {
		this.context = context;
		this.callback = callback;
		// All instances share this directory under the app's files directory. The cache utilities
		// are set up once per directory, using the same 1800000 value as the default cache
		// timeout.
		cacheDir = context.getFilesDir().toString() + "/httpcache/";
		if (!HttpCacheUtils.isInitialized(cacheDir)) {
			HttpCacheUtils.initialize(cacheDir, 1800000);
		}
	}

	public abstract LetvBaseBean parseResponse(String content);

	// Returns null for POST requests, expired entries or unreadable cache.
	private LetvDataHull loadFromCache(HttpRequest request,
			HttpCache httpcache, String cacheUrl) {
		LetvDataHull ret = null;
		try {
			if (request.requestType != 8193) {
				LetvDataHull cached = new LetvDataHull();
				cached.requestUrl = cacheUrl;
				if (!httpcache.isExpired(cached.requestUrl)) {
					cached.sourceData = httpcache.readCache(cached.requestUrl);
					// If parseResponse returns null, setFromCache throws. The exception is caught
					// and null is returned, so the caller goes to the network.
					cached.dataEntity = parseResponse(cached.sourceData);
					// Status 259 with SD_CACHE makes dispatchResult treat this as success without
					// writing it back to the cache.
					cached.status = 259;
					cached.dataEntity.setFromCache(true);
					cached.dataSource = LetvDataHull.DataSource.SD_CACHE;
					ret = cached;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	private void saveCache(String cacheUrl, String response, int requestType,
			LetvDataHull.DataSource dataSource, String lastModified) {
		if (TextUtils.isEmpty(cacheUrl) || response == null
				|| !isCacheable(requestType)) {
			return;
		}

		// True for every data source except NETWORK_SD_CACHE. The write itself runs on the
		// ThreadPools executor, not the caller's thread.
		boolean isInSdCache = dataSource != LetvDataHull.DataSource.NETWORK_SD_CACHE;

		CacheWriteTask task = new CacheWriteTask(cacheUrl, response, cacheDir,
				getCacheTimeout(), isInSdCache, lastModified);
		ThreadPools.getExecutor().execute(task);
	}

	/**
	 * Only request type 8194 is cached or read from cache, and only while caching is enabled for
	 * the current execute call.
	 */
	private boolean isCacheable(int requestType) {
		return isCacheEnabled()
				&& requestType == 8194;
	}

	private LetvDataHull requestOrFail(final LetvBaseParameter parameter) {
		LetvDataHull dataHull = null;
		// Without a network, no request is built and status 272 is returned, which dispatchResult
		// reports as callback code 3.
		if (!NetWorkTypeUtils.isNetAvailable(context)) {
			dataHull = new LetvDataHull();
			dataHull.status = 272;
		} else {
			HttpRequest request = buildRequest(parameter);
			dataHull = performRequest(request);
		}
		return dataHull;
	}

	/**
	 * performRequest may call back here on failure, but the shared retryCount bounds the total.
	 * With getMaxRetries 2, performRequest runs at most three times; the default 0 returns the
	 * first result unchanged.
	 */
	protected LetvDataHull retryRequest(LetvDataHull dataHull,
			Map<String, List<String>> headers, HttpRequest httpRequest) {
		// try the url again?
		if (retryCount < getMaxRetries()) {
			retryCount++;
			dataHull = performRequest(httpRequest);
		}
		return dataHull;
	}

	protected LetvDataHull performRequest(HttpRequest request) {
		LetvDataHull dataHull = null;
		HttpCache httpCache = null;
		String requestUrl = request.getCacheUrl();
		boolean isCacheable = isCacheable(request.requestType);
		if (isCacheable) {
			httpCache = new HttpCache(cacheDir, getCacheTimeout());
			HttpDebug.log("isNeedCheckCacheWithServer = " + shouldCheckCacheWithServer());
			// A fresh cache entry short-circuits the network only when revalidation is not
			// requested. A missing, expired or unparseable entry falls through.
			if (!shouldCheckCacheWithServer()) {
				dataHull = loadFromCache(request, httpCache, requestUrl);
				if (dataHull != null) {
					return dataHull;
				}
			}
		}

		String originData = null;
		String originLastModified = null;
		if (isCacheable) {
			// Even an expired entry's body and Last-Modified are read, so the request can be
			// conditional; the old body is passed to the executor.
			originData = httpCache.readSourceData(requestUrl, true);
			originLastModified = httpCache.getLastModified(requestUrl);
			HttpDebug.log("sourceData: " + originData);
			HttpDebug.log("If-Modified-Since: " + originLastModified);
		}

		HttpExecutor httpExecutor = new HttpExecutor();
		httpExecutor.setMaxAttempts(getMaxAttempts());
		// The map returned by getExtraHeaders is modified in place when Host or If-Modified-Since
		// is added.
		HashMap<String, String> headers = getExtraHeaders();
		// add Host
		if (request != null && request.needsHostHeader()) {
			headers = addHostHeader(headers, request);
		}
		if (!TextUtils.isEmpty(originData)
				&& !TextUtils.isEmpty(originLastModified)) // add LM
		{
			if (headers == null) {
				headers = new HashMap<String, String>();
			}
			headers.put("If-Modified-Since", originLastModified);
		}

		dataHull = httpExecutor.execute(request,
				ApnChecker.getProxy(context), getConnectTimeout(),
				getReadTimeout(), isStoreResponse(), headers, getEncoding(),
				originData, sendCount, getUserAgent());

		if (isCacheable) {
			// When the result's source is NETWORK_SD_CACHE but it has no Last-Modified, the
			// previous value is kept so the entry saved later still has one.
			if (dataHull.lastModified == null
					&& dataHull.dataSource == LetvDataHull.DataSource.NETWORK_SD_CACHE) {
				HttpDebug.log("set Last-Modified with old Last-Modified");
				dataHull.lastModified = originLastModified;
			}
			HttpDebug.log("Last-Modified: " + dataHull.lastModified);
		}

		// A successful parse sets 259 and a parser exception sets 263. A parser returning null
		// without throwing leaves 259, which dispatchResult reports as code 1 because the entity
		// is missing.
		if (dataHull.sourceData != null) {
			try {
				dataHull.dataEntity = parseResponse(dataHull.sourceData);
				dataHull.status = 259;
				if (request.needsHostHeader()) {
					onCacheUpdated(request);
				}
			} catch (Exception e) {
				e.printStackTrace();
				dataHull.status = 263;
			}

			if (dataHull.dataEntity == null
					|| !StringUtils.equalsNull(dataHull.dataEntity.getErrorCode())) {
				HttpDebug.log(dataHull.sourceData);
			}
		}

		// Any status other than 259, including whatever the executor set when no body arrived,
		// goes to retryRequest.
		if (dataHull.status != 259) {
			Map<String, List<String>> responseHeaders = httpExecutor.getResponseHeaders();
			dataHull = retryRequest(dataHull, responseHeaders, request);
		}
		
		return dataHull;
	}

	protected void onCacheUpdated(HttpRequest request) {}

	protected int getMaxRetries() {
		return 0;
	}

	protected int getMaxAttempts() {
		return 3;
	}

	public abstract HttpRequest buildRequest(LetvBaseParameter arg0);

	protected HashMap<String, String> addHostHeader(
			HashMap<String, String> headers, HttpRequest request) {
		if (headers == null) {
			headers = new HashMap<String, String>();
		}
		try {
			Uri uri = Uri.parse(request.getUrl());
			String host = uri.getHost();
			headers.put("Host", host);
			HttpDebug.log("add host to header: " + host);
		} catch (Exception e) {
			HttpDebug.log("add host to header failed: " + e);
			e.printStackTrace();
		}
		return headers;
	}

	/**
	 * Success with result status 1 gives code 0, a null result status gives 1000, result status 0
	 * gives 1, and any other gives 3. Status 258 gives 2, 272 gives 3, and everything else gives 1
	 * with the hull's message.
	 */
	protected void dispatchResult(LetvDataHull dataHull) {
		if (this.callback != null) {
			if (dataHull.status == 259
					&& dataHull.dataEntity != null) {
				if (dataHull.dataEntity.getResultStatus() != null
						&& dataHull.dataEntity.getResultStatus().intValue() == 1) {
					callback.callback(0, "",
							dataHull.dataEntity.getErrorCode(), dataHull.dataEntity);
					// The cache write happens after the callback and is skipped for data just read
					// from cache. saveCache still drops it unless the type is cacheable.
					if (dataHull.dataSource != LetvDataHull.DataSource.SD_CACHE) {
						saveCache(dataHull.requestUrl, dataHull.sourceData,
								dataHull.requestType, dataHull.dataSource, dataHull.lastModified);
					}
				} else {
					if (dataHull.dataEntity.getResultStatus() == null) {
						callback.callback(1000, dataHull.dataEntity.getMessage(),
										dataHull.dataEntity.getErrorCode(),
										dataHull.dataEntity);
					} else if (dataHull.dataEntity.getResultStatus().intValue() == 0) {
						callback.callback(1, dataHull.dataEntity.getMessage(),
										dataHull.dataEntity.getErrorCode(),
										dataHull.dataEntity);

					} else {
						callback.callback(3, dataHull.dataEntity.getMessage(),
										dataHull.dataEntity.getErrorCode(),
										dataHull.dataEntity);
					}
				}

			} else if (dataHull.status == 258) {
				callback.callback(2, "", "", null);
			} else if (dataHull.status == 272) {
				callback.callback(3, "", "", null);
			} else {
				callback.callback(1, dataHull.message, "", null);
			}

		}
	}

	public final void execute(LetvBaseParameter parameter,
			boolean isCacheEnabled) {
		execute(parameter, isCacheEnabled, 1800000L);
	}

	/**
	 * Runs with caching disabled and the thread pool; threading still follows isSyncOnly.
	 */
	public final void executeAsync(LetvBaseParameter parameter) {
		execute(parameter, false);
	}

	public final void execute(LetvBaseParameter parameter,
			boolean cacheEnabled, long timeout) {
		execute(parameter, cacheEnabled, timeout, true);
	}

	public final void execute(final LetvBaseParameter parameter,
			boolean isCacheEnabled, long timeout, boolean useThreadPool) {
		cacheEnabled = isCacheEnabled;
		// A negative timeout falls back to 1800000; zero is kept as given.
		if (timeout < 0) {
			this.cacheTimeout = 1800000;
		} else {
			this.cacheTimeout = timeout;
		}
		retryCount = 0;
		// In sync mode, both the network call and the callback run on the calling thread.
		if (isSyncOnly()) {
			LetvDataHull res = requestOrFail(parameter);
			dispatchResult(res);
		} else if (useThreadPool) {
			// Uses the executor field when set, otherwise ExecutorProvider's. Without the pool,
			// AsyncTask's default executor is used.
			new RequestTask()
					.executeOnExecutor(
							executor != null ? executor : ExecutorProvider.getExecutor(),
							new LetvBaseParameter[] { parameter });
		} else {
			LetvLog.i("execute httprequest without usingThreadPool");
			new RequestTask().execute(new LetvBaseParameter[] { parameter });
		}
	}

	protected boolean isSyncOnly() {
		return false;
	}

	protected boolean isStoreResponse() {
		return true;
	}

	protected HashMap<String, String> getExtraHeaders() {
		return null;
	}

	protected int getConnectTimeout() {
		return 10000;
	}

	protected int getReadTimeout() {
		return 10000;
	}

	protected String getEncoding() {
		return null;
	}

	protected boolean isCacheEnabled() {
		return cacheEnabled;
	}

	protected long getCacheTimeout() {
		return cacheTimeout;
	}

	protected long getDefaultCacheTimeout() {
		return 1800000;
	}

	protected boolean shouldCheckCacheWithServer() {
		return false;
	}

	/**
	 * The package part is built once per package name and cached across instances, for example
	 * "pkg_1.2_12". On every call, "-" and the http.agent property (empty when unset) are
	 * appended.
	 */
	protected String getUserAgent() {
		String packageName = this.context.getPackageName();
		String userAgent = (String) userAgentCache.get(packageName);
		if (userAgent == null) {
			userAgent = packageName + "_" + SystemUtil.getVersionName(context)
					+ "_" + SystemUtil.getVersionCode(context);
			userAgentCache.put(packageName, userAgent);
		}
		return userAgent + "-"
				+ System.getProperty("http.agent", "");
	}

	/**
	 * doInBackground runs requestOrFail on a worker thread, and onPostExecute passes the result to
	 * dispatchResult on the UI thread. Only the first parameter is used.
	 */
	public class RequestTask extends
			AsyncTask<LetvBaseParameter, Void, LetvDataHull> {

		@Override
		protected LetvDataHull doInBackground(LetvBaseParameter... params) {
			return runRequest(params);
		}

		@Override
		protected void onPostExecute(LetvDataHull result) {
			onRequestDone(result);
		}

		protected void onRequestDone(LetvDataHull result) {
			super.onPostExecute(result);
			dispatchResult(result);
		}

		protected LetvDataHull runRequest(LetvBaseParameter... params) {
			return requestOrFail(params[0]);
		}
	}
}
