/*
 * Binds BaseResponse to a result that holds a public list of MouldVideo records, null until
 * filled.
 */
package com.talrario.gamehalltv.manager.entity;

import java.util.ArrayList;

public class QueryVideoRecordResponse extends BaseResponse<QueryVideoRecordResponse.ResultData>{

	public static class ResultData{
		public ArrayList<MouldVideo> vedioRecordList;
	}
}
