// Stand-in for the SaaS cloud-game SDK's network states.
package com.privilin.hmcp.enums;

public enum NetWorkState {
    ISWIFI,
    NOTWIFI,
    NO_NETWORK
}
