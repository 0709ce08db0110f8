/*
 * Empty marker type; LogDispatcher implements it and setTag returns it.
 */
package com.draletro.play.log.core;

public abstract interface Logger {

}
