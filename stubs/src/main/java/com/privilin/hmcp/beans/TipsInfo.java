// Stand-in for the SaaS cloud-game SDK's loading tip.
package com.privilin.hmcp.beans;

public class TipsInfo {
    public String tip;
}
