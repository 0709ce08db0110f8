package com.talrario.gamehalltv.manager.entity;

/**
 * 类描述：轻游戏用户id的返回
 */
public class LightGameUserResponse extends BaseResponse<LightGameUserInfo> {
}
