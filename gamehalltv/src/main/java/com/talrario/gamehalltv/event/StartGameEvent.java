package com.talrario.gamehalltv.event;

/**
 * Event for :启动游戏
 */
public class StartGameEvent {
    /**
     * Carries no data. Receiving the event itself means start.
     */
    public StartGameEvent() {
    }
}
