/*
 * Wraps one ReadWOWorkorder as the required Workorder child of a Content root for Simple XML. The
 * no-argument constructor and the setter let the framework build an instance when reading.
 */
package com.solretia.fieldmobile.childappworkorder.model.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false makes the parser skip unknown elements instead of failing on them.
 */
@Root(name = "Content", strict = false)
public class ReadWOContent {

    @Element(name = "Workorder", required = true)
    private ReadWOWorkorder mWorkorder;

    public ReadWOContent() {
    }

    public ReadWOContent(ReadWOWorkorder aWorkOrder) {
        this.mWorkorder = aWorkOrder;
    }

    public ReadWOWorkorder getWorkorder() {
        return mWorkorder;
    }

    public void setWorkorder(ReadWOWorkorder aWorkorder) {
        this.mWorkorder = aWorkorder;
    }

}
