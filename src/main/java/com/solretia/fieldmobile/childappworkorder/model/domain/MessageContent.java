/*
 * Maps the Content element of a server message: lists of work orders, hour types and employees,
 * plus a default hour type code. Each part is optional, so any getter can return null when its
 * element is missing. Unknown elements are ignored because strict is false.
 */
package com.solretia.fieldmobile.childappworkorder.model.domain;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Content", strict = false)
public class MessageContent {
    @ElementList(name = "WorkorderList", required = false)
    private List<WorkOrderListElement> mWorkOrderList;
    @ElementList(name = "HourTypesList", required = false)
    private List<HourTypeListElement> mHourTypeList;
    @ElementList(name = "EmployeeList", required = false)
    private List<EmployeeListElement> mEmployeeList;
    @Element(name = "DefaultHourTypeCode", required = false)
    private String mDefaultHourTypeCode;

    public String getDefaultHourTypeCode() {
        return mDefaultHourTypeCode;
    }

    public List<WorkOrderListElement> getWorkOrderList() {
        return mWorkOrderList;
    }

    public List<HourTypeListElement> getHourTypeList() {
        return mHourTypeList;
    }

    public List<EmployeeListElement> getEmployeeList() {
        return mEmployeeList;
    }
}
