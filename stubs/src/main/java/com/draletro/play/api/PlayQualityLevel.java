// Stand-in for the cloud-play SDK's stream resolutions.
package com.draletro.play.api;

public enum PlayQualityLevel {
    P360,
    P480,
    P720,
    P1080,
    P1440,
    P4K
}
