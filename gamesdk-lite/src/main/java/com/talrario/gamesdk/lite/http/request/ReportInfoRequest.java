/*
 * Posts reporting data to the home SDK's reportInfo endpoint with the common headers. The body is
 * produced by CommonUtil.genReportInfo from the string form of the ReportInfoLocal bean, not by
 * XML serialization. The reply is parsed by ReportInfoResponse.
 */
package com.talrario.gamesdk.lite.http.request;

import com.talrario.billingsdk.util.CommonUtil;
import com.talrario.gamesdk.lite.http.CommonParams;
import com.talrario.gamesdk.lite.http.bean.ReportInfoLocal;
import com.talrario.gamesdk.lite.http.PortalUrls;
import com.talrario.gamesdk.lite.http.response.ReportInfoResponse;
import com.talrario.gamesdk.lite.log.LogUtil;
import com.elrotec.plugable.api.ability.http.BaseRequest;
import com.elrotec.plugable.api.ability.http.BaseResponse;
import com.elrotec.plugable.api.ability.http.ExtraConfigInfo;

import java.util.Map;

public class ReportInfoRequest extends BaseRequest {
	private ReportInfoLocal reportInfoLocal;

	@Override
	protected String generateUrl() {
		return PortalUrls.getHomesdkUrl() + "reportInfo";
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
		if (reportInfoLocal != null) {
			try {
				// The same toString output is logged and then passed on, so the log shows exactly
				// the input given to genReportInfo.
				LogUtil.debug("ReportInfoRequest", reportInfoLocal.toString());
				body = CommonUtil.genReportInfo(reportInfoLocal.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Null if no bean was set or genReportInfo threw.
		return body;
	}

	@Override
	protected ExtraConfigInfo generateConfig() {
		return null;
	}

	@Override
	protected BaseResponse generateResponse() {
		return new ReportInfoResponse();
	}
	
	/**
	 * @param reportInfoLocal 需要上报的信息
	 * @see ReportInfoLocal
	 */
	public void setReportInfoLocal(ReportInfoLocal reportInfoLocal) {
		this.reportInfoLocal = reportInfoLocal;
	}
}
