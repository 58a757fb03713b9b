/*
 * Groups work order list items under one date heading, keeping the weekday, a full date string and
 * a flag for today. The item list is the one passed to the constructor, and addItem changes it in
 * place, so the caller's list sees every addition.
 */
package com.solretia.fieldmobile.childappworkorder.modules.listview;

import com.solretia.fieldmobile.childappworkorder.data_access.model.ListWorkOrderDataObject;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkOrderSection
        implements Serializable {
    private static final long serialVersionUID = -8024753152171476544L;

    private String mDayOfWeek;
    private String mFullDateString;
    private ArrayList<ListWorkOrderDataObject> mItems;
    private boolean mIsForToday;

    public WorkOrderSection(String dayOfWeek, String fullDateString, ArrayList<ListWorkOrderDataObject> items, boolean isForToday) {
        mDayOfWeek = dayOfWeek;
        mFullDateString = fullDateString;
        mItems = items;
        mIsForToday = isForToday;
    }

    public String getDayOfWeek() {
        return mDayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.mDayOfWeek = dayOfWeek;
    }

    public String getFullDateString() {
        return mFullDateString;
    }

    public void setFullDateString(String fullDateString) {
        this.mFullDateString = fullDateString;
    }

    /**
     * Throws NullPointerException if the section was built with a null item list.
     */
    public int getNrOfWorkOrders() {
        return mItems.size();
    }

    public String getViewText() {
        // Joins the two parts with a comma and a space; a null part prints as the text "null".
        return mDayOfWeek + ", " + mFullDateString;
    }

    /**
     * The index must be below getNrOfWorkOrders.
     */
    public ListWorkOrderDataObject getItem(int i) {
        return mItems.get(i);
    }

    public ArrayList<ListWorkOrderDataObject> getItems() {
        return mItems;
    }

    public void addItem(ListWorkOrderDataObject dobj) {
        mItems.add(dobj);
    }

    public boolean isForToday() {
        return mIsForToday;
    }

    public void setForToday(boolean isForToday) {
        this.mIsForToday = isForToday;
    }


}
