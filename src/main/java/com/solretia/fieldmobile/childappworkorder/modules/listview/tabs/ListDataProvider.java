/*
 * Contract for loading a tab's list asynchronously from an offset.
 */
package com.solretia.fieldmobile.childappworkorder.modules.listview.tabs;

public interface ListDataProvider<T> {
	void provideAsync(int tabId, int offset);
}
