package com.talrario.gamehalltv.manager.entity;

public class GetJiangXiAccount {


    /**
     * errorCode : 200
     * resultData : {"phone":null,"userId":null}
     * success : true
     * message : 查询成功！
     */

    public String errorCode;
    /**
     * The sample shows success true with phone and userId both null, so check them even on
     * success.
     */
    public ResultDataBean resultData;
    public boolean success;
    public String message;

    public static class ResultDataBean {
        /**
         * phone : null
         * userId : null
         */

        public String phone;
        public String userId;
    }
}
