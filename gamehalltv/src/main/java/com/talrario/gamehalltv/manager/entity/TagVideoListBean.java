/*
 * Holds a paged video query reply: a success flag, an error code, a message, and a result with
 * totalPage and a MouldVideo list.
 */
package com.talrario.gamehalltv.manager.entity;

import java.util.List;

/**
 * @Description 分页查询推荐视屏结构体.
 */
public class TagVideoListBean {

	public String errorCode;
	public String message;
	public ResultDataBean resultData;
	public boolean success;

	public static class ResultDataBean {

		public int totalPage;
		public List<MouldVideo> videos;

	}
}
