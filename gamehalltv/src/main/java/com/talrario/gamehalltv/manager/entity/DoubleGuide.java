/*
 * Holds a two-image navigation entry: a flag string, a name, two picture strings and a boolean
 * telling which picture is chosen. It does not implement Serializable, so unlike the Serializable
 * entities it cannot go through Java serialization.
 */
package com.talrario.gamehalltv.manager.entity;

/**
 * description:双推导航
 */
public class DoubleGuide {
    //是否是双推导航
    private String doubleGuide;
    //双推导航名称
    private String doubleGuideName;
    //导航图片1
    private String doubleGuidePic1;
    //导航图片2
    private String doubleGuidePic2;
    //是否选择第一张图片
    private boolean doubleGuideTag;

    /**
     * The flag is a String, not a boolean, so callers decide what value counts as enabled, and an
     * unset flag returns null.
     */
    public String getDoubleGuide() {
        return doubleGuide;
    }

    public void setDoubleGuide(String doubleGuide) {
        this.doubleGuide = doubleGuide;
    }

    /**
     * Defaults to false, meaning the first picture is not chosen, until setDoubleGuideTag(true) is
     * called.
     */
    public boolean isDoubleGuideTag() {
        return doubleGuideTag;
    }

    public void setDoubleGuideTag(boolean doubleGuideTag) {
        this.doubleGuideTag = doubleGuideTag;
    }

    public String getDoubleGuideName() {
        return doubleGuideName;
    }

    public void setDoubleGuideName(String doubleGuideName) {
        this.doubleGuideName = doubleGuideName;
    }

    public String getDoubleGuidePic1() {
        return doubleGuidePic1;
    }

    public void setDoubleGuidePic1(String doubleGuidePic1) {
        this.doubleGuidePic1 = doubleGuidePic1;
    }

    public String getDoubleGuidePic2() {
        return doubleGuidePic2;
    }

    public void setDoubleGuidePic2(String doubleGuidePic2) {
        this.doubleGuidePic2 = doubleGuidePic2;
    }
}
