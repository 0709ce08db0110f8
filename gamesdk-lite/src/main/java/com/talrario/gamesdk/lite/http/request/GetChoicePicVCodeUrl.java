/*
 * Builds a URL for the portal's GetChoicePicVCode resource by appending the query string that
 * NetworkUtil produces from the constructor's parameter map; it sends nothing itself.
 */
package com.talrario.gamesdk.lite.http.request;

import com.talrario.billingsdk.util.NetworkUtil;
import com.talrario.gamesdk.lite.http.PortalUrls;
import com.talrario.gamesdk.lite.log.LogUtil;

import java.util.Map;

public class GetChoicePicVCodeUrl {

	private Map<String, String> params;

	private String getUrlPrefix() {
		return PortalUrls.getPortalUrl() + "GetChoicePicVCode?";
	}

	public String getUrl() {
		String res = null;

		// A null map yields null plus an error log instead of a URL.
		if (params != null) {
			res = getUrlPrefix() + NetworkUtil.genRequestContent(params);
		} else {
			LogUtil.error("GetChoicePicVCodeRequest", "generateBody", "request params is null");
		}

		return res;
	}

	public GetChoicePicVCodeUrl(Map<String, String> params) {
		this.params = params;
	}
}
