// Stand-in for the cloud-play SDK's session states.
package com.draletro.play.api;

public enum PlayStatus {
    IDLE,
    INIT,
    AUTHFAILED,
    PREPAREING,
    PREPARED,
    PLAYING,
    PAUSE,
    STOPED,
    REALLOCATE,
    RESTART,
    RELEASEING,
    ERROR,
    ILLEGAL
}
