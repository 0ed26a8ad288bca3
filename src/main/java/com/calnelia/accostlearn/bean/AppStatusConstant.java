/*
 * Plain int constants for account status values and action codes, plus a string key. Status values
 * run from -1 to 4 and actions use 6, 9 and 10, so the two groups never share a number.
 */
package com.calnelia.accostlearn.bean;

public class AppStatusConstant {

    public static final int STATUS_LOGOUT = 0;
    /**
     * 被踢下线
     */
    public static final int STATUS_KICK_OUT = 1;
    /**
     * 普通状态
     */
    public static final int STATUS_NORMAL = 2;
    /**
     * 主动设置为离线状态
     */
    public static final int STATUS_OFFLINE = 3;
    /**
     * 强制下线
     */
    public static final int STATUS_FORCE_KILLED = -1;

    public static final int STATUS_ONLINE = 4;
    public static final int ACTION_KICK_OUT = 10;
    public static final int ACTION_RESTART_APP = 9;
    public static final String KEY_HOME_ACTION = "key_home_action";
    public static final int ACTION_BACK_TO_HOME = 6;
}
