/*
 * Empty base type that bounds BaseRequest's payload parameter, so any payload type must extend it.
 */
package com.talrario.gamehalltv.net;

public class BaseRequestData {
}
