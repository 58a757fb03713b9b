package com.solretia.fieldmobile.domain.monitoring;

import com.google.gson.annotations.SerializedName;

/**
 * One ping of the device, sent to the activity service.
 */
public class ActivityMonitorPing {

    @SerializedName("ID")
    private int mId;

    @SerializedName("UserID")
    private int mUserId;

    @SerializedName("CompanyID")
    private int mCompanyId;

    public ActivityMonitorPing(int id, int userId, int companyId) {
        this.mId = id;
        this.mUserId = userId;
        this.mCompanyId = companyId;
    }
}
