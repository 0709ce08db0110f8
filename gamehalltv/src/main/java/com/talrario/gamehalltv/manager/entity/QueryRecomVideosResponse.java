/*
 * Binds BaseResponse to a result that holds a list of MouldVideo entries.
 */
package com.talrario.gamehalltv.manager.entity;

import java.util.ArrayList;

/**
 * 
 * 精品推荐视频解析的类,继承BaseResponse范型ResultData
 *
 */
public class QueryRecomVideosResponse extends BaseResponse<QueryRecomVideosResponse.ResultData>{

	public static class ResultData{
		/**
		 * Public and uninitialised, so it is null until filled.
		 */
		public ArrayList<MouldVideo> boutiqueVideoList;
	}
}
