/*
 * Holds one attachment entry, named JsonAttachmentData in XML. It pairs an integer attachment type
 * with a JSON payload carried as a plain string.
 */
package com.solretia.fieldmobile.childappworkorder.model.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "JsonAttachmentData", strict = false)
public class RealizeWOWorkorderItem {

    public RealizeWOWorkorderItem() {
    }

    /**
     * Both elements are optional. When they are absent, attachmentType stays 0 and jsonData stays
     * null.
     */
    @Element(name = "AttachmentType", required = false)
    private int attachmentType;

    @Element(name = "JsonData", required = false)
    private String jsonData;

    public int getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(int attachmentType) {
        this.attachmentType = attachmentType;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }
}
