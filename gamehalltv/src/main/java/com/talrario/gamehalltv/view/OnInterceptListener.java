/*
 * Declares an empty marker interface with no methods.
 */
package com.talrario.gamehalltv.view;

public interface OnInterceptListener {
}
