/*
 * Holds the five customer and contact strings read from a work order. They are set once in the
 * constructor and exposed through getters with no setters, so an instance keeps its values after
 * it is posted.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.customer.data;

public class WorkorderCustomerData {

    private String mCustomerName;
    private String mContactName;
    private String mContactPhoneNumber;
    private String mContactEmail;
    private String mContactInfo;

    /**
     * Arguments are stored as given, nulls included. All five are plain Strings, so a swapped
     * argument order still compiles and simply puts values in the wrong fields.
     */
    public WorkorderCustomerData(String customerName,
                                 String contactName,
                                 String contactPhoneNumber,
                                 String contactEmail,
                                 String contactInfo) {
        mCustomerName = customerName;
        mContactName = contactName;
        mContactPhoneNumber = contactPhoneNumber;
        mContactEmail = contactEmail;
        mContactInfo = contactInfo;
    }

    public String getCustomerName() {
        return mCustomerName;
    }

    public String getContactName() {
        return mContactName;
    }

    public String getContactPhoneNumber() {
        return mContactPhoneNumber;
    }

    public String getContactEmail() {
        return mContactEmail;
    }

    public String getContactInfo() {
        return mContactInfo;
    }
}
