/*
 * Field-less event whose type alone is the signal; it carries no data.
 */
package com.talrario.gamehalltv.event;

/**
 * 我的视频变化事件
 */
public class MyVideoChangeEvent {
    public MyVideoChangeEvent() {
    }
}
