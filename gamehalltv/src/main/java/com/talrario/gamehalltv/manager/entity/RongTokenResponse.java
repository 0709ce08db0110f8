/*
 * Binds BaseResponse to a result that carries a single public token string.
 */
package com.talrario.gamehalltv.manager.entity;

/**
 * 
 * 请求以前齐到token值得实体对象
 *
 */
public class RongTokenResponse extends BaseResponse<RongTokenResponse.ResultData>{

	public class ResultData{
		public String token;
	}
}
