/*
 * Empty marker event: its type alone carries the signal to receivers.
 */
package com.talrario.gamehalltv.event;

public class ModelChangeEvent {
}
