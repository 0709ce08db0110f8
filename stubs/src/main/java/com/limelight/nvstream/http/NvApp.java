// Stand-in for the streaming client's description of a game on the streaming host.
package com.limelight.nvstream.http;

public class NvApp {
    private final String appName;
    private final int appId;
    private final boolean hdrSupported;
    private String path = "";
    private boolean appCollectorGame;

    public NvApp(String appName, int appId, boolean hdrSupported) {
        this.appName = appName;
        this.appId = appId;
        this.hdrSupported = hdrSupported;
    }

    public String getAppName() {
        return appName;
    }

    public int getAppId() {
        return appId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isAppCollectorGame() {
        return appCollectorGame;
    }

    public void setAppCollectorGame(boolean appCollectorGame) {
        this.appCollectorGame = appCollectorGame;
    }
}
