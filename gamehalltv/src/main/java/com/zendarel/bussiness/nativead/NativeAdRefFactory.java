/*
 * Turns one ad JSON object into a data ref whose class depends on material_style. It returns null
 * for an unhandled style or when construction throws.
 */
package com.zendarel.bussiness.nativead;

import android.content.Context;

import com.zendarel.MIGUNativeAdDataRef;
import com.zendarel.core.AdRequest;
import com.zendarel.utils.LogReporter;

import org.json.JSONObject;

public class NativeAdRefFactory {

	public static MIGUNativeAdDataRef createDataRef(JSONObject adResponse,Context context,AdRequest adRequest,String placeId){
		MIGUNativeAdDataRef descriptor = null;
		try {
			// pick the data ref type by material style
			int materialStyle = adResponse != null ? adResponse
					.optInt("material_style") : 0;
			switch (materialStyle) {
				case 4:
					descriptor = new MIGUNativeSmallImgDataRef(adResponse, context, adRequest,placeId);
					break;
				case 5:
					descriptor = new MIGUNativeBigImgDataRef(adResponse, context, adRequest,placeId);
					break;
				case 6:
					descriptor = new MIGUNativeThreeImgDataRef(adResponse, context, adRequest,placeId);
					break;
				case 3:
					descriptor = new MIGUNativeJSDataRef(adResponse, context, adRequest,placeId);
					break;
				case 7:
					// Only the video type is built without the placeId.
					descriptor = new NativeVideoData(adResponse,context,adRequest);
					break;
				case 10:
				case 0:
					// default image style.
					descriptor = new MIGUNativeDefaultImgDataRef(adResponse, context, adRequest,placeId);
					break;
				default:
					break;
			}
		}catch (Exception e){
			e.printStackTrace();
			LogReporter.reportError(1,e.getMessage(),placeId);
		}
		return descriptor;
	}
}
