// Stand-in for the SaaS cloud-game SDK's server reply head.
package com.privilin.hmcp.beans;

public class BaseResult {
    public int code;
    public String msg;
}
