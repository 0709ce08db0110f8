/*
 * Holds one recommended video entry as eight String fields with plain accessors and no derived
 * values.
 */
package com.talrario.gamehalltv.manager.entity;

/**
 * 推荐视屏实体
 * 
 * 
 */
public class RecommendVideo {
	private String id;// 唯一id
	private String movieName;// 名
	/**
	 * movieUrl and execPicUrl both hold image addresses, while execVedioUrl holds the video
	 * address; none of them is checked.
	 */
	private String movieUrl;// 图片的url
	private String execVedioUrl;// 视屏的url
	/**
	 * Stored as a String, so sorting or summing by it needs parsing first; empty or non-numeric
	 * text passes through unchanged.
	 */
	private String clickCount;// 点击打分
	private String vedioTagName;// tag标签描述
	/**
	 * Kept as text with no date format enforced.
	 */
	private String createTime;// 发布时间
	private String execPicUrl;// 视屏icon地址.

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMovieName() {
		return movieName;
	}

	public void setMovieName(String movieName) {
		this.movieName = movieName;
	}

	public String getMovieUrl() {
		return movieUrl;
	}

	public void setMovieUrl(String movieUrl) {
		this.movieUrl = movieUrl;
	}

	public String getExecVedioUrl() {
		return execVedioUrl;
	}

	public void setExecVedioUrl(String execVedioUrl) {
		this.execVedioUrl = execVedioUrl;
	}

	public String getClickCount() {
		return clickCount;
	}

	public void setClickCount(String clickCount) {
		this.clickCount = clickCount;
	}

	public String getVedioTagName() {
		return vedioTagName;
	}

	public void setVedioTagName(String vedioTagName) {
		this.vedioTagName = vedioTagName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getExecPicUrl() {
		return execPicUrl;
	}

	public void setExecPicUrl(String execPicUrl) {
		this.execPicUrl = execPicUrl;
	}

}
