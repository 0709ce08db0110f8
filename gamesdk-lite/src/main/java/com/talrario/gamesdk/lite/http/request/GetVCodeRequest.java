/*
 * Posts the unencrypted XML of a GetVCodeReq to the home SDK's GetVerifyCode endpoint with the
 * common headers; the reply is parsed by GetVCodeResponse.
 */
package com.talrario.gamesdk.lite.http.request;

import com.talrario.billingsdk.util.XmlUtil;
import com.talrario.gamesdk.lite.http.CommonParams;
import com.talrario.gamesdk.lite.http.bean.req.GetVCodeReq;
import com.talrario.gamesdk.lite.http.PortalUrls;
import com.talrario.gamesdk.lite.http.response.GetVCodeResponse;
import com.elrotec.plugable.api.ability.http.BaseRequest;
import com.elrotec.plugable.api.ability.http.BaseResponse;
import com.elrotec.plugable.api.ability.http.ExtraConfigInfo;

import java.util.Map;

public class GetVCodeRequest extends BaseRequest {
	/**
	 * Set through setVCodeReq; while it is null, generateBody returns null without logging.
	 */
	private GetVCodeReq vCodeReq;
	@Override
	protected String generateUrl() {
		return PortalUrls.getHomesdkUrl() + "GetVerifyCode";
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
		if (vCodeReq != null) {
			try {
				// A serialization exception is printed and swallowed, leaving the body null, so a
				// failure here shows only in the stack trace output.
				body = XmlUtil.beanToXml(vCodeReq);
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
		return new GetVCodeResponse();
	}
	
	/**
	 * @param vCodeReq 包含获取详细充值验证码所需信息的请求对象。
	 * @see GetVCodeReq
	 */
	public void setVCodeReq(GetVCodeReq vCodeReq) {
		this.vCodeReq = vCodeReq;
	}
	
}
