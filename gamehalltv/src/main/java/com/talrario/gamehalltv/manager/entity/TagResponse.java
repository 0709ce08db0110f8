/*
 * Binds BaseResponse to a non-static inner ResultData that holds a public list of Tag.
 */
package com.talrario.gamehalltv.manager.entity;

import java.util.ArrayList;

/**
 * 
 * 解析tag标签的类,继承BaseResponse
 *
 */
public class TagResponse extends BaseResponse<TagResponse.ResultData>{

	public class ResultData{

		public ArrayList<Tag> gameTagList;

	}
}
