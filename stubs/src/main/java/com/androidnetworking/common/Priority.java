// Stand-in for Fast Android Networking's request priority (not served by Maven Central).
package com.androidnetworking.common;

public enum Priority {
    LOW,
    MEDIUM,
    HIGH,
    IMMEDIATE
}
