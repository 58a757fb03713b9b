/*
 * Maps work-order status codes, which are display-style strings such as "Open" or "In Progress",
 * to hex colours through a HashMap built once from all constants. Unknown codes get the NOT_KNOWN
 * colour.
 */
package com.solretia.fieldmobile.childappworkorder.data_access.model.enums;

import java.util.HashMap;

public enum WorkorderStatusColorEnum {

    NOT_KNOWN("-", "#FFFFFF"),
	OPEN("Open", "#FFFFFF"),
	SCHEDULED("Scheduled", "#CCFFFF"),
	CANCELED("Canceled", "#FF0000"),
	CLOSED("Closed", "#00FF00"),
	SCHED_ASGN("Planned", "#FFFF99"),
	ASSIGNED("Assigned", "#FFA500"),
	IN_PROGRESS("In Progress", "#0066FF"),
	PROCESSED("Processed", "#00CC00");

    private static HashMap<String, WorkorderStatusColorEnum> items = new HashMap<>(9);

	private String mStatusCode;
	private String mStatusColor;

	static {
		for (WorkorderStatusColorEnum object : WorkorderStatusColorEnum.values()) {
			items.put(object.getStatusCode(), object);
		}
	}

    WorkorderStatusColorEnum(String statusCode, String statusColor) {
		mStatusCode = statusCode;
		mStatusColor = statusColor;
	}

	public final String getStatusCode() {
		return mStatusCode;
	}

	public final String getStatusColor() {
		return mStatusColor;
	}

    /**
     * Matching is exact and case-sensitive. For example, "Closed" yields "#00FF00", while "closed"
     * or a null code finds nothing and yields "#FFFFFF" from NOT_KNOWN.
     */
    public static String getStatusColorForDisplay(String statusCode) {
        WorkorderStatusColorEnum item = items.get(statusCode);
        return (item == null) ? NOT_KNOWN.getStatusColor() : item.getStatusColor();
    }
}
