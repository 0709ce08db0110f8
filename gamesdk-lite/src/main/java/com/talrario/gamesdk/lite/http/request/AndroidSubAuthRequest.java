/*
 * Builds an encrypted POST to the home SDK's androidSubAuth endpoint. The AndroidSubAuthReq bean
 * is turned into XML, encrypted with EncryptUtil using the stored Context, and Base64-encoded as
 * the body. The same Context is handed to the AndroidSubAuthResponse, so setContext and setAuthReq
 * should both be called before the request is sent.
 */
package com.talrario.gamesdk.lite.http.request;

import android.content.Context;
import android.util.Base64;

import com.talrario.billingsdk.util.EncryptUtil;
import com.talrario.billingsdk.util.XmlUtil;
import com.talrario.gamesdk.lite.http.CommonParams;
import com.talrario.gamesdk.lite.http.bean.req.AndroidSubAuthReq;
import com.talrario.gamesdk.lite.http.PortalUrls;
import com.talrario.gamesdk.lite.http.response.AndroidSubAuthResponse;
import com.talrario.gamesdk.lite.init.PayManager;
import com.talrario.gamesdk.lite.log.LogUtil;
import com.elrotec.plugable.api.ability.http.BaseRequest;
import com.elrotec.plugable.api.ability.http.BaseResponse;
import com.elrotec.plugable.api.ability.http.ExtraConfigInfo;

import java.util.Map;

public class AndroidSubAuthRequest extends BaseRequest {
	
	private AndroidSubAuthReq authReq;
	
	/**
	 * Used both as the encryption input and by the response; null unless setContext was called.
	 */
	private Context context;
	
	public AndroidSubAuthRequest() {
		super();
	}
	
	public void setAuthReq(AndroidSubAuthReq authReq) {
		this.authReq = authReq;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	protected String generateUrl() {
		return PortalUrls.getHomesdkUrl() + "androidSubAuth";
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
		if (authReq != null) {
			PayManager.getInstance();
			try {
				String str = XmlUtil.beanToXml(authReq);
				// Encryption depends on the Context; any failure here or in serialization is
				// printed and leaves the body null.
				byte[] encryBytes = EncryptUtil.encrypt(str, context);
				// Base64.DEFAULT breaks its output into lines ending in newlines, so the body is
				// multi-line text.
				String encryStr = new String(Base64.encode(encryBytes, Base64.DEFAULT));
				body = encryStr;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			LogUtil.error("AndroidSubAuthRequest", "generateBody", "request params is null");
		}
		return body;
	}

	@Override
	protected ExtraConfigInfo generateConfig() {
		return null;
	}

	@Override
	protected BaseResponse generateResponse() {
		AndroidSubAuthResponse response = new AndroidSubAuthResponse();
		response.setContext(context);
		return response;
	}
}
