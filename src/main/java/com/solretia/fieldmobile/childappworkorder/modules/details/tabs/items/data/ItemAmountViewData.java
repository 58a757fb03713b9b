package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.items.data;

import java.io.Serializable;

/**
 * The tag of an item's amount view: the item's database id and its amount.
 */
public class ItemAmountViewData implements Serializable {

    private static final long serialVersionUID = 1L;

    private int mId;
    private double mAmount;

    public ItemAmountViewData(int itemId, double amount) {
        mId = itemId;
        mAmount = amount;
    }

    public int getId() {
        return mId;
    }

    public double getAmount() {
        return mAmount;
    }

    public void setAmount(double amount) {
        mAmount = amount;
    }
}
