package com.talrario.gamesdk.lite.http.bean.resp;

/**
 * Answer of the update check: updateFlag "1" means a newer SDK is at updateUrl.
 */
public class SDKUpdateResponse {
    private String updateFlag;
    private String updateUrl;
    private String currentVersion;
    private String fileName;

    public String getUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(String updateFlag) {
        this.updateFlag = updateFlag;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
