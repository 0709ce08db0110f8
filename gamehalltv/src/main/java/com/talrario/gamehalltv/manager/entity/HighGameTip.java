/*
 * Pairs a tip code with its prompt text. isDownLoad is a string code, so a missing value is null
 * rather than the 0 that means no mark.
 */
package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class HighGameTip implements Serializable {
    private static final long serialVersionUID = 1L;

    private String isDownLoad;//是否下载 0:没有标识 1:测试服  2:新游 3:反馈
    private String markedWord;//各标识的提示语

    public String getIsDownLoad() {
        return isDownLoad;
    }

    public void setIsDownLoad(String isDownLoad) {
        this.isDownLoad = isDownLoad;
    }

    public String getMarkedWord() {
        return markedWord;
    }

    public void setMarkedWord(String markedWord) {
        this.markedWord = markedWord;
    }

}
