// Stand-in for the SaaS cloud-game SDK's step of a multi-point touch.
package com.privilin.hmcp.beans;

public class PointCoord2 {
    public float x;
    public float y;
    public int keyType;
    public int runTime;
}
