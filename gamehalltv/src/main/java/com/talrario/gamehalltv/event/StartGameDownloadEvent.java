package com.talrario.gamehalltv.event;

/**
 * Event for :开始下载游戏
 */
public class StartGameDownloadEvent {
    public String serviceId;//游戏

    /**
     * The constructor leaves serviceId null, so callers must assign it.
     */
    public StartGameDownloadEvent() {
    }
}
