/*
 * Holds one app-wide ServerRequester reached through getInstance, which returns null until
 * sInstance is assigned elsewhere. The abstract methods start asynchronous server requests per
 * company: initial data, sending a response, employee search and shift download.
 */
package com.solretia.fieldmobile.modulecommon.interfaces.main;

import android.support.annotation.NonNull;

public abstract class ServerRequester {

    protected static ServerRequester sInstance = null;

    //region Public Methods
    public static ServerRequester getInstance() {
        return sInstance;
    }
    //endregion

    //region Abstract methods
    public abstract void downloadInitialDataAsync(@NonNull String companyID);
    public abstract void sendResponseAsync(@NonNull String companyID, @NonNull Object data, boolean isAdd);
    public abstract void searchCompanyEmployeeAsync(@NonNull String companyID, @NonNull String employeeIdentifier);
    public abstract void downloadCompanyShiftsAsync(@NonNull String companyID);
    //endregion
}
