/*
 * Request body that pairs an authType with user, content and channel ids and a list of PkgIdInfo
 * package ids. Every field has a plain getter and setter and no validation.
 */
package com.talrario.gamesdk.lite.http.bean.req;

import com.talrario.gamesdk.lite.http.bean.PkgIdInfo;

import java.util.List;

public class AndroidSubAuthReq {
    private String authType;
    private String userID;
    private String contentID;
    private String channelID;


    public String getAuthType() {
        return authType;
    }

    public String getUserID() {
        return userID;
    }

    public String getContentID() {
        return contentID;
    }

    public String getChannelID() {
        return channelID;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    /**
     * The list field is declared after the string accessors. It stays null until setPkgIdList is
     * called, and the getter returns the same list reference.
     */
    private List<PkgIdInfo> pkgIdList;

    public List<PkgIdInfo> getPkgIdList() {
        return pkgIdList;
    }

    public void setPkgIdList(List<PkgIdInfo> pkgIdList) {
        this.pkgIdList = pkgIdList;
    }
}
