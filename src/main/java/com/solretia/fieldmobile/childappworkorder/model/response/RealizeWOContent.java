/*
 * Wraps one RealizeWOWorkorder as the required Workorder child of a Content root for Simple XML.
 * Unknown elements are skipped on read because strict is false.
 */
package com.solretia.fieldmobile.childappworkorder.model.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Content", strict = false)
public class RealizeWOContent {

    @Element(name = "Workorder", required = true)
    private RealizeWOWorkorder mWorkorder;

    public RealizeWOContent() {
    }

    public RealizeWOContent(RealizeWOWorkorder aWorkOrder) {
        this.mWorkorder = aWorkOrder;
    }

    public RealizeWOWorkorder getWorkorder() {
        return mWorkorder;
    }

    public void setWorkorder(RealizeWOWorkorder aWorkorder) {
        this.mWorkorder = aWorkorder;
    }

}
