/*
 * Wraps one ReceivedWOWorkorder as the required Workorder child of a Content root for Simple XML.
 * strict = false lets the parser ignore unknown elements.
 */
package com.solretia.fieldmobile.childappworkorder.model.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Content", strict = false)
public class ReceivedWOContent {

    /**
     * Reading fails if the Workorder element is missing.
     */
    @Element(name = "Workorder", required = true)
    private ReceivedWOWorkorder mWorkorder;

    public ReceivedWOContent() {
    }

    public ReceivedWOContent(ReceivedWOWorkorder aWorkOrder) {
        this.mWorkorder = aWorkOrder;
    }

    public ReceivedWOWorkorder getWorkorder() {
        return mWorkorder;
    }

    public void setWorkorder(ReceivedWOWorkorder aWorkorder) {
        this.mWorkorder = aWorkorder;
    }

}
