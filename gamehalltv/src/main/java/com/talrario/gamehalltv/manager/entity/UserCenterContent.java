/*
 * Holds one user-center catalog entry: an id, a name, an icon, poster and corner image URLs and a
 * type string. It is Serializable, so the whole object can be passed as one value.
 */
package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class UserCenterContent implements Serializable {
    private int catalogId;
    private String catalogName;// 名称
    private String picUrl;
    private String type;
    private String posterUrl;
    private String cornerUrl;

    /**
     * The id, name and icon accessors read and write catalogId, catalogName and picUrl, so the
     * property names callers use differ from the field names themselves.
     */
    public int getId() {
        return catalogId;
    }

    public void setId(int id) {
        this.catalogId = id;
    }

    public String getName() {
        return catalogName;
    }

    public void setName(String name) {
        this.catalogName = name;
    }

    public String getIcon() {
        return picUrl;
    }

    public void setIcon(String icon) {
        this.picUrl = icon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public String getCornerUrl() {
        return cornerUrl;
    }

    public void setCornerUrl(String cornerUrl) {
        this.cornerUrl = cornerUrl;
    }

    @Override
    public String toString() {
        // Prints the field names, not the accessor names, and wraps each string field in single
        // quotes.
        return "UserCenterContent{" +
                "catalogId=" + catalogId +
                ", catalogName='" + catalogName + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", type='" + type + '\'' +
                ", posterUrl='" + posterUrl + '\'' +
                ", cornerUrl='" + cornerUrl + '\'' +
                '}';
    }
}
