/*
 * A Content element holding one required StatusCode, with a setter so the value can also be set in
 * code.
 */
package com.solretia.fieldmobile.childappstatus.domainmodel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Content", strict = false)
public class StatusResponseContent {

    @Element(name="StatusCode", required = true)
    private int mCode;

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        this.mCode = code;
    }

}
