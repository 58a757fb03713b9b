/*
 * Maps the Signature element of a work order: the signer's name, the signing date and the
 * signature image. All three are kept as plain strings, and nothing here parses or decodes them.
 */
package com.solretia.fieldmobile.childappworkorder.model.domain;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Signature", strict = false)
public class WorkOrderListElementSignature {
    @Element(name = "signed_name", required = false)
    private String mSignedName;
    @Element(name = "signed_date", required = false)
    private String mSignedDate;
    @Element(name = "signed_image", required = false)
    private String mSignatureImage;

    public String getSignedName() {
        return mSignedName;
    }

    public String getSignedDate() {
        return mSignedDate;
    }

    public String getSignatureImage() {
        return mSignatureImage;
    }

    /**
     * The only setter, so the date and image can be filled only by the XML reader.
     */
    public void setSignedName(String value) {
        this.mSignedName =value;

    }
}
