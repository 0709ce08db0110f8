// Stand-in for the billing service's SDK (com.talrario.billingsdk): the calls the game SDK plug-in makes; charges answer unpaid.
package com.talrario.billingsdk.domain;

import java.util.List;

/**
 * Stand-in for the billing SDK's game description with its consumer codes, read from charge.xml.
 */
public class GameInfo {
    private String gameName;
    private String cpName;
    private String gameType;
    private String customerServiceTel;
    private String package_subscribe_policy;
    private List<ConsumerCodeInfo> consumerCodeList;

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getCpName() {
        return cpName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getCustomerServiceTel() {
        return customerServiceTel;
    }

    public void setCustomerServiceTel(String customerServiceTel) {
        this.customerServiceTel = customerServiceTel;
    }

    public String getPackage_subscribe_policy() {
        return package_subscribe_policy;
    }

    public void setPackage_subscribe_policy(String package_subscribe_policy) {
        this.package_subscribe_policy = package_subscribe_policy;
    }

    public List<ConsumerCodeInfo> getConsumerCodeList() {
        return consumerCodeList;
    }

    public void setConsumerCodeList(List<ConsumerCodeInfo> consumerCodeList) {
        this.consumerCodeList = consumerCodeList;
    }
}
