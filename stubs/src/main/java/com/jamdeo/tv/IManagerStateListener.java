// Stand-in for the Hisense TV system API: told when the system service comes and goes.
package com.jamdeo.tv;

public interface IManagerStateListener {
    void onServiceAvailable();

    void onServiceUnavailable();
}
