/*
 * Maps integer priorities 0 to 10 to hex colour strings through a SparseArray keyed by priority
 * and filled once from all constants. Unknown priorities fall back to the colour of COLOR_DEFAULT.
 */
package com.solretia.fieldmobile.childappworkorder.data_access.model.enums;

import android.util.SparseArray;

public enum WorkorderPriorityColorEnum {

    COLOR_DEFAULT (0, "#FFFF00"),
	COLOR_1 (1, "#FFFF00"),
	COLOR_2 (2, "#FFFF00"),
	COLOR_3 (3, "#FFD400"),
	COLOR_5 (4, "#FFD400"),
	COLOR_6 (5, "#FFAA00"),
	COLOR_8 (6, "#FFAA00"),
	COLOR_4 (7, "#FF7F00"),
	COLOR_7 (8, "#FF7F00"),
	COLOR_9 (9, "#FF5500"),
	COLOR_10 (10, "#FF5500");

    private static SparseArray<WorkorderPriorityColorEnum> items = new SparseArray<>(10);

	private int mPriority;
	private String mPriorityColor;

	static {
		for (WorkorderPriorityColorEnum object : WorkorderPriorityColorEnum.values()) {
			items.put(object.getPriority(), object);
		}
	}

    WorkorderPriorityColorEnum(int priority, String priorityColor) {
		mPriority = priority;
		mPriorityColor = priorityColor;
	}

	public final int getPriority() {
		return mPriority;
	}

	public final String getPriorityColor() {
		return mPriorityColor;
	}

	/**
	 * Lookup goes by the priority argument, not the constant name. For example, 4 finds COLOR_5
	 * and returns "#FFD400", and 7 finds COLOR_4 and returns "#FF7F00". Values such as 11 or -1
	 * are absent and return "#FFFF00".
	 */
	public static String getPriorityColorForDisplay(int priority) {
        WorkorderPriorityColorEnum item = items.get(priority);
		return (item == null) ? COLOR_DEFAULT.getPriorityColor() : item.getPriorityColor();
	}
}
