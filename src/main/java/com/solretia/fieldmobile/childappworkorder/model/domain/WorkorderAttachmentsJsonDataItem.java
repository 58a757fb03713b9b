package com.solretia.fieldmobile.childappworkorder.model.domain;

/**
 * One item of the ITEM attachment's JSON array (read with Gson from json_data, written into
 * JsonData of STOP and COMMIT): {"description": "...", "quantity": 1.0}.
 */
public class WorkorderAttachmentsJsonDataItem {
    private String description;
    private double quantity;

    public WorkorderAttachmentsJsonDataItem(String description, double quantity) {
        this.description = description;
        this.quantity = quantity;
    }

    public String getDescription() {
        return description;
    }

    public double getQuantity() {
        return quantity;
    }
}
