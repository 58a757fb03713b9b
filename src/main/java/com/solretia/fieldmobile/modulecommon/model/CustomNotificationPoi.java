package com.solretia.fieldmobile.modulecommon.model;

import java.io.Serializable;

/**
 * POI information (latitude, longitude and a reference) for a {@link CustomNotificationData}.
 */
public class CustomNotificationPoi implements Serializable {

	private static final long serialVersionUID = -3824840984461557515L;
	
	private float mPoiLatitude;
	private float mPoiLongitude;
	/**
	 * Any object, including null. It need not be Serializable, but Java serialization of this POI
	 * throws if the reference is not.
	 */
	private final Object mReference;
	
	/**
	 * Coordinates are stored as given, with no range check on latitude or longitude.
	 */
	public CustomNotificationPoi(float poiLatitude, float poiLongitude, Object reference) {
		mPoiLatitude = poiLatitude;
		mPoiLongitude = poiLongitude;
		mReference = reference;
	}
	
	public float getPoiLatitude() {
		return mPoiLatitude;
	}
	
	public float getPoiLongitude() {
		return mPoiLongitude;
	}
	
	/**
	 * @return the reference of the POI object, that can be of any type
	 */
	public Object getReference() {
		return mReference;
	}
}
