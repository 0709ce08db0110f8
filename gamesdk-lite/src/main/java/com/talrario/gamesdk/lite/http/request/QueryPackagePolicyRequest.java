/*
 * Posts the plain XML of a QueryPackagePolicyReq to the portal's queryPackagePolicy endpoint with
 * the common headers, and parses the answer with QueryPackagePolicyResponse. It targets the portal
 * base URL rather than the home SDK one and applies no encryption.
 */
package com.talrario.gamesdk.lite.http.request;

import com.talrario.billingsdk.util.XmlUtil;
import com.talrario.gamesdk.lite.http.CommonParams;
import com.talrario.gamesdk.lite.http.bean.req.QueryPackagePolicyReq;
import com.talrario.gamesdk.lite.http.PortalUrls;
import com.talrario.gamesdk.lite.http.response.QueryPackagePolicyResponse;
import com.talrario.gamesdk.lite.log.LogUtil;
import com.elrotec.plugable.api.ability.http.BaseRequest;
import com.elrotec.plugable.api.ability.http.BaseResponse;
import com.elrotec.plugable.api.ability.http.ExtraConfigInfo;

import java.util.Map;

/**
 * 查询包月赠送额度
 */
public class QueryPackagePolicyRequest extends BaseRequest {
	
	/**
	 * Supplied by setQueryPackagePolicyReq; a null value makes generateBody log an error and
	 * return null.
	 */
	private QueryPackagePolicyReq queryPackagePolicyReq;
	
	
	public void setQueryPackagePolicyReq(
			QueryPackagePolicyReq queryPackagePolicyReq) {
		this.queryPackagePolicyReq = queryPackagePolicyReq;
	}

	@Override
	protected String generateUrl() {
		return PortalUrls.getPortalUrl() + "queryPackagePolicy";
	}

	@Override
	protected String generateMethod() {
		return "POST";
	}

	@Override
	protected Map<String, String> generateHeads() {
		return CommonParams.getCommonParams();
	}

	@Override
	protected String generateBody() {
		String body = null;
		if (queryPackagePolicyReq != null) {
			try {
				// Any exception from serialization is printed and swallowed, so the body remains
				// null.
				body = XmlUtil.beanToXml(queryPackagePolicyReq);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			LogUtil.error("QueryPackagePolicyRequest", "generateBody", "request params is null");
		}
		return body;
	}

	@Override
	protected ExtraConfigInfo generateConfig() {
		return null;
	}

	@Override
	protected BaseResponse generateResponse() {
		return new QueryPackagePolicyResponse();
	}

}
