/*
 * Field-less event whose type alone is the signal; it carries no data.
 */
package com.talrario.gamehalltv.event;

public class RefreshVipInfoEvent {
    public RefreshVipInfoEvent() {
    }
}
