package com.talrario.gamehalltv.manager.entity;

public class WaitAdResponse extends LoadingAdResponse {
}
