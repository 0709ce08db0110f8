/*
 * Declares an empty public class with no members.
 */
package com.talrario.gamehalltv.util;

public class InstallUtil {
}
