package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.List;

public class AIRecommendResponse extends BaseResponse<AIRecommendResponse.ResultData> {

    public static class ResultData implements Serializable {

        private List<MouldGame> aiRecommend;

        public List<MouldGame> getAiRecommend() {
            return aiRecommend;
        }
    }
}
