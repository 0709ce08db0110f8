/*
 * Loads the numpro native library at class load; setPhoneNumber forwards to it.
 */
package com.sellelor;

public class NumPro {
    static {
        System.loadLibrary("numpro");
    }

    public native String native_setPhoneNumber(String phoneNumber);

    public String setPhoneNumber(String number) {
        return native_setPhoneNumber(number);
    }
}
