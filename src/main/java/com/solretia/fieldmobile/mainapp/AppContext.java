/*
 * Holds, in a static field shared by all callers, which Module is visible, and builds the intent
 * that opens the logout popup as a new task.
 */
package com.solretia.fieldmobile.mainapp;

import android.content.Intent;

public class AppContext {

    private AppContext() { /*utility class*/ }

    public Intent getLogoutPopupActivityIntent() {
        Intent intent = new Intent();
        intent.setAction(mLogoutPopupActivityPackageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static boolean isModuleVisible(Module module) {
        // A null argument is never reported as visible, even when no module has been set.
        return module != null && mCurrentVisibleModule == module;
    }

    public static void setVisibleModule(Module module) {
        mCurrentVisibleModule = module;
    }

    private static Module mCurrentVisibleModule;
    private static final String mLogoutPopupActivityPackageName = "";
}
