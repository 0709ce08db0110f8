/*
 * Describes one catalog section of a template page: its name, type and order, separate lists for
 * games, videos, labels, adverts, themes and two recommendation lists, plus a hide flag and the
 * button type that decides how a jump to a mixed theme is made. All members are plain fields
 * behind getters and setters. The list getters return each field as stored, so any of them may be
 * null when the section has no such list.
 */
package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.List;

public class GenericMould implements Serializable {

	private String catalogName;//目录名称
	private String catalogType;//目录类型  0-普通目录，1-云游戏目录
	/**
	 * Kept as a string. If sections are ordered by comparing it as text, "10" comes before "2", so
	 * numeric order needs parsing.
	 */
	private String orderFlag;//目录在各个分类里面的排序
	private List<MouldGame> gameList;//模板游戏列表
	private List<MouldVideo> vedioList;//模板视频列表
	private List<MouldLabel> tagList;//标签(推荐拉流)
	private List<MouldAdv> advList;//推荐模版
	private List<MouldTheme> themeList;//模板专题列表
	/**
	 * hengbanList and postModelList share the MouldRecommend type but are separate lists; filling
	 * one does not fill the other.
	 */
	private List<MouldRecommend> hengbanList;//模板热门推荐横版列表
	private List<MouldRecommend> postModelList;//模板顶部热门推荐列表

    private boolean isHide; //混搭专题是是否可隐藏的
    private String showButtonType;
/*
    若showButtonType =1，则点击底部按钮“小游戏”，直接跳转到该混搭专题
    若showButtonType =0或者其他值，则点击底部按钮“小游戏”，先弹出提示框，然后再跳转到该混搭专题；
*/

    public String getShowButtonType() {
        return showButtonType;
    }

    public void setShowButtonType(String showButtonType) {
        this.showButtonType = showButtonType;
    }

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public String getCatalogName() {
		return catalogName;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public String getCatalogType() {
		return catalogType;
	}

	public void setCatalogType(String catalogType) {
		this.catalogType = catalogType;
	}

	public String getOrderFlag() {
		return orderFlag;
	}

	public void setOrderFlag(String orderFlag) {
		this.orderFlag = orderFlag;
	}

	public List<MouldGame> getGameList() {
		return gameList;
	}

	public void setGameList(List<MouldGame> gameList) {
		this.gameList = gameList;
	}

	public List<MouldVideo> getVedioList() {
		return vedioList;
	}

	public void setVedioList(List<MouldVideo> vedioList) {
		this.vedioList = vedioList;
	}

	public List<MouldLabel> getTagList() {
		return tagList;
	}

	public void setTagList(List<MouldLabel> tagList) {
		this.tagList = tagList;
	}

	public List<MouldAdv> getAdvList() {
		return advList;
	}

	public void setAdvList(List<MouldAdv> advList) {
		this.advList = advList;
	}

	public List<MouldTheme> getThemeList() {
		return themeList;
	}

	public void setThemeList(List<MouldTheme> themeList) {
		this.themeList = themeList;
	}

	public List<MouldRecommend> getHengbanList() {
		return hengbanList;
	}

	public void setHengbanList(List<MouldRecommend> hengbanList) {
		this.hengbanList = hengbanList;
	}

	public List<MouldRecommend> getPostModelList() {
		return postModelList;
	}

	public void setPostModelList(List<MouldRecommend> postModelList) {
		this.postModelList = postModelList;
	}
}
