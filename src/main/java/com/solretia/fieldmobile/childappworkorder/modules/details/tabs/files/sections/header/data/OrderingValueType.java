/*
 * Ordering keys for the files list, each with an integer id; a static SparseArray maps ids back to
 * constants, and getEnumItem returns null for an unknown id.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.header.data;

import android.util.SparseArray;

public enum OrderingValueType {
	NAME(1),
	DATE(2),
	TYPE(3),
	DETAILS(4)
	;

	// helper fields
	private static final SparseArray<OrderingValueType> lookup;
	static {
		lookup = new SparseArray<>(4);
		for (OrderingValueType item : values()) lookup.put(item.mId, item);
	}

	// enum itself
	private final int mId;
	OrderingValueType(int id) { mId = id; }
	public final int getId() { return mId; }

	public static OrderingValueType getEnumItem(int id) { return lookup.get(id); }
}
