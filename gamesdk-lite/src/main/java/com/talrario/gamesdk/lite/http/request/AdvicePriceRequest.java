/*
 * Describes a POST to the SDK engine's getAdvicePrice endpoint. The body is the plain XML form of
 * a caller-supplied Request bean, sent with the shared common headers, and the reply is parsed by
 * an AdvicePriceResponse. The bean must be set through setRequest before the body is generated;
 * otherwise the body is null and an error is logged.
 */
package com.talrario.gamesdk.lite.http.request;

import com.talrario.billingsdk.util.XmlUtil;
import com.talrario.gamesdk.lite.http.CommonParams;
import com.talrario.gamesdk.lite.http.bean.req.Request;
import com.talrario.gamesdk.lite.http.PortalUrls;
import com.talrario.gamesdk.lite.http.response.AdvicePriceResponse;
import com.talrario.gamesdk.lite.log.LogUtil;
import com.elrotec.plugable.api.ability.http.BaseRequest;
import com.elrotec.plugable.api.ability.http.BaseResponse;
import com.elrotec.plugable.api.ability.http.ExtraConfigInfo;

import java.util.Map;

/**
 * 话费点推荐
 **/
public class AdvicePriceRequest extends BaseRequest {
	
	
	/**
	 * Payload serialized by generateBody; stays null until setRequest is called.
	 */
	private Request request;
	
	public AdvicePriceRequest() {
		super();
	}

	public void setRequest(Request request) {
		this.request = request;
	}

	@Override
	protected String generateUrl() {
		return PortalUrls.getSdkEngineUrl() + "getAdvicePrice";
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
		if (request != null) {
			try {
				// A serialization exception is printed and swallowed, so the body falls back to
				// null.
				body = XmlUtil.beanToXml(request);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			LogUtil.error("AdvicePriceRequest", "generateBody","request params is null");
		}
		return body;
	}

	@Override
	protected ExtraConfigInfo generateConfig() {
		return null;
	}

	@Override
	protected BaseResponse generateResponse() {
		return new AdvicePriceResponse();
	}

}
