/*
 * Holds what one game entry needs for display and handling: id, name, icon, size, download count,
 * version code and display version, package name, an install flag, several tag strings and a
 * corner mark, plus one Action and a list of Actions. Every member is a plain field with a getter
 * and setter. Nothing here derives one value from another or checks them against each other.
 */
package com.talrario.gamehalltv.manager.entity;

import java.util.ArrayList;

/**
 * 对单个游戏在本地游戏和在线游戏内进行了归一化
 */
public class GameItem {

    /**
     * Public as well as reachable through getActionList and setActionList, so callers can replace
     * it directly. It is separate from mAction, and setting one leaves the other as it was.
     */
    public ArrayList<Action> actionList;
    /*游戏ID*/
    private String id;
    /*icon图标上的标签*/
    private String gTag;
    /*空鼠标签*/
    private String ksTag;
    /*摇控标签*/
    private String ykTag;
    /*手柄标签*/
    private String sbTag;
    /*游戏下载量*/
    private String mDownNum;
    /*游戏名*/
    private String mGameName;
    /*游戏图标*/
    private String mGameIcon;
    /*游戏大小*/
    private String mGameSize;
    /*游戏角标*/
    private String mConnerMark;
    /*一个item的view页面控制*/
    private Action mAction;
    /*判断是否安装*/
    private boolean isInstall;
    /*包名*/
    private String mPkgName;
    /*版本号*/
    private String mVersionCode;
    /*游戏版本号*/
    private String mVersionView;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getgTag() {
        return gTag;
    }

    public void setgTag(String gTag) {
        this.gTag = gTag;
    }

    public String getKsTag() {
        return ksTag;
    }

    public void setKsTag(String ksTag) {
        this.ksTag = ksTag;
    }

    public String getYkTag() {
        return ykTag;
    }

    public void setYkTag(String ykTag) {
        this.ykTag = ykTag;
    }

    public String getSbTag() {
        return sbTag;
    }

    public void setSbTag(String sbTag) {
        this.sbTag = sbTag;
    }

    public String getmDownNum() {
        return mDownNum;
    }

    public void setmDownNum(String mDownNum) {
        this.mDownNum = mDownNum;
    }

    public String getmGameName() {
        return mGameName;
    }

    public void setmGameName(String mGameName) {
        this.mGameName = mGameName;
    }

    public String getmGameSize() {
        return mGameSize;
    }

    public void setmGameSize(String mGameSize) {
        this.mGameSize = mGameSize;
    }

    public String getmGameIcon() {
        return mGameIcon;
    }

    public void setmGameIcon(String mGgameIcon) {
        this.mGameIcon = mGgameIcon;
    }

    public String getmConnerMark() {
        return mConnerMark;
    }

    public void setmConnerMark(String mConnerMark) {
        this.mConnerMark = mConnerMark;
    }

    public String getmPkgName() {
        return mPkgName;
    }

    public void setmPkgName(String mPkgName) {
        this.mPkgName = mPkgName;
    }

    /**
     * Both version values are plain strings; nothing here compares mVersionCode with mVersionView
     * or checks that the code is numeric.
     */
    public String getmVersionCode() {
        return mVersionCode;
    }

    public void setmVersionCode(String mVersionCode) {
        this.mVersionCode = mVersionCode;
    }


    public String getmVersionView() {
        return mVersionView;
    }

    public void setmVersionView(String mVersionView) {
        this.mVersionView = mVersionView;
    }

    public Action getmAction() {
        return mAction;
    }

    public void setmAction(Action mAction) {
        this.mAction = mAction;
    }

    /**
     * A plain flag, false until setInstall is called; nothing here checks it against the package
     * name.
     */
    public boolean isInstall() {
        return isInstall;
    }

    public void setInstall(boolean install) {
        isInstall = install;
    }

    public ArrayList<Action> getActionList() {
        return actionList;
    }

    public void setActionList(ArrayList<Action> aList) {
        this.actionList = aList;
    }
}
