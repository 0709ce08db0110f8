/*
 * Carries an account-info reply: error code, success flag and message, plus a ResultData with
 * phone, main-account and access-number strings.
 */
package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class GetYunNanAccountInfoResponse implements Serializable {
    private String errorCode;
    public ResultData resultData;
    private Boolean success;
    private String message;

    public class ResultData {
        public String tel;
        public String mainAccount;
        public String accessNum;
    }

}
