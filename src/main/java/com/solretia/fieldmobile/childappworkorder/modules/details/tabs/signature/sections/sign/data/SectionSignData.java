/*
 * Holds one work order's signature-section values: signer name, signature image bytes and date,
 * three editable flags, a title, performed-actions text and a completion flag.
 * SectionSignDataProvider fills every field in one constructor call and posts the object inside
 * SectionSignDataRetrievedEvent. After that, only the signature bytes can be replaced.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature.sections.sign.data;

import java.util.Date;

public class SectionSignData {

    private String mExternalId;
    private String mSignatureName;
    /**
     * The array reference is stored and returned as is, not copied, so a change made through any
     * holder of the array is seen by all of them.
     */
    private byte[] mSignatureBytes;
    /**
     * May be null: the provider passes null unless the sending status and the stored date allow a
     * date.
     */
    private Date mSignatureDate;
    /**
     * The three flags are fixed at construction. As the provider derives them, the AND flag can be
     * true only when mSignatureEditable is true, and mSignatureEditable being true forces the OR
     * flag true.
     */
    private boolean mSignatureAndWorkorderEditable;
    private boolean mSignatureEditable;
    private boolean isSignatureOrWorkorderEditable;

    private String mTitle;
    private String mPerformedActions;
    private boolean mWorkCompleted;

    public SectionSignData(String externalId,
                           String signatureName,
                           byte[] signatureBytes,
                           Date signatureDate,
                           boolean signatureAndWorkorderEditable,
                           boolean signatureEditable,
                           boolean isSignatureOrWorkorderEditable,
                           String title,
                           String performedActions,
                           boolean workCompleted) {

        mExternalId = externalId;
        mSignatureName = signatureName;
        mSignatureBytes = signatureBytes;
        mSignatureDate = signatureDate;
        mSignatureAndWorkorderEditable = signatureAndWorkorderEditable;
        mSignatureEditable = signatureEditable;
        this.isSignatureOrWorkorderEditable = isSignatureOrWorkorderEditable;

        mTitle = title;
        mPerformedActions = performedActions;
        mWorkCompleted = workCompleted;
    }

    public String getExternalId() {
        return mExternalId;
    }

    public String getSignatureName() {
        return mSignatureName;
    }

    public byte[] getSignatureBytes() {
        return mSignatureBytes;
    }

    public Date getSignatureDate() {
        return mSignatureDate;
    }

    public boolean isSignatureAndWorkorderEditable() {
        return mSignatureAndWorkorderEditable;
    }

    public boolean isSignatureEditable() {
        return mSignatureEditable;
    }

    public boolean isSignatureOrWorkorderEditable(){
        return isSignatureOrWorkorderEditable;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getPerformedActions() {
        return mPerformedActions;
    }

    public boolean isWorkCompleted() {
        return mWorkCompleted;
    }

    /**
     * Only mutator; replaces the stored array reference and leaves every other value unchanged.
     */
    public void setSignatureBytes(byte[] signatureBytes) {
        mSignatureBytes = signatureBytes;
    }
}
