// Stand-in for the streaming client's log callback.
package com.limelight;

public interface OnLogBackListener {
    void onLogBack(String msg);
}
