// What the CalteTix stand-in (stubs/src/main/c/CalteTix.c) received: the remote's and keyboard's
// keys since the player's last init. It binds to the library that CyberNative loads, so it answers
// once a player has started.
package com.cloud.cyber.jni;

public class CalteTixKeys {
    /** One key a line: "rc:<code>:<down>" (onRCToCloud), "key:<device>:<code>:<down>" (onKeyToCloud). */
    public static native String received();
}
