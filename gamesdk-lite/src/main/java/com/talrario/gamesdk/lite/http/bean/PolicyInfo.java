/*
 * Carries a policy record for one package id: cPolicy and length as ints, with sLeve, errorTimes
 * and lockTime as strings. Apart from plain accessors, it has only a toString that prints every
 * field. SpkRule has the same six names but types them all as strings, so converting between the
 * two means parsing cPolicy and length.
 */
package com.talrario.gamesdk.lite.http.bean;

public class PolicyInfo {
    /**
     * An int field here, which defaults to 0 until it is set, unlike the string cPolicy in SpkRule
     * and Spkr.
     */
    private int cPolicy;
    private String pkgid;
    private String sLeve;
    private int length;
    private String errorTimes;
    private String lockTime;

    public int getcPolicy() {
        return cPolicy;
    }

    public void setcPolicy(int cPolicy) {
        this.cPolicy = cPolicy;
    }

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

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getErrorTimes() {
        return errorTimes;
    }

    public void setErrorTimes(String errorTimes) {
        this.errorTimes = errorTimes;
    }

    public String getLockTime() {
        return lockTime;
    }

    public void setLockTime(String lockTime) {
        this.lockTime = lockTime;
    }

    /**
     * String fields are printed inside single quotes and int fields bare, so a null string shows
     * as 'null'.
     */
    @Override
    public String toString() {
        return "PolicyInfo{" + "cPolicy=" + cPolicy + ", pkgid='" + pkgid + '\'' + ", sLeve='" + sLeve + '\'' + ", length=" + length + ", errorTimes='" + errorTimes + '\'' + ", lockTime='" + lockTime + '\'' + '}';
    }
}
