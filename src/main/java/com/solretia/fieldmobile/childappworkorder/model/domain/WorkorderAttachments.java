/*
 * Maps one JsonAttachmentData element to an attachment type number and its JSON payload, which
 * stays unparsed text. A missing attachment_type leaves the int at 0.
 */
package com.solretia.fieldmobile.childappworkorder.model.domain;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "JsonAttachmentData", strict = false)
public class WorkorderAttachments {
    @Element(name = "attachment_type", required = false)
    private int attachmentType;
    @Element(name = "json_data", required = false)
    private String jsonData;

    public int getAttachmentType() {
        return attachmentType;
    }

    public String getJsonData() {
        return jsonData;
    }
}
