/*
 * Binds BaseResponse to a CloudGameTimeResult payload and adds no members of its own.
 */
package com.talrario.gamehalltv.manager.entity.subject;

import com.talrario.gamehalltv.manager.entity.BaseResponse;
import com.talrario.gamehalltv.manager.entity.CloudGameTimeResult;

public  class QueryLeftTimeResponse extends BaseResponse<CloudGameTimeResult> {

}
