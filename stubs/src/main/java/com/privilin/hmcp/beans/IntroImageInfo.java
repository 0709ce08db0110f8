// Stand-in for the SaaS cloud-game SDK's game intro picture.
package com.privilin.hmcp.beans;

public class IntroImageInfo {
    public String url;
}
