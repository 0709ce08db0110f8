// Stand-in for the SaaS cloud-game SDK's stream notice data.
package com.privilin.hmcp.beans;

public class PlayStreamPayloadData {
    public String videoUrl;
    public String audioUrl;
    public String inputUrl;
    public String tip;
    public String finishTip;
    public String formatter;
    public int countDown;
    public int ahead;
    public int playingTime;
    public boolean finishByServer;
}
