/*
 * Maps raw server error text for a work order to localized strings from the app resources, and
 * falls back to the original text when no known phrase is found.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.title.data;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.R;

public class WorkorderErrorMessagesConverter {
	
	/**
	 * Matched as substrings, so extra server text around the phrase, such as ids, does not prevent
	 * a match.
	 */
	private static final String ERROR_MESSAGE_WORKORDER_IS_NOT_IN_PROGRESS = "Workorder is not in progress";
	private static final String ERROR_MESSAGE_WORKORDER_NOT_ASSIGNED_OR_SCHED_ASGN = "Workorder is not Assigned or Scheduled Assigned";
	private static final String ERROR_MESSAGE_UNKNOWN_SERVER_ERROR = "Unknown server error";
	
	/**
	 * Tests run in order, and the first match wins. For example, "Employee 7 is not assignable"
	 * yields the not-assignable string, while "Employee 7 is currently not assigned" fails the
	 * second test and matches the third. Matching is case-sensitive, and message must be non-null.
	 */
	public static String convertErrorMesage(String message, Context context) {
		if (message.contains(ERROR_MESSAGE_WORKORDER_IS_NOT_IN_PROGRESS)) {
			return context.getString(R.string.workorder_txt_error_workorder_is_not_in_progress);	
		}  else if (message.contains("Employee") && message.contains("not assignable")) {
			return context.getString(R.string.workorder_txt_error_employee_not_assignable);
		} else if (message.contains("Employee") && message.contains("currently not assigned")) {
			return context.getString(R.string.workorder_txt_error_employee_currently_not_assigned);
		}  else if (message.contains(ERROR_MESSAGE_WORKORDER_NOT_ASSIGNED_OR_SCHED_ASGN)) {
			return context.getString(R.string.workorder_txt_error_workorder_not_assigned_or_sched_asgn);
		} else if (message.contains(ERROR_MESSAGE_UNKNOWN_SERVER_ERROR)) {
			return context.getString(R.string.workorder_txt_error_unknown_server_error);
		}
		
		return message;
	}

}
