/*
 * Callback without arguments, invoked when some operation has completed.
 */
package com.talrario.gamesdk.lite.http;

public interface SimpleCallback {
    void onComplete();
}
