/*
 * Sends an encrypted POST to the home SDK's GetSpreadChannel endpoint. The caller's
 * GetSpreadChannelReq is wrapped in a GetSpreadChannel envelope, serialized to XML, encrypted with
 * the constructor's Context and Base64-encoded. The Context is also passed to the
 * GetSpreadChannelResponse.
 */
package com.talrario.gamesdk.lite.http.request;

import android.content.Context;
import android.util.Base64;

import com.talrario.billingsdk.domain.req.GetSpreadChannel;
import com.talrario.billingsdk.domain.req.GetSpreadChannelReq;
import com.talrario.billingsdk.util.EncryptUtil;
import com.talrario.billingsdk.util.XmlUtil;
import com.talrario.gamesdk.lite.http.CommonParams;
import com.talrario.gamesdk.lite.http.PortalUrls;
import com.talrario.gamesdk.lite.http.response.GetSpreadChannelResponse;
import com.elrotec.plugable.api.ability.http.BaseRequest;
import com.elrotec.plugable.api.ability.http.BaseResponse;
import com.elrotec.plugable.api.ability.http.ExtraConfigInfo;

import java.util.Map;

public class GetSpreadChannelRequest extends BaseRequest {
	private GetSpreadChannelReq spreadChannelReq;
	private Context context;
	public GetSpreadChannelRequest(Context context) {
		super();
		this.context=context;
	}
	
	public void setSpreadChannelReq(GetSpreadChannelReq spreadChannelReq) {
		this.spreadChannelReq = spreadChannelReq;
	}

	@Override
	protected String generateUrl() {
		return PortalUrls.getHomesdkUrl() + "GetSpreadChannel";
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
		if (spreadChannelReq != null) {
			try {
				// The inner bean is not serialized directly; it goes inside a new GetSpreadChannel
				// wrapper, and the wrapper is what XmlUtil turns into XML.
				GetSpreadChannel req=new GetSpreadChannel();
				req.setGetSpreadChannelReq(spreadChannelReq);
				String reqXml = XmlUtil.beanToXml(req);
				byte[] encryBytes = EncryptUtil.encrypt(reqXml, context);
				body = new String(Base64.encode(encryBytes, Base64.DEFAULT));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Null when setSpreadChannelReq was never called or when serialization or encryption
		// threw; nothing is logged for a missing bean.
		return body;
	}

	@Override
	protected ExtraConfigInfo generateConfig() {
		return null;
	}

	@Override
	protected BaseResponse generateResponse() {
		return new GetSpreadChannelResponse(context);
	}
	
}
