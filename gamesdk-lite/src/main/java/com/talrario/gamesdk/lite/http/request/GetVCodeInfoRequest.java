/*
 * Posts the plain XML of a GetVCodeInfoReq to the home SDK's getVCodeInfo endpoint with the common
 * headers, and parses the reply with GetVCodeInfoResponse. The bean comes from setVCodeInfoReq;
 * without it the body is null and nothing is logged.
 */
package com.talrario.gamesdk.lite.http.request;

import com.talrario.billingsdk.util.XmlUtil;
import com.talrario.gamesdk.lite.http.CommonParams;
import com.talrario.gamesdk.lite.http.bean.req.GetVCodeInfoReq;
import com.talrario.gamesdk.lite.http.PortalUrls;
import com.talrario.gamesdk.lite.http.response.GetVCodeInfoResponse;
import com.talrario.gamesdk.lite.log.LogUtil;
import com.elrotec.plugable.api.ability.http.BaseRequest;
import com.elrotec.plugable.api.ability.http.BaseResponse;
import com.elrotec.plugable.api.ability.http.ExtraConfigInfo;

import java.util.Map;

public class GetVCodeInfoRequest extends BaseRequest {
	private GetVCodeInfoReq vCodeInfoReq;

	@Override
	protected String generateUrl() {
		return PortalUrls.getHomesdkUrl() + "getVCodeInfo";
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
		if (vCodeInfoReq != null) {
			try {
				// The bean is serialized twice, once for this error-level log line and once for
				// the body; if the first call throws, the second never runs and the body stays
				// null.
				LogUtil.error("GetVCodeInfoRequest",XmlUtil.beanToXml(vCodeInfoReq));
				body = XmlUtil.beanToXml(vCodeInfoReq);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return body;
	}

	@Override
	protected ExtraConfigInfo generateConfig() {
		return null;
	}

	@Override
	protected BaseResponse generateResponse() {
		return new GetVCodeInfoResponse();
	}
	
	/**
	 * @param vCodeInfoReq 包含查询验证码详细信息的请求对象。
	 */
	public void setVCodeInfoReq(GetVCodeInfoReq vCodeInfoReq) {
		this.vCodeInfoReq = vCodeInfoReq;
	}

}
