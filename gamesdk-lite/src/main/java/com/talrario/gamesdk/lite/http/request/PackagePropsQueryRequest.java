/*
 * Sends an encrypted POST to the home SDK's queryPackageEquity endpoint. The PackagePropsQueryReq
 * bean is serialized to XML and every "request" is capitalized. The text is then encrypted with
 * the constructor's Context and Base64-encoded, and both the plaintext XML and the final body are
 * written to the debug log. The Context is also handed to PackagePropsQueryResponse.
 */
package com.talrario.gamesdk.lite.http.request;

import android.content.Context;
import android.util.Base64;

import com.talrario.billingsdk.util.EncryptUtil;
import com.talrario.billingsdk.util.XmlUtil;
import com.talrario.gamesdk.lite.http.CommonParams;
import com.talrario.gamesdk.lite.http.bean.req.PackagePropsQueryReq;
import com.talrario.gamesdk.lite.http.PortalUrls;
import com.talrario.gamesdk.lite.http.response.PackagePropsQueryResponse;
import com.talrario.gamesdk.lite.init.PayManager;
import com.talrario.gamesdk.lite.log.LogUtil;
import com.elrotec.plugable.api.ability.http.BaseRequest;
import com.elrotec.plugable.api.ability.http.BaseResponse;
import com.elrotec.plugable.api.ability.http.ExtraConfigInfo;

import java.util.Map;

/**
 * 请求各个包月的权益
 */
public class PackagePropsQueryRequest extends BaseRequest {
	
	private PackagePropsQueryReq packagePropsQueryReq;
	/**
	 * Required for encryption and for building the response; fixed at construction.
	 */
	private Context mContext;
	
	public void setPackagePropsQueryReq(
			PackagePropsQueryReq packagePropsQueryReq) {
		this.packagePropsQueryReq = packagePropsQueryReq;
	}

	public PackagePropsQueryRequest(Context mContext) {
		super();
		this.mContext = mContext;
	}

	@Override
	protected String generateUrl() {
		return PortalUrls.getHomesdkUrl() + "queryPackageEquity";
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
		if (packagePropsQueryReq != null) {
			try {
				String beanXml = XmlUtil.beanToXml(packagePropsQueryReq);
				// Replaces all occurrences, so tag names and any matching text inside values are
				// both rewritten, e.g. <request> becomes <Request>.
				String reqXml = beanXml.replace("request", "Request");
				LogUtil.debug("PackagePropsQueryRequest","generateBody","reqParam==" + reqXml);
				PayManager.getInstance();
				byte[] encryBytes = EncryptUtil.encrypt(reqXml, mContext);
				body = new String(Base64.encode(encryBytes, Base64.DEFAULT));
				// Logged after Base64 encoding; an exception before this point skips both this log
				// and the assignment, so the body stays null.
				LogUtil.debug("PackagePropsQueryRequest","generateBody","body==" + body);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			LogUtil.error("PackagePropsQueryRequest","generateBody","request params is null");
		}
		return body;
	}

	@Override
	protected ExtraConfigInfo generateConfig() {
		return null;
	}

	@Override
	protected BaseResponse generateResponse() {
		return new PackagePropsQueryResponse(mContext);
	}

}
