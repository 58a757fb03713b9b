package com.solretia.fieldmobile.modulecommon.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data of a custom notification: an optional identifier, the list of rows and an optional POI.
 */
public class CustomNotificationData implements Serializable {

	private static final long serialVersionUID = -4008608228307106249L;

	/**
	 * Any Serializable value or null. It is stored as given and returned as Object, so callers
	 * cast back to the type they put in.
	 */
	private Serializable mIdentifier;
	private ArrayList<CustomNotificationRowInfo> mRows;
	private CustomNotificationPoi mPoi;
	
	/**
	 * The shorter constructors pass null for the identifier and the POI, so getIdentifier and
	 * getPoi return null.
	 */
	public CustomNotificationData(ArrayList<CustomNotificationRowInfo> rows) {
		this(null, rows);
	}
	
	public CustomNotificationData(Serializable identifier,
			ArrayList<CustomNotificationRowInfo> rows) {
		this(identifier, rows, null);
	}
	
	public CustomNotificationData(Serializable identifier,
			ArrayList<CustomNotificationRowInfo> rows, CustomNotificationPoi poi) {
		mIdentifier = identifier;
		// The list is stored, not copied, so later changes by the caller show through getRows.
		mRows = rows;
		mPoi = poi;
	}
	
	/**
	 * @return the identifier object, which implements {@link Serializable}; may be null
	 */
	public Object getIdentifier() {
		return mIdentifier;
	}
	
	/**
	 * @return the list of rows info for the custom notification
	 */
	public ArrayList<CustomNotificationRowInfo> getRows() {
		return mRows;
	}
	
	/**
	 * @return the POI if present, null otherwise
	 */
	public CustomNotificationPoi getPoi() {
		return mPoi;
	}
}
