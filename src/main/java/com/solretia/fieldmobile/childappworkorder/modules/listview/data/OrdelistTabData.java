/*
 * Holds one loaded batch of work-order sections for a tab, together with whether it is the first
 * batch and the total number of records available.
 */
package com.solretia.fieldmobile.childappworkorder.modules.listview.data;

import com.solretia.fieldmobile.childappworkorder.modules.listview.WorkOrderSection;

import java.util.ArrayList;

public class OrdelistTabData {

	private int mTabId;
	private ArrayList<WorkOrderSection> mSections;
	private boolean mIsFirstSet;
	private int mTotalNrRecords;

	public OrdelistTabData(int tabId,
			ArrayList<WorkOrderSection> sections, boolean isFirstSet, int totalNrRecords) {
		this.mTabId = tabId;
		// A null list becomes an empty one, so getSections never returns null.
		this.mSections = sections == null ? new ArrayList<WorkOrderSection>(0) : sections;
		this.mIsFirstSet = isFirstSet;
		this.mTotalNrRecords = totalNrRecords;
	}

	public int getTabId() {
		return mTabId;
	}

	public ArrayList<WorkOrderSection> getSections() {
		// The stored list itself is returned, so changes made by callers show up in this object.
		return mSections;
	}
	
	public boolean isFirstSet() {
		return mIsFirstSet;
	}

	public int getTotalNrRecords() {
		return mTotalNrRecords;
	}
}
