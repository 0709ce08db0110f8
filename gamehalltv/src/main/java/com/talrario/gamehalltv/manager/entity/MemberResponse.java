package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.List;

public class MemberResponse extends BaseResponse<MemberResponse.ResultData> {

    public static class ResultData implements Serializable {

        private List<MemberPojo> suitMember;

        public List<MemberPojo> getSuitMember() {
            return suitMember;
        }
    }
}
