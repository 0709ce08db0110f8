// Stand-in for the cyber cloud player's login result entry that its native engine fills: the gateway address.
package com.cloud.cyber.jni;

public class Login_Info {
    public String IP;
}
