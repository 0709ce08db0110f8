// Stand-in for the SaaS cloud-game SDK's stream resolution entry (as its server describes one).
package com.privilin.hmcp.beans;

import java.io.Serializable;

public class ResolutionInfo implements Serializable {
    public String id;
    public String name;
    /** Bits per second, as text. */
    public String bitRate;
    public String peakBitRate;
    public String defaultChoice;
}
