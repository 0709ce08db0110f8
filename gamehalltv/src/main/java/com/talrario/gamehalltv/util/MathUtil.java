/*
 * Sine and cosine of whole-degree angles, converted to radians, returned as float.
 */
package com.talrario.gamehalltv.util;

public class MathUtil {

	public static float sin(int angle){
		return (float)Math.sin( (angle * Math.PI) /180.0);
	}
	public static float cos(int angle){
		return (float)Math.cos( (angle * Math.PI) /180.0);
	}
}
