/*
 * Holds only the sLeve and cPolicy strings, the same pair that SpkRule carries along with its
 * package id and lock fields.
 */
package com.talrario.gamesdk.lite.http.bean;

public class Spkr {
    private String sLeve;
    private String cPolicy;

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
}
