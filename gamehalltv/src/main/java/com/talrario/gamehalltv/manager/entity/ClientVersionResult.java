package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class ClientVersionResult extends BaseResponse<ClientVersionResult.ResultData> {

    public boolean isSuccess() {
        return success;
    }

    public static class ResultData implements Serializable {

        private ClientVersionInfo version;

        public ClientVersionInfo getVersion() {
            return version;
        }
    }
}
