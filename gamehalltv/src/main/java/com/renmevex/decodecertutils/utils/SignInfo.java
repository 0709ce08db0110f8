package com.renmevex.decodecertutils.utils;

/**
 * Fields of the certificate an APK is signed with.
 */
public class SignInfo {
    private String hashId;
    private String issuer;
    private String publicKeyModelus;
    private String serialNumber;
    private String sigAlgName;
    private String version;
    private String expiringDate;
    private String startingDate;
    private String emailAddress;

    public void setHashId(String hashId) {
        this.hashId = hashId;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setPublicKeyModelus(String publicKeyModelus) {
        this.publicKeyModelus = publicKeyModelus;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSigAlgName(String sigAlgName) {
        this.sigAlgName = sigAlgName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setExpiringDate(String expiringDate) {
        this.expiringDate = expiringDate;
    }

    public void setStartingDate(String startingDate) {
        this.startingDate = startingDate;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }
}
