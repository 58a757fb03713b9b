package com.solretia.fieldmobile.mainapp.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.solretia.fieldmobile.mainapp.events.ConnectionToServerChangedEvent;
import com.solretia.fieldmobile.mainapp.ui.login.LoginFocusedViewEnum;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 *  SharedPreferencesOperations for storing small amounts of login and application state information.
 */
public class SharedPreferencesOperations {

    /*Standard shared preferences variables*/
    private static final String SHARED_PREFS_NAME = "FieldMobile";
    private static final int OPERATING_MODE = Context.MODE_PRIVATE;

    private static final long WORKORDER_SYNC_TIME = 30;

    /*Shared Preferences Keys*/
    private static final String LOGIN_FOCUSED_VIEW = "LOGIN_FOCUSED_VIEW";
    private static final String LOGIN_USERNAME = "LOGIN_USERNAME";
    private static final String LOGGED_USERNAME = "LOGGED_USERNAME";
    private static final String LOGIN_COMPANY = "LOGIN_COMPANY";
    private static final String LOGGED_COMPANY = "LOGGED_COMPANY";
    private static final String LOGIN_REMEMBER_USER = "LOGIN_REMEMBER_USER";
    private static final String LOGOUT_POPUP_CLOSED = "LOGOUT_POPUP_CLOSED";
    private static final String SERVER_REACHABLE = "SERVER_REACHABLE";
    private static final String APPLICATION_IS_IN_FOREGROUND = "APPLICATION_IS_IN_FOREGROUND";
    private static final String LAST_WORKORDER_SYNC = "LAST_WORKORDER_SYNC";

    private SharedPreferences mPreferences;
    private static SharedPreferencesOperations mInstance;

    public static SharedPreferencesOperations getInstance(Context context) {
        // The constructor registers the instance only when a context is available
        if (mInstance == null){
            return new SharedPreferencesOperations(context);
        }
        return mInstance;
    }

    private SharedPreferencesOperations(Context context){
        if (context != null){
            mPreferences = context.getSharedPreferences(SHARED_PREFS_NAME,
                    OPERATING_MODE);
            mInstance = this;
        }
    }

    private boolean prefsNotNull(){
        return mPreferences != null;
    }

    private boolean putString(String key, String value){
        boolean result = false;
        if (prefsNotNull()) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString(key, value);
            editor.commit();
            result = true;
        }
        return result;
    }

    private boolean putBoolean(String key, boolean value){
        boolean result = false;
        if (prefsNotNull()) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putBoolean(key, value);
            editor.commit();
            result = true;
        }
        return result;
    }

    private boolean putLong(String key, long value){
        boolean result = false;
        if (prefsNotNull()) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putLong(key, value);
            editor.commit();
            result = true;
        }
        return result;
    }

    /*Methods for writing data to shared preferences *************************************************/

    public void setLoginUserName(String loginUsername){
        putString(LOGIN_USERNAME, loginUsername);
    }

    public void setLoggedUserName(String loggedUserName) { putString(LOGGED_USERNAME, loggedUserName); }

    public void setLoginCompany(String company){
        putString(LOGIN_COMPANY, company);
    }

    public void setLoggedCompany(String company) {
        putString(LOGGED_COMPANY, company);
    }

    public void setRememberUserChecked(boolean isChecked) {
        putBoolean(LOGIN_REMEMBER_USER, isChecked);

    }

    public void setLoginFocusedView(LoginFocusedViewEnum focused) {
        putString(LOGIN_FOCUSED_VIEW, focused.getFocused());
    }

    /*Methods for getting data from shared preferences *************************************************/
    public String getLoginUserName(){
        String toReturn = prefsNotNull() ?
            mPreferences.getString(LOGIN_USERNAME, "") : "";
        return toReturn;
    }

    public String getLoggedUserName(){
        String toReturn;
        if (prefsNotNull()) {
          if (mPreferences.getString(LOGGED_USERNAME, "").isEmpty() && !mPreferences.getString(LOGIN_USERNAME,
                "").isEmpty()){
              /*Next 2 lines of code copy the login user name to the logged user name when it is not set yet*/
                putString(LOGGED_USERNAME, mPreferences.getString(LOGIN_USERNAME,""));
                toReturn = mPreferences.getString(LOGIN_USERNAME, "");
            }else{
                toReturn = mPreferences.getString(LOGGED_USERNAME,"");
            }
        }else {
            toReturn = "";
        }
        return toReturn;
    }

    public String getLoginCompany(){
        String toReturn = prefsNotNull() ?
                mPreferences.getString(LOGIN_COMPANY, "") : "";
        return toReturn;
    }

    public String getLoggedCompany(){
        String toReturn;
        if (prefsNotNull()) {
            if (mPreferences.getString(LOGGED_COMPANY, "").isEmpty() && !mPreferences.getString(LOGIN_COMPANY,
                    "").isEmpty()){
                /*Next 2 lines of code copy the login company to the logged company when it is not set yet*/
                putString(LOGGED_COMPANY, mPreferences.getString(LOGIN_COMPANY,""));
                toReturn = mPreferences.getString(LOGIN_COMPANY, "");
            }else{
                toReturn = mPreferences.getString(LOGGED_COMPANY,"");
            }
        }else {
            toReturn = "";
        }
        return toReturn;
    }

    public boolean isRememberUserChecked(){
        boolean toReturn = prefsNotNull() &&
                mPreferences.getBoolean(LOGIN_REMEMBER_USER, false);
        return toReturn;
    }

    /**
     * Empties login fields in shared preferences, in case Remember me is not checked.
     * */
    public void emptyLoginFields() {
        if(prefsNotNull() && !isRememberUserChecked()) {
            setLoginUserName("");
            setLoginCompany("");
            setLoginFocusedView(LoginFocusedViewEnum.NONE);
        }
    }


    /**
     * Stores whether the user closed the logout popup.
     * */
    public void setUserClosedLogoutDialog(boolean didCLose){
        putBoolean(LOGOUT_POPUP_CLOSED, didCLose);
    }

    /**
     * Check if the logout popup is closed.
     *
     * @return true if the logout popup has been closed, if nothing is stored yet or if the preferences
     * are not available</br>
     * false if it has not been closed
     * */
    public boolean  didUserCloseLogoutDialog(){
        return (!prefsNotNull() || mPreferences.getBoolean(LOGOUT_POPUP_CLOSED, true));
    }

    /*Methods for keeping information if server is reachable or not */
    public void setServerReachable(boolean isReachable){
        putBoolean(SERVER_REACHABLE, isReachable);
        EventBus.getDefault().post(new ConnectionToServerChangedEvent());
    }

    /**
     * true if server is reachable
     * */
    public boolean isServerReachable(){
        //By default, the server is reachable
        return !prefsNotNull() || mPreferences.getBoolean(SERVER_REACHABLE, true);
    }

     /*Methods for keeping information if application is in foreground */
    public void setApplicationIsInForegroun(boolean applicationIsInForeground){
        putBoolean(APPLICATION_IS_IN_FOREGROUND, applicationIsInForeground);
    }

    /**
     * true if application is in foreground
     * */
    public boolean isApplicationInForeground(){
        //By default, the application is in foreground
        return !prefsNotNull() || mPreferences.getBoolean(APPLICATION_IS_IN_FOREGROUND, true);
    }

    public void setLastWorkorderSync( long lastWorkorderSync){
        putLong(LAST_WORKORDER_SYNC, lastWorkorderSync);
    }

    private long getLastWorkorderSync(){
        long toReturn = 0L;
        if (prefsNotNull()){
            toReturn = mPreferences.getLong(LAST_WORKORDER_SYNC,0);
        }

        return toReturn;
    }

    public long getCurrentTime(){
        Date date = new Date();
        return date.getTime();

    }

    public boolean isWorkorderSyncPossible(){
        return getLastWorkorderSync()+ TimeUnit.SECONDS.toMillis(WORKORDER_SYNC_TIME) <= getCurrentTime();
    }

}
