/*
 * Holds the data for one topic detail page: names, description, images, type and template codes,
 * and the recommended game and video lists. Every code and count is kept as a string.
 * isMajorTemplate is the only method that interprets one of them.
 */
package com.talrario.gamehalltv.manager.entity.subject;

import com.talrario.gamehalltv.manager.entity.MouldVideo;

import java.io.Serializable;
import java.util.List;

/**
 * 专题详情页实体类
 */

public class SubjectInfoPojo implements Serializable {
    /**
     * 应用分类id
     */
    private String id;
    /**
     * 应用分类名称
     */
    private String dissertatoinName;
    /**
     * 应用分类描述
     */
    private String dissertatoinDescribe;

    /**
     * 专题类型（单个视频专题，单个游戏专题，多个视频专题，多个游戏专题）type = 1/2/3/4
     */
    private String dissertatoinType;
    /**
     *	图片名称
     */
    private String picrureName;
    /**
     * 图片地址
     */
    private String picrureUrl;
    /**
     *	专题顶部标签名称
     */
    private String topPicName;
    /**
     * 专题顶部标签图片地址
     */
    private String topPic;
    /**
     * 关系类型，0:专题下对应多个视频，1:专题下对应多个游戏
     */
    private String relType;
    /**
     * 专题模板 type = 1 普通模板  type = 2 大心专题模板、
     */
    private String dissertatoinTemplate;

    /**
     * 专题中推荐游戏列表
     */
    private List<SubjectGamePojo> gameList;
    /**
     * 专题中推荐视频列表
     */
    private List<MouldVideo> vedioList;
    /**
     * 总共的推荐游戏数量
     */
    private String count;
    /**
     * 自定义推荐游戏数量
     */
    private String dCount;
    /** 背景图 大心专题模板*/
    private String backgroundPic;
    /** 介绍title 大心专题模板*/
    private String introduceTitle;

    /** 专题视频列表 大心专题*/
    public List<MouldVideo> tvNewVideoList;

    public String getIntroduceTitle() {
        return introduceTitle;
    }

    public void setIntroduceTitle(String introduceTitle) {
        this.introduceTitle = introduceTitle;
    }

    public String getBackgroundPic() {
        return backgroundPic;
    }

    public void setBackgroundPic(String backgroundPic) {
        this.backgroundPic = backgroundPic;
    }
    /**
     * dCount and dissertatoinTemplate have getters but no setters. They can only be filled by
     * writing the fields directly, for example through reflection.
     */
    public String getdCount() {
        return dCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDissertatoinName() {
        return dissertatoinName;
    }

    public void setDissertatoinName(String dissertatoinName) {
        this.dissertatoinName = dissertatoinName;
    }

    public String getDissertatoinDescribe() {
        return dissertatoinDescribe;
    }

    public void setDissertatoinDescribe(String dissertatoinDescribe) {
        this.dissertatoinDescribe = dissertatoinDescribe;
    }

    /**
     * The 1 to 4 type code is text and has to be compared as a string. Its numbering is separate
     * from relType, which uses 0 and 1.
     */
    public String getDissertatoinType() {
        return dissertatoinType;
    }

    public void setDissertatoinType(String dissertatoinType) {
        this.dissertatoinType = dissertatoinType;
    }

    public String getPicrureName() {
        return picrureName;
    }

    public void setPicrureName(String picrureName) {
        this.picrureName = picrureName;
    }

    public String getPicrureUrl() {
        return picrureUrl;
    }

    public void setPicrureUrl(String picrureUrl) {
        this.picrureUrl = picrureUrl;
    }

    public String getTopPicName() {
        return topPicName;
    }

    public void setTopPicName(String topPicName) {
        this.topPicName = topPicName;
    }

    public String getTopPic() {
        return topPic;
    }

    public void setTopPic(String topPic) {
        this.topPic = topPic;
    }

    /**
     * A relType of 0 pairs with vedioList and 1 with gameList.
     */
    public String getRelType() {
        return relType;
    }

    public void setRelType(String relType) {
        this.relType = relType;
    }

    public List<SubjectGamePojo> getGameList() {
        return gameList;
    }

    public void setGameList(List<SubjectGamePojo> gameList) {
        this.gameList = gameList;
    }

    /**
     * Separate from the public tvNewVideoList field, which has no accessors and is read and
     * written directly.
     */
    public List<MouldVideo> getVedioList() {
        return vedioList;
    }

    public void setVedioList(List<MouldVideo> vedioList) {
        this.vedioList = vedioList;
    }

    /**
     * The total is text, so convert it before doing arithmetic; Integer.parseInt throws on null or
     * non-numeric values.
     */
    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * Compares the template code as text against "2": "2" gives true, while "1", null or " 2" give
     * false. Calling equals on the literal means a null template never throws.
     */
    public boolean isMajorTemplate() {
        return "2".equals(this.dissertatoinTemplate);
    }

    public String getDissertatoinTemplate() {
        return dissertatoinTemplate;
    }
}
