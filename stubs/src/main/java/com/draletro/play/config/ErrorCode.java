// Stand-in for the cloud-play SDK's codes: errors lie between ERROR_BASE and STATUS_BASE, statuses above
// STATUS_BASE (the app acts on errors 1001 to 1010 and on statuses 2001, 2002, 2006, 2007, 2008, 2010, 2011).
package com.draletro.play.config;

public class ErrorCode {
    public static final int OK = 0;

    public static final int ERROR_BASE = 1000;
    public static final int ERROR_AUTH = 1001;
    public static final int ERROR_SERVER_BUSY = 1002;
    public static final int ERROR_TOKEN_EXPIRED = 1003;
    public static final int ERROR_GAME_ID = 1004;
    public static final int ERROR_BALANCE_LOW = 1005;
    public static final int ERROR_GAME_LAUNCH_GAME_FAILED = 1006;
    public static final int ERROR_TIMEOUT = 1007;
    public static final int ERROR_RESOURCE_RECYLING = 1008;
    public static final int ERROR_HARD_WARE = 1009;
    public static final int ERROR_PB_PROTOCOL = 1010;
    public static final int ERROR_GAME_RUNNING = 1011;
    public static final int ERROR_GAME_LAUNCH_GAME_RETRY = 1012;

    public static final int STATUS_BASE = 2000;
    public static final int STATUS_GAME_START_RENDER = 2001;
    public static final int STATUS_SERVER_INQUEUE = 2002;
    public static final int STATUS_SERVER_ALLOCATE_SUCCESS = 2003;
    public static final int STATUS_SERVER_PREALLOCATE = 2004;
    public static final int STATUS_SELECT_BUTTON_TIMEOUT = 2005;
    public static final int STATUS_SERVER_GAME_INACTIVE = 2006;
    public static final int STATUS_GAME_KILLED = 2007;
    public static final int STATUS_SERVER_UPEATE_QUEUE_RANK = 2008;
    public static final int STATUS_HOLD_TIMEOUT_GAME_KILLED = 2009;
    public static final int STATUS_BALANCE_LOW = 2010;
    public static final int STATUS_BALANCE_LOW_GAME_KILLED = 2011;
    public static final int STATUS_IDLE_TIMEOUT_GAME_KILLED = 2012;
    public static final int STATUS_SERVER_GAME_KICKOFF = 2013;
}
