/*
 * Simple XML mapping for a Content element that wraps one Workorder child; strict = false lets
 * unknown child elements through without failing the parse.
 */
package com.solretia.fieldmobile.childappworkorder.model.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Content", strict = false)
public class UpdateWorkorderStatusWOContent {

    /**
     * Being required, this field must be present in parsed XML and non-null before serialization.
     */
    @Element(name = "Workorder", required = true)
    private UpdateWorkorderStatusWOWorkorder mWorkorder;

    public UpdateWorkorderStatusWOContent() {
    }

    public UpdateWorkorderStatusWOContent(UpdateWorkorderStatusWOWorkorder workorder){
        mWorkorder = workorder;
    }

    public UpdateWorkorderStatusWOWorkorder getWorkorder() {
        return mWorkorder;
    }

    public void setWorkorder(UpdateWorkorderStatusWOWorkorder workorder) {
        mWorkorder = workorder;
    }
}
