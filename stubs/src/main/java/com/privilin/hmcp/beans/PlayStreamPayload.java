// Stand-in for the SaaS cloud-game SDK's stream notice payload.
package com.privilin.hmcp.beans;

public class PlayStreamPayload {
    public PlayStreamPayloadData data;
}
