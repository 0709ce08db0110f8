// Stand-in for the SaaS cloud-game SDK's key-to-touch mapping point.
package com.privilin.hmcp.beans;

import java.util.List;

public class PointCoord {
    public float x;
    public float y;
    public float rx;
    public float ry;
    public float oX;
    public float oY;
    public float sp;
    public int keyCode;
    public int runTime;
    public boolean isFn;
    public List<PointCoord2> pointList;
}
