/*
 * Holds a rule for one package id using the same six names as PolicyInfo, with every value kept as
 * a string.
 */
package com.talrario.gamesdk.lite.http.bean;

public class SpkRule {
    private String pkgid;
    private String sLeve;
    /**
     * cPolicy and length are strings here but ints in PolicyInfo, so copying a rule across needs
     * numeric parsing that can fail on non-numeric text.
     */
    private String cPolicy;
    private String errorTimes;
    private String length;
    private String lockTime;

    public String getPkgid() {
        return pkgid;
    }

    public void setPkgid(String pkgid) {
        this.pkgid = pkgid;
    }

    public String getsLeve() {
        return sLeve;
    }

    public void setsLeve(String sLeve) {
        this.sLeve = sLeve;
    }

    public String getcPolicy() {
        return cPolicy;
    }

    public void setcPolicy(String cPolicy) {
        this.cPolicy = cPolicy;
    }

    public String getErrorTimes() {
        return errorTimes;
    }

    public void setErrorTimes(String errorTimes) {
        this.errorTimes = errorTimes;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getLockTime() {
        return lockTime;
    }

    public void setLockTime(String lockTime) {
        this.lockTime = lockTime;
    }
}
