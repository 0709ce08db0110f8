// Stand-in for the SaaS cloud-game SDK's message kinds.
package com.privilin.hmcp.enums;

public enum MessageType {
    PAY_TYPE,
    SYSTEM_TYPE
}
