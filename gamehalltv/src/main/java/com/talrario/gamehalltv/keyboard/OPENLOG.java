package com.talrario.gamehalltv.keyboard;

import com.talrario.gamehalltv.util.LogPrint;

/**
 * Debug log of the soft keyboard screens.
 */
public class OPENLOG {

    public static void D(String tag, String msg) {
        LogPrint.d(tag, msg);
    }
}
