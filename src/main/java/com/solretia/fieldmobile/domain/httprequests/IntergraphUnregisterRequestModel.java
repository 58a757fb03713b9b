package com.solretia.fieldmobile.domain.httprequests;

import com.google.gson.annotations.SerializedName;

/**
 * Request body with a single key, written by Gson as {"GcmId":...}.
 */
public class IntergraphUnregisterRequestModel {

    /**
     * The GCM id of the device
     */
    @SerializedName("GcmId")
    private String mGcmId;


    /**
     * Create an IntergraphUnregisterRequestModel
     *
     * @param gcmId GCM id of the device
     */
    public IntergraphUnregisterRequestModel(String gcmId) {
        this.mGcmId = gcmId;
    }
}
