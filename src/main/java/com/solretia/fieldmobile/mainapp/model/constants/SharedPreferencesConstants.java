/*
 * Key names for shared preference entries: server reachability, foreground state, work order sync,
 * the logged-in user and company, and login screen state. Each key's value equals its field name.
 */
package com.solretia.fieldmobile.mainapp.model.constants;

public class SharedPreferencesConstants {
    public static final String SERVER_REACHABLE = "SERVER_REACHABLE";
    public static final String APPLICATION_IS_IN_FOREGROUND = "APPLICATION_IS_IN_FOREGROUND";
    public static final String LAST_WORKORDER_SYNC = "LAST_WORKORDER_SYNC";
    public static final String WORKORDER_SYNC_POSSIBLE = "WORKORDER_SYNC_POSSIBLE";
    public static final String LOGGED_COMPANY = "LOGGED_COMPANY";
    public static final String LOGGED_USERNAME = "LOGGED_USERNAME";
    public static final String LOGOUT_POPUP_CLOSED = "LOGOUT_POPUP_CLOSED";

    /**
     * These login-screen keys are separate from the LOGGED_* keys above.
     */
    public static final String LOGIN_REMEMBER_USER = "LOGIN_REMEMBER_USER";
    public static final String LOGIN_USERNAME = "LOGIN_USERNAME";
    public static final String LOGIN_COMPANY = "LOGIN_COMPANY";
    public static final String LOGIN_FOCUSED_VIEW = "LOGIN_FOCUSED_VIEW";
}
