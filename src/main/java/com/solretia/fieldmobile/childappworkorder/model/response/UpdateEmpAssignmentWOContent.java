/*
 * Wraps one UpdateEmpAssignmentWOWorkorder as the required Workorder child of a Content root for
 * Simple XML. The empty constructor and the setter support building an instance during
 * deserialization.
 */
package com.solretia.fieldmobile.childappworkorder.model.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Content", strict = false)
public class UpdateEmpAssignmentWOContent {

    /**
     * Reading XML without a Workorder element fails.
     */
    @Element(name = "Workorder", required = true)
    private UpdateEmpAssignmentWOWorkorder mWorkorder;

    public UpdateEmpAssignmentWOContent() {
    }

    public UpdateEmpAssignmentWOContent(UpdateEmpAssignmentWOWorkorder aWorkOrder) {
        this.mWorkorder = aWorkOrder;
    }

    public UpdateEmpAssignmentWOWorkorder getWorkorder() {
        return mWorkorder;
    }

    public void setWorkorder(UpdateEmpAssignmentWOWorkorder aWorkorder) {
        this.mWorkorder = aWorkorder;
    }

}
