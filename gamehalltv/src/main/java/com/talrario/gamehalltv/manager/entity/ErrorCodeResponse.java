package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.List;

public class ErrorCodeResponse implements Serializable {

    private ResultData resultData;
    private boolean success;

    public ResultData getResultData() {
        return resultData;
    }

    public boolean getSuccess() {
        return success;
    }

    public static class ResultData implements Serializable {

        private List<ErrorCodeInfo> errorCodes;

        public List<ErrorCodeInfo> getErrorCodes() {
            return errorCodes;
        }

        public void setErrorCodes(List<ErrorCodeInfo> errorCodes) {
            this.errorCodes = errorCodes;
        }
    }
}
