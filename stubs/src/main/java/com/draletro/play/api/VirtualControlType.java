// Stand-in for the cloud-play SDK's on-screen controller styles.
package com.draletro.play.api;

public enum VirtualControlType {
    SIMPLE,
    STANDARD
}
