/*
 * Holds three public String fields, msg, result and userparam, with no accessors.
 */
package com.talrario.gamehalltv.manager.entity;

public class StbInfo {

	public String msg;
	public String result;
	public String userparam;
}
