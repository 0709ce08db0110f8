/*
 * Posts the plain XML of a QuerySafeChargeReq to the queryHomeSafechargeRule endpoint under the
 * Normandie base URL. The Context and channel given to the constructor are not used when building
 * the request; they are passed on to the QuerySafeChargeResponse.
 */
package com.talrario.gamesdk.lite.http.request;

import android.content.Context;

import com.talrario.billingsdk.domain.req.QuerySafeChargeReq;
import com.talrario.billingsdk.util.XmlUtil;
import com.talrario.gamesdk.lite.http.CommonParams;
import com.talrario.gamesdk.lite.http.PortalUrls;
import com.talrario.gamesdk.lite.http.response.QuerySafeChargeResponse;
import com.talrario.gamesdk.lite.log.LogUtil;
import com.elrotec.plugable.api.ability.http.BaseRequest;
import com.elrotec.plugable.api.ability.http.BaseResponse;
import com.elrotec.plugable.api.ability.http.ExtraConfigInfo;

import java.util.Map;

/**
 * 查询安全信道
 */
public class QuerySafeChargeRequest extends BaseRequest {

	private QuerySafeChargeReq querySafeChargeReq;
	private Context context;
	/**
	 * Only forwarded to the response in generateResponse.
	 */
	private String channel;

	public void setQuerySafeChargeReq(QuerySafeChargeReq querySafeChargeReq) {
		this.querySafeChargeReq = querySafeChargeReq;
	}

	@SuppressWarnings("unused")
	public QuerySafeChargeRequest(Context context,String channel) {
		super();
		this.channel = channel;
		this.context = context;
	}

	@Override
	protected String generateUrl() {
		return PortalUrls.getNormandieUrl() + "queryHomeSafechargeRule";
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
		if (querySafeChargeReq != null) {
			try {
				// The bean is serialized once for this debug log and again for the body; a throw
				// in the first call skips the second and leaves the body null.
				LogUtil.debug(
						"QuerySafeChargeRequest",
						"mReqParams=="
								+ XmlUtil.beanToXml(querySafeChargeReq));
				body = XmlUtil.beanToXml(querySafeChargeReq);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Null when setQuerySafeChargeReq was not called, with nothing logged in that case.
		return body;
	}

	@Override
	protected ExtraConfigInfo generateConfig() {
		return null;
	}

	@Override
	protected BaseResponse generateResponse() {
		return new QuerySafeChargeResponse(context,channel);
	}

}
