/*
 * Binds BaseResponse to an empty, non-static inner ResultData.
 */
package com.talrario.gamehalltv.manager.entity;

/**
 * 
 * 解析上报数据的类,继承BaseResponse范型ResultData
 *
 */
public class ReportOrderStatusResponse extends BaseResponse<ReportOrderStatusResponse.ResultData>{

	public class ResultData{
		// 没有内部的变量
	}
}
