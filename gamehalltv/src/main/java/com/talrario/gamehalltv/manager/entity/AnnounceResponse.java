package com.talrario.gamehalltv.manager.entity;

/**
 * 公告数据
 */
public class AnnounceResponse extends BaseResponse<Announce>{
}
