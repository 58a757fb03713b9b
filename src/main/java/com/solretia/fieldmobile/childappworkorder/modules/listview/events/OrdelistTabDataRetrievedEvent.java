/*
 * Carries a tab's freshly loaded OrdelistTabData, tagged with the tab id it was loaded for.
 */
package com.solretia.fieldmobile.childappworkorder.modules.listview.events;

import com.solretia.fieldmobile.childappworkorder.modules.listview.data.OrdelistTabData;

public class OrdelistTabDataRetrievedEvent {

	private OrdelistTabData mData;

	/**
	 * The tab id is kept apart from the data's own tab id, and nothing here checks that the two
	 * agree.
	 */
	private int mTabId;
	
	public OrdelistTabDataRetrievedEvent (int tabId, OrdelistTabData data) {
		this.mData = data;
		this.mTabId = tabId;
	}

	public OrdelistTabData getData() {
		return mData;
	}
	
	public int getTabId() {
		return mTabId;
	}
}
