package com.solretia.fieldmobile.domain.httprequests;

import com.google.gson.annotations.SerializedName;

/**
 * Request body that Gson writes with the keys Shift, GcmId and Reference. There are no getters, so
 * the fields are read only through serialization.
 */
public class IntergraphRegisterRequestModel {

    /**
     * The Shift of the logged user
     */
    @SerializedName("Shift")
    private String mShift;

    /**
     * The GCM id of the device
     */
    @SerializedName("GcmId")
    private String mGcmId;

    /**
     * Reference sent along with the shift
     */
    @SerializedName("Reference")
    private String mReference;


    /**
     * Create an IntergraphRegisterRequestModel
     *
     * @param shift     Shift to register
     * @param gcmId     GCM id of the device
     * @param reference Reference sent along with the shift
     */
    public IntergraphRegisterRequestModel(String shift, String gcmId, String reference) {
        this.mShift = shift;
        this.mGcmId = gcmId;
        this.mReference = reference;
    }
}
