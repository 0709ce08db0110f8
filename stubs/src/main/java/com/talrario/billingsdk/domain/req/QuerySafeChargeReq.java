// Stand-in for the billing service's SDK (com.talrario.billingsdk): the calls the game SDK plug-in makes; charges answer unpaid.
package com.talrario.billingsdk.domain.req;

/**
 * Stand-in for the billing SDK's safe charge (charge policy) query body.
 */
public class QuerySafeChargeReq {
    private String chId;
    private String cId;
    private String homeSdkVersion;
    private String gameType;

    public String getChId() {
        return chId;
    }

    public void setChId(String chId) {
        this.chId = chId;
    }

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getHomeSdkVersion() {
        return homeSdkVersion;
    }

    public void setHomeSdkVersion(String homeSdkVersion) {
        this.homeSdkVersion = homeSdkVersion;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }
}
