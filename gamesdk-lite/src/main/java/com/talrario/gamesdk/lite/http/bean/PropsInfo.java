package com.talrario.gamesdk.lite.http.bean;

/**
 * A prop of a campaign and the equity left on it.
 */
public class PropsInfo {
    private String propsId;
    private String equityType;
    private String remainEquityValue;

    public String getPropsId() {
        return propsId;
    }

    public void setPropsId(String propsId) {
        this.propsId = propsId;
    }

    public String getEquityType() {
        return equityType;
    }

    public void setEquityType(String equityType) {
        this.equityType = equityType;
    }

    public String getRemainEquityValue() {
        return remainEquityValue;
    }

    public void setRemainEquityValue(String remainEquityValue) {
        this.remainEquityValue = remainEquityValue;
    }
}
