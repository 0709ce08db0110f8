/*
 * Requests native ads for one place ID and delivers them, or an error, through resultHandler.
 * requestAds first looks at the media-buy list and origin JSON saved by the last response. If an
 * entry matches the current ad_event, it serves those entries or reports an error without going to
 * the network. Otherwise it builds a JSON request from the shared base info plus the caller's
 * params, encodes it and POSTs it. The response goes to requestCallback and then handleResponse,
 * which saves the origin, the media buys and the per-event left counts before dispatching data
 * refs. Setters must run before requestAds to take effect.
 */
package com.zendarel.bussiness.nativead;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.widget.Toast;

import com.zendarel.MIGUAdError;
import com.zendarel.MIGUAdKeys;
import com.zendarel.MIGUNativeAdDataRef;
import com.zendarel.MIGUNativeAdListener;
import com.zendarel.core.AdRequest;
import com.zendarel.core.ApiEndpoints;
import com.zendarel.core.AppInfo;
import com.zendarel.core.ResponseParser;
import com.zendarel.core.SystemAppInfo;
import com.zendarel.bussiness.AdType;
import com.zendarel.utils.ByteUtils;
import com.zendarel.utils.CacheUtils;
import com.zendarel.utils.DateUtils;
import com.zendarel.utils.LogReporter;
import com.zendarel.utils.Logger;
import com.zendarel.utils.NetworkUtils;
import com.zendarel.utils.SharedPrefs;
import com.zendarel.utils.http.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdLoader {
	/**
	 * Receives every outcome: dispatch(0, list) for ads and dispatch(1, error) for failures.
	 */
	public ResultHandler resultHandler;
	protected AdRequest adRequest;
	private ResponseParser responseParser;
	protected Context context;
	private JSONObject requestJson = null;
	/**
	 * Static, so all loaders share it; requestAds reassigns it and buildRequest fills it in place.
	 */
	private static JSONObject appInfo = null;
	private MIGUNativeAdListener adListener;
	/**
	 * Created on first addIntParam; each non-empty entry becomes a JSON array in the request.
	 */
	private Map<String, int[]> intParams = null;
	private ArrayMap<String, String[]> stringParams = null;
	/**
	 * Milliseconds; set by setTimeout and included in the failure report.
	 */
	private int timeoutMillis = 3000;
	/**
	 * Set just before send so onSuccess can report the elapsed time.
	 */
	private long requestStartTime;
	private String placeId = "";
	/**
	 * When non-empty and IS_DEBUG is on, onSuccess uses this instead of the real response body.
	 */
	public static String debugResponse = "";

	public NativeAdLoader(Context context, String placeId, MIGUNativeAdListener listener) {
		adRequest = new AdRequest(context, AdType.Kind.NATIVE, placeId);
		this.context = context;
		adListener = listener;
		this.placeId = placeId;
		this.responseParser = new ResponseParser(context);
		resultHandler = new ResultHandler();
		// The listener is also kept in adListener because the offline path in requestAds calls it
		// directly.
		resultHandler.setListener(adListener);
	}

	private String currentTimestamp() {
		// Whole seconds; for example 12345678 ms becomes "12345".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	private void addExtInfo(JSONObject adRequest) {
		try {
			JSONObject userExt;
			// The "ext" param must be a JSON object string; if it is not, the JSONException is
			// caught and "ext" is left out of the request.
			if (this.adRequest != null && this.adRequest.getParam("ext") != null) {
				userExt = new JSONObject(this.adRequest.getParam("ext"));
			} else {
				userExt = new JSONObject();
			}
			// add system app info to ad request
			JSONArray systemAppInfo = SystemAppInfo.getSystemApps(context);
			if (systemAppInfo != null) {
				userExt.put("systemappinfo", systemAppInfo);
			}
			// Stored as a JSON string rather than a nested object.
			adRequest.put("ext",userExt.toString());
		}catch ( JSONException e ){
			e.printStackTrace ();
			Logger.error("Ad_Android_SDK",e.getMessage ( ));
			LogReporter.reportError(1, e.getMessage(), placeId);
		}

	}

	// Returns false when the stored count or a new period still allows serving the cached ad.
	private boolean checkFrequency(String expiredDefault,int numReset,int numDefault,String mediaBuyEndTime,String mediaBuyStartTime){
		// Keys combine placeId and ad_event, e.g. "p1" and "boot" give "p1_boot_current_num".
		// Inside the buy window: not past the stored expiry with a count above 0 gives false,
		// while a count of 0 or less gives true. Past the expiry, the count resets to numReset and
		// the expiry to expiredDefault, and the result is false. Outside the window the result is
		// true.
		long current = DateUtils.toTimeValue(Long.valueOf(System.currentTimeMillis()));
			String expired_timeKey = placeId + "_" + adRequest.getParam("ad_event")+"_expired_time";
			String expired_time = (String)SharedPrefs.get(context,expired_timeKey,expiredDefault);
			String current_numKey = placeId + "_" + adRequest.getParam("ad_event")+"_current_num";
			int currentNum = (int)SharedPrefs.get(context,current_numKey,numDefault);
			if (current <= Long.parseLong(mediaBuyEndTime)&& current >= Long.parseLong(mediaBuyStartTime)){
				// compareTo compares strings lexically, so formatTime's output and the stored
				// expiry must use the same format.
				if (DateUtils.formatTime(current).compareTo(expired_time)<=0){
					if (currentNum > 0){
						return false;
					}
				}else if (DateUtils.formatTime(current).compareTo(expired_time)>0){
					SharedPrefs.put(context,current_numKey,numReset);
					SharedPrefs.put(context,expired_timeKey,expiredDefault);
					return false;
				}
			}
			return true;
	}
	/**
	 * Fills the given object in place and returns it. A later put with the same key replaces an
	 * earlier one, so array params and the optional fields below can override the fixed fields.
	 */
	private JSONObject buildRequest(JSONObject adRequest) throws Exception {
		// Check the configuration of the running environment.
		// 检查运行环境的配置
		AdRequest rp = this.adRequest;
		// parseBoolean is false for null or anything but "true", so logging is off unless
		// debug_mode is "true".
		boolean isDebugMode = Boolean.parseBoolean(rp
				.getParam("debug_mode"));
		if (isDebugMode) {
			Logger.setDebug(true);
		} else {
			Logger.setDebug(false);
		}
		adRequest.put("adunitid", rp.getAdUnitId());
		adRequest.put("adw", "");
		adRequest.put("adh", "");
		adRequest.put("isboot", rp.getIsBoot());
		adRequest.put("ts", currentTimestamp());
		adRequest.put("adsize", rp.getParam("adsize"));
		// Add system app info to "ext", then the array parameters.
		addExtInfo(adRequest);
		addIntArrays(adRequest);
		addStringArrays(adRequest);
		// Add the keyword as an array.
		// 将设置的keywords传递到adrequest中
		String keyword = rp.getParam("keyword");
		// A single keyword is wrapped in a one-element array, e.g. "car" becomes ["car"].
		if (!TextUtils.isEmpty(keyword)) {
			JSONArray keywordValue = new JSONArray();
			keywordValue.put(keyword);
			adRequest.put("keyword", keywordValue);
		}
		//add geo
		String geo = rp.getParam("geo");
		if (!TextUtils.isEmpty(geo)) {
			adRequest.put("geo", geo);
		}
		// add context
		String context = rp.getParam("context");
		if (!TextUtils.isEmpty(context)) {
			adRequest.put("context", context);
		}
		// add contentId
		String contentId = rp.getParam("contentId");
		if (!TextUtils.isEmpty(contentId)) {
			adRequest.put("contentId", contentId);
		}
		// 将设置的 stbid传递到adrequest中
		String originStbid = rp.getParam("stbid");
		if (!TextUtils.isEmpty(originStbid)) {
			adRequest.put("stbid", originStbid);
		}
		// 将设置的 usergroup传递到adrequest中
		String usergroup = rp.getParam("usergroup");
		if (!TextUtils.isEmpty(usergroup)) {
			adRequest.put("usergroup", usergroup);
		}
		// 将设置的 playersource传递到adrequest中
		String playersource = rp.getParam("playersource");
		// Unlike the other optional fields, playersource is always sent, as "" when unset.
		if (!TextUtils.isEmpty(playersource)) {
			adRequest.put("playersource", playersource);
		}else {
			adRequest.put("playersource", "");
		}
		// Add the APP ID to json object.
		// 将设置的APPID传递到adrequest中
		String appid = rp.getParam("appid");
		// The appid param wins; AppInfo is only the fallback, and with neither the request is
		// aborted with 71005.
		if (TextUtils.isEmpty(appid)) {
			appid = AppInfo.getAppId(this.context);
		}
		if (TextUtils.isEmpty(appid)) {
			Logger.error("Ad_Android_SDK", "invalid appid!");
			LogReporter.reportError(2, "NativeAd invalid appid!", placeId);
			throw new MIGUAdError(71005);
		}
		adRequest.put("appid", appid);
		return adRequest;
	}
	HttpRequest.Callback requestCallback = new HttpRequest.Callback() {
		@Override
		public void onFailure(Exception e, int responseCode) {
			// The HTTP response code becomes the error code.
			MIGUAdError adError = new MIGUAdError(responseCode);
			resultHandler.dispatch(1,adError);
			LogReporter.reportRequestFailure(timeoutMillis, requestJson,e.getMessage());
		}

		@Override
		public void onChunk(byte[] responseData) {

		}

		@Override
		public void onSuccess(byte[] reponseData) {
			try {
				// A null body is only logged, and resultHandler is not called in that case.
				if (reponseData !=  null){
					String response = EncodingUtils.getString(reponseData, "utf-8");
					if (!TextUtils.isEmpty(NativeAdLoader.debugResponse)&&MIGUAdKeys.IS_DEBUG){
						response = NativeAdLoader.debugResponse;
					}
					LogReporter.reportRequestTime(System.currentTimeMillis()-requestStartTime,requestJson);
					handleResponse(response);
				}else {
					Logger.error("Ad_Android_SDK","Invalid response data!");
				}
			}catch ( MIGUAdError error){
				resultHandler.dispatch(1,error);
				LogReporter.reportError(2,error.getMessage(),placeId);
			}catch ( Exception e){
				MIGUAdError adError = new MIGUAdError(71003);
				resultHandler.dispatch(1,adError);
				e.printStackTrace();
				LogReporter.reportError(1,e.getMessage(),placeId);
			}
		}
	};

	private void handleResponse(String response) throws MIGUAdError {
		// Persisting comes before dispatch so the next requestAds can use the cache. An empty
		// origin turns off the cache path, because requestAds needs a non-empty origin.
		responseParser.parse(response,placeId);
		if (responseParser.origin!=null){
			SharedPrefs.put(context, placeId, responseParser.origin.toString());
		}else {
			SharedPrefs.put(context, placeId,"");
		}
		// Without media buys the cache file is cleared to "".
		if (responseParser.mediabuys != null){
			CacheUtils.write(context, responseParser.mediabuys.toString(),placeId+"_event_ma");

			for (int i=0;i<responseParser.mediabuys.length();i++){
				try {
					//将mb中每个对象中的period_left_num保存，有则更新，没有则添加
					JSONObject currentMb = responseParser.mediabuys.getJSONObject(i);
					//存在当前对象
					if (currentMb!=null){
						// optInt gives 0 when the field is missing, and that 0 overwrites the
						// stored count for the event.
						int currentMbPeriod_left_num = currentMb.optInt("period_left_num");
						String event = currentMb.optString("event");
						if (!TextUtils.isEmpty(event)){
							String current_numKey = placeId + "_" + event+"_current_num";
							SharedPrefs.put(context,current_numKey,currentMbPeriod_left_num);
						}
					}
				}catch ( JSONException e ) {
					e.printStackTrace( );
				}
			}
		} else {
			CacheUtils.write(context, "",placeId+"_event_ma");
		}
		// Only code 70200 builds ads; any other code is dispatched as an error with that code.
		if (70200 == responseParser.code) {
			List<MIGUNativeAdDataRef> events = new ArrayList<>();
			MIGUNativeAdDataRef descriptor;
			JSONArray nativeAdsResp = responseParser.ads;
			try {
				int length = nativeAdsResp.length();
				for (int i = 0; i < length; i++) {
					JSONObject nativeAdResp = nativeAdsResp.getJSONObject(i);
					// createDataRef returns null for an unhandled material_style, and that null is
					// added to the list.
					descriptor = NativeAdRefFactory.createDataRef(nativeAdResp, context, adRequest,placeId);
					events.add(descriptor);
				}
				resultHandler.dispatch(0, events);
			}catch (JSONException e ) {
				e.printStackTrace ();
				LogReporter.reportError(1,e.getMessage(),placeId);
				// One bad entry fails the whole batch with 70500; no partial list is sent.
				MIGUAdError adError = new MIGUAdError(70500);
				resultHandler.dispatch(1,adError);
			}
		} else {
			// get error by error code
			MIGUAdError adError = new MIGUAdError(responseParser.code);
			resultHandler.dispatch(1,adError);
		}
	}


	/**
	 * Example: addIntParam("k", 1, 2) puts "k":[1,2]. If one key's put fails, that failure is
	 * logged and the remaining keys are still added.
	 */
	private void addIntArrays(JSONObject adRequest) {

		if (intParams != null && intParams.size() > 0) {
			for (String key : intParams.keySet()) {
				int[] values = intParams.get(key);
				if (values != null && values.length > 0) {
					int xLen = values.length;
					JSONArray xArr = new JSONArray();
					for (int j = 0; j < xLen; j++) {
						xArr.put(values[j]);
					}
					try {
						adRequest.put(key, xArr);
					}catch ( JSONException e ) {
						e.printStackTrace ();
						Logger.error("Ad_Android_SDK",e.getMessage ( ));
						LogReporter.reportError(1,e.getMessage(),placeId);
					}
				}
			}
		}

	}

	private void addStringArrays(JSONObject adRequest) {
		// Same as addIntArrays, but for string values.
		if (stringParams != null && stringParams.size() > 0) {
			for (String key : stringParams.keySet()) {

				String[] values = stringParams.get(key);
				if (values != null && values.length > 0) {
					int xLen = values.length;
					JSONArray xArr = new JSONArray();
					for (int j = 0; j < xLen; j++) {
						xArr.put(values[j]);
					}
					try {
						adRequest.put(key, xArr);
					} catch (JSONException e) {
						e.printStackTrace();
						Logger.error("Ad_Android_SDK", e.getMessage());
						LogReporter.reportError(1,e.getMessage(),placeId);
					}
				}
			}
		}

	}
	// Returns false when the cached media buy may be served.
	private boolean isAvailable(JSONObject mediabuy){
		// A null buy gives true, so the caller skips it.
		if (mediabuy == null||mediabuy == null){
			return true;
		}else {

				boolean Available;
				//判断当前投放计划是否可用
				String period_type = mediabuy.optString("period_type");
				// The start time comes from "period_start_time" and the end time from
				// "mediabuy_end_time".
				int period_num = mediabuy.optInt("period_num");
				int period_left_num = mediabuy.optInt("period_left_num");
				String mediabuy_start_time = mediabuy.optString("period_start_time");
				String mediabuy_end_time = mediabuy.optString("mediabuy_end_time");
				long current = DateUtils.toTimeValue(Long.valueOf(System.currentTimeMillis()));
				// optString never returns null, so a missing period_type is "" and takes the
				// default branch.
				switch (period_type) {
					case "6":
						// Type "6" is served for the whole window, whatever the count.
						if (current <= Long.parseLong(mediabuy_end_time) && current >= Long.parseLong(mediabuy_start_time)) {
							Available = false;
						} else {
							Available = true;
						}
						break;

					case "0":
						if (current <= Long.parseLong(mediabuy_end_time) && current >= Long.parseLong(mediabuy_start_time)) {
							// The event key matches this entry because requestAds only passes
							// entries whose event equals ad_event. Example: a stored count of 2
							// gives false, so the entry is served. With no stored count,
							// period_left_num is used.
							String current_numKey = placeId + "_" + adRequest.getParam("ad_event") + "_current_num";
							int currentNum = (int) SharedPrefs.get(context, current_numKey, period_left_num);
							Available = !(currentNum > 0);
						} else {
							Available = true;
						}
						break;

					case "1":
						// Types 1 to 5 differ only in the next expiry: week end, month end, or
						// today plus 0, 6 or 29 days.
						Available = checkFrequency(DateUtils.weekEnd(), period_num, period_left_num, mediabuy_end_time, mediabuy_start_time);
						break;

					case "2":
						Available = checkFrequency(DateUtils.monthEnd(), period_num, period_left_num, mediabuy_end_time, mediabuy_start_time);
						break;

					case "3":
						Available = checkFrequency(DateUtils.endAfterDays(0), period_num, period_left_num, mediabuy_end_time, mediabuy_start_time);
						break;

					case "4":
						Available = checkFrequency(DateUtils.endAfterDays(6), period_num, period_left_num, mediabuy_end_time, mediabuy_start_time);
						break;

					case "5":
						Available = checkFrequency(DateUtils.endAfterDays(29), period_num, period_left_num, mediabuy_end_time, mediabuy_start_time);
						break;
					default:
						Available = true;
				}
				return Available;
		}

	}

	public void setTimeout(int ms) {
		this.timeoutMillis = ms;
		// In debug builds, a toast shows the new value.
		if (MIGUAdKeys.IS_DEBUG) {
			Toast.makeText(context, "请求超时时间：" + timeoutMillis,Toast.LENGTH_SHORT).show();
		}
	}

	public void setEvent(String event) {
		adRequest.setEvent(event);
	}

	public void setParam(String key, String value) {
		adRequest.setParam(key, value);
	}

	/**
	 * 添加整形数组参数
	 *
	 * @param key    键
	 * @param values 整形数组
	 */
	public void addIntParam(String key, int... values) {

		// Null or empty values are ignored; calling again with the same key replaces the earlier
		// values.
		if (values != null && values.length > 0) {
			if (intParams == null) {
				intParams = new ArrayMap<String, int[]>();
			}
			intParams.put(key, values);

		}
	}

	/**
	 * 添加字符串数组参数
	 *
	 * @param key
	 * @param values 字符串数组
	 */
	public void addStringParam(String key, String... values) {
		// Null or empty values are ignored; calling again with the same key replaces the earlier
		// values.
		if (values != null && values.length > 0) {
			if (stringParams == null) {
				stringParams = new ArrayMap<String, String[]>();
			}
			stringParams.put(key, values);

		}
	}

	/**
	 * request ad with the ad parameters
	 * 
	 * @param adCount count of ad request once
	 */
	public synchronized void requestAds(int adCount) {
			// Cache phase: it needs the saved origin, the media-buy cache and an ad_event, all
			// non-empty.
			String originJson =
					(String) SharedPrefs.get(context, placeId, "");
			String event = adRequest.getParam("ad_event");
			String mediabuyJson = CacheUtils.read(context, placeId+"_event_ma");
			JSONArray currentPlaceIdMAJsonArray = null;
			boolean hasEvent = false;
			if (!TextUtils.isEmpty(mediabuyJson)){
				try {
					currentPlaceIdMAJsonArray = new JSONArray(mediabuyJson);
				} catch (JSONException e) {
					// The parse error is dispatched, and then the method goes on as if nothing was
					// cached.
					resultHandler.dispatch(1,e);
					LogReporter.reportError(2,e.getMessage(),placeId);
					currentPlaceIdMAJsonArray = null;
				}
			}
			if (currentPlaceIdMAJsonArray != null&&!TextUtils.isEmpty(originJson)&&!TextUtils.isEmpty(event)){
				List<MIGUNativeAdDataRef> events = new ArrayList<>();
				for (int i=0;i<currentPlaceIdMAJsonArray.length();i++){
					JSONObject jsonObject = null;
					try {
						jsonObject = currentPlaceIdMAJsonArray.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						String event1 = currentPlaceIdMAJsonArray.getJSONObject(i).optString("event");
						// hasEvent records that a match existed, even if isAvailable skips every
						// matching entry.
						if (event1 != null&&event1.equals(event)){
							hasEvent=true;
							if (isAvailable(jsonObject)){
								continue;
							}else {
								events.add(NativeAdRefFactory.createDataRef(currentPlaceIdMAJsonArray.getJSONObject(i),context,adRequest,placeId));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						LogReporter.reportError(2,e.getMessage(),placeId);
					}
				}
				// When a matching entry existed, the result is either the served list or error
				// 70204, with no network request. With no match, it falls through to the network.
				if (events != null&&events.size()!=0&&hasEvent){
					resultHandler.dispatch(0, events);
					return;
				}else if (events != null&&events.size()==0&&hasEvent){
					MIGUAdError adError = new MIGUAdError(70204);
					resultHandler.dispatch(1,adError);
					return;
				}
			}
			if (!NetworkUtils.isConnected(context)) {
			// Offline failures go straight to the listener, not through resultHandler.
			adListener.onAdFailed(new MIGUAdError(71003));
			return;
		}
		Logger.debug("Ad_Android_SDK", AdType.Kind.NATIVE+", "+adRequest.getAdUnitId());
		Logger.debug("Ad_Android_SDK",AdType.Kind.NATIVE+" is requesting"+this.toString());

		appInfo = AppInfo.getBaseInfo();
		try {
			JSONObject request = buildRequest(appInfo);
			// Sent as a string, e.g. 3 becomes "3".
			request.put("batch_cnt",adCount+"");
			requestJson = request;
			// Sent only when an event was set with setParam("ad_event", …).
			if (!TextUtils.isEmpty(event)){
				request.put("ad_event",event);
			}
			Logger.debug("Ad_Android_SDK","send:"+request.toString ( ));
			String reqContent = request.toString();
			byte[] bytePostData = ByteUtils.encode(reqContent
					.getBytes("UTF-8"));
			HttpRequest httpRequest = new HttpRequest();
			httpRequest.setMethod(1);
			// The preview endpoint gets no query; the normal endpoint gets "cid=" plus the
			// placeId.
			if (MIGUAdKeys.IS_PREVIEW) {
				httpRequest.setRequest(ApiEndpoints.PREVIEW_ENDPOINT, null, bytePostData);
			} else {
				String queryStr = "cid=" + placeId;
				httpRequest.setRequest(ApiEndpoints.AD_ENDPOINT, queryStr, bytePostData);
			}
			requestStartTime = System.currentTimeMillis();
			httpRequest.send(requestCallback);
		}catch ( Exception e ) {
			Logger.error("Ad_Android_SDK",e.getMessage ( ));
			LogReporter.reportError(1,e.getMessage(),placeId);
			// A MIGUAdError such as 71005 from buildRequest keeps its code; other exceptions
			// become 71003.
			resultHandler.dispatch(1, e instanceof MIGUAdError ? e : new MIGUAdError(71003));
		}

	}
}
