// Stand-in for the Hisense TV system API: this is no Hisense TV, so its system service never
// becomes available and listeners are not called.
package com.jamdeo.tv;

public class SystemManager {

    public void addManagerStateListener(IManagerStateListener listener) {
    }
}
