// Stand-in for the SaaS cloud-game SDK's gamepad-to-touch mapping of one game.
package com.privilin.hmcp.beans;

public class ButtonMappings {
    public PointCoord trackBallL;
    public PointCoord trackBallR;
    public PointCoord buttonDirection;
    public PointCoord buttonUp;
    public PointCoord buttonDown;
    public PointCoord buttonLeft;
    public PointCoord buttonRight;
    public PointCoord buttonCenter;
    public PointCoord buttonA;
    public PointCoord buttonB;
    public PointCoord buttonX;
    public PointCoord buttonY;
    public PointCoord buttonL1;
    public PointCoord buttonL2;
    public PointCoord buttonR1;
    public PointCoord buttonR2;
    /** Key code of the function key, which switches the number keys to their second mapping. */
    public int buttonFn;
    public PointCoord buttonNum0;
    public PointCoord buttonNum1;
    public PointCoord buttonNum2;
    public PointCoord buttonNum3;
    public PointCoord buttonNum4;
    public PointCoord buttonNum5;
    public PointCoord buttonNum6;
    public PointCoord buttonNum7;
    public PointCoord buttonNum8;
    public PointCoord buttonNum9;
}
