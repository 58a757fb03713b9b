/*
 * Carries the subtypes found for a tab, together with the subset currently selected, so that a
 * listener can build a subtype filter for that tab.
 */
package com.solretia.fieldmobile.childappworkorder.modules.listview.events;

import java.util.ArrayList;

public class SubtypeDataRetrivedEvent {
	
	private ArrayList<String> mAllSubtypes;
	private int tabId;
	private ArrayList<String> mSelectedSubtypes;

	/**
	 * Unlike the other event constructors, this one takes the tab id last.
	 */
	public SubtypeDataRetrivedEvent(ArrayList<String> subtypesList, ArrayList<String> selectedSubtypes, int tabID) {
		this.mAllSubtypes = subtypesList;
		this.mSelectedSubtypes = selectedSubtypes;
		this.tabId = tabID;
	}

	public ArrayList<String> getAllSubtypes() {
		return mAllSubtypes;
	}

	public int getTabId() {
		return tabId;
	}

	public ArrayList<String> getSelectedSubtypes() {
		return mSelectedSubtypes;
	}
}
