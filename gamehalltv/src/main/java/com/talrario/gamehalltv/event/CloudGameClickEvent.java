/*
 * Event payload wrapping a GameInfosDetail, handed in through the constructor and exposed as a
 * public field.
 */
package com.talrario.gamehalltv.event;

import com.talrario.gamehalltv.manager.entity.GameInfosDetail;

public class CloudGameClickEvent {
    public GameInfosDetail gameInfosDetail;

    public CloudGameClickEvent(GameInfosDetail gameInfosDetail){
        this.gameInfosDetail = gameInfosDetail;
    }
}
