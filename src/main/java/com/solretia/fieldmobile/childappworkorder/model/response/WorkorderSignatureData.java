/*
 * Simple XML mapping for a signature: base64 image data, the signer's name and the signed date,
 * all optional elements. It can be built from plain strings or from a stored
 * WorkOrderSignatureDataObject. In the second case the raw signature bytes are base64-encoded, and
 * the date is formatted for commit through DateTimeHelper with an Android Context.
 */
package com.solretia.fieldmobile.childappworkorder.model.response;

import android.content.Context;
import android.util.Base64;

import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderSignatureDataObject;
import com.solretia.fieldmobile.childappworkorder.helpers.DateTimeHelper;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class WorkorderSignatureData {

    @Element(name = "ImageData", required = false)
    private String mSignature;
    @Element(name = "SignedName", required = false)
    private String mName;
    @Element(name = "SignedDate", required = false)
    private String mDate;

    public WorkorderSignatureData(){
    }
    /**
     * signaturePng is stored as given with no encoding, unlike the data-object constructor, and no
     * field keeps isEditable.
     */
    public WorkorderSignatureData(String name, String signaturePng, String date, boolean isEditable) {
        mName = name;
        mDate = date;
        mSignature = signaturePng;
    }

    public WorkorderSignatureData(WorkOrderSignatureDataObject aDataObject, Context ctx){
        // Base64.DEFAULT wraps lines at 76 characters and ends with a newline, and those breaks
        // end up in the ImageData text; a null byte array throws here.
        mSignature = new String(Base64.encode(aDataObject.getSignature(), Base64.DEFAULT));
        mName = aDataObject.getName();
        mDate = DateTimeHelper.getSignatureDateForCommit(ctx, aDataObject.getDate());
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public String getSignature() {
        return mSignature;
    }

    public void setSignature(String signature) {
        mSignature = signature;
    }
}
