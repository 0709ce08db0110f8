// Stand-in for the cloud-play SDK's stream frame rates.
package com.draletro.play.api;

public enum PlayFrameRate {
    F30,
    F60
}
