// Stand-in for the SaaS cloud-game SDK's stream orientations.
package com.privilin.hmcp.enums;

public enum ScreenOrientation {
    LANDSCAPE,
    PORTRAIT
}
