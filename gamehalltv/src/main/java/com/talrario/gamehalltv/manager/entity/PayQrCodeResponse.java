/*
 * Response type whose payload ResultData carries the payment channel code, binding id, pay type
 * and a list of QR-code images.
 */
package com.talrario.gamehalltv.manager.entity;

import java.util.ArrayList;

public class PayQrCodeResponse extends BaseResponse<PayQrCodeResponse.ResultData> {

	public class ResultData {
		public String payChannelCode;
		public String bindingId;
		public String payType;
		public ArrayList<CodeImagePojo> payQrCoderList;
	}
}
