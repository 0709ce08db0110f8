/*
 * Holds one package id string, and AndroidSubAuthReq carries a list of these.
 */
package com.talrario.gamesdk.lite.http.bean;

public class PkgIdInfo {
    private String pkgId;

    public String getPkgId() {
        return pkgId;
    }

    public void setPkgId(String pkgId) {
        this.pkgId = pkgId;
    }
}
