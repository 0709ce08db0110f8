/*
 * Response type whose result payload, ResultData, holds a list of VirtualKeycodeMappings.
 */
package com.talrario.gamehalltv.manager.entity;

import java.util.ArrayList;

public  class VirtualKeycodeResponse extends BaseResponse<VirtualKeycodeResponse.ResultData> {
    public class ResultData {
        public ArrayList<VirtualKeycodeMappings> virtualKeyCodes;
    }
}
