package com.solretia.fieldmobile.mainapp.ui.login;

/**
 * The login field that had the focus; stored by SharedPreferencesOperations so the login screen
 * can focus it again.
 */
public enum LoginFocusedViewEnum {

    NONE("NONE"),
    USERNAME("USERNAME"),
    COMPANY("COMPANY"),
    PASSWORD("PASSWORD");

    private String mFocused;

    LoginFocusedViewEnum(String focused) {
        mFocused = focused;
    }

    public final String getFocused() {
        return mFocused;
    }
}
