// Stand-in for the billing service's SDK (com.talrario.billingsdk): the calls the game SDK plug-in makes; charges answer unpaid.
package com.talrario.billingsdk.domain.resp;

/**
 * Stand-in for one charge policy rule of the billing SDK's safe charge answer.
 */
public class SRule {
    private String chpId;
    private String cPolicy;

    public String getChpId() {
        return chpId;
    }

    public void setChpId(String chpId) {
        this.chpId = chpId;
    }

    public String getcPolicy() {
        return cPolicy;
    }

    public void setcPolicy(String cPolicy) {
        this.cPolicy = cPolicy;
    }
}
