// Stand-in for the cloud-play SDK's authentication reply: {"AuthInfo":{"a":nonce},"Signature":...}.
// Only AuthInfo is re-serialized and signed by the caller.
package com.draletro.play.entity;

public class AuthenticationResponse {
    public AuthInfo AuthInfo;

    public static class AuthInfo {
        public String a;
    }
}
