/*
 * Response type whose payload carries a single order-detail string.
 */
package com.talrario.gamehalltv.manager.entity;

public class PayResponse extends BaseResponse<PayResponse.ResultData> {

	public class ResultData {
		public String orderDetail;
	}
}
