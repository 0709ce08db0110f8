package com.talrario.gamehalltv.manager.entity.subject;

import java.io.Serializable;

public class SubjectPojo implements Serializable {

    private ResultData resultData;

    public ResultData getResultData() {
        return resultData;
    }

    public static class ResultData implements Serializable {

        private SubjectInfoPojo dissertation;

        public SubjectInfoPojo getDissertation() {
            return dissertation;
        }
    }
}
