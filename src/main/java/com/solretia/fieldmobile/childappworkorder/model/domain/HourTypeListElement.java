/*
 * Maps one HourType XML element with a name, content type, code, icon and optional operation_type
 * attribute. The icon travels as Base64 text and is converted to and from bytes only in its
 * accessors.
 */
package com.solretia.fieldmobile.childappworkorder.model.domain;

import android.util.Base64;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "HourType", strict = false)
public class HourTypeListElement {
    @Attribute(name = "operation_type", required = false)
    private String mOperationType;
    @Element(name = "name", required = false)
    private String mName;
    @Element(name = "content_type", required = false)
    private String mContentType;
    @Element(name = "code", required = false)
    private String mCode;
    @Element(name = "icon", required = false)
    private String mIcon;

    public String getOperationType() {
        return mOperationType;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public String getContentType() {
        return mContentType;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public String getName() {
        return mName;
    }

    public void setNamer(String name) {
        mName = name;
    }

    /**
     * Decodes on every call, so each call returns a new array. A null icon gives null, and text
     * that is not valid Base64 makes the decoder throw IllegalArgumentException.
     */
    public byte[] getIcon() {
        return mIcon == null ? null : Base64.decode(mIcon, Base64.DEFAULT);
    }

    public void setIcon(byte[] iconBytes) {
        mIcon = iconBytes == null ? null : Base64.encodeToString(iconBytes, Base64.DEFAULT);
    }
}
