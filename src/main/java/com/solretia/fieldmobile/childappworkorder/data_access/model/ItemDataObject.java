/*
 * Maps one line item of a work order, with a description and a double amount, linked to the work
 * order by its external id string. Unlike most of the sibling models it is not Serializable, so it
 * cannot be passed anywhere a Serializable is required.
 */
package com.solretia.fieldmobile.childappworkorder.data_access.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "itemdataobject")
public class ItemDataObject {

    public static class Properties {
        public static final String Id = "id";

        public static final String Description = "description";

        public static final String Amount = "amount";

        public static final String WorkOrderExternalId = "work_order_external_id";
    }

    @DatabaseField(columnName = Properties.Id, generatedId = true)
    private int mId;

    @DatabaseField(columnName = Properties.WorkOrderExternalId)
    private String mWorkorderExternalId;

    /**
     * A double, so amounts carry binary floating-point rounding; for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    @DatabaseField(columnName = Properties.Amount)
    private double mAmount;

    @DatabaseField(columnName = Properties.Description)
    private String mItemDescription;

    /**
     * Fills the fields through the setters and ends by setting the id to -1. A freshly built item
     * therefore carries -1 rather than the default 0 until an id is set on it.
     */
    public ItemDataObject(String workorderExternalId, double amount, String description) {
        setWorkorderExternalId(workorderExternalId);
        setItemDescription(description);
        setAmount(amount);
        setId(-1);
    }

    public ItemDataObject() {

    }

    public double getAmount() {
        return mAmount;
    }

    public void setAmount(double amount) {
        this.mAmount = amount;
    }

    public String getWorkorderExternalId() {
        return mWorkorderExternalId;
    }

    public void setWorkorderExternalId(String mWorkorderExternalId) {
        this.mWorkorderExternalId = mWorkorderExternalId;
    }

    public String getItemDescription() {
        return mItemDescription;
    }

    public void setItemDescription(String mItemDescription) {
        this.mItemDescription = mItemDescription;
    }

    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }
}
