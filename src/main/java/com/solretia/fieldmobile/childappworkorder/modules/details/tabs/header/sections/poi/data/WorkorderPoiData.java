package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.poi.data;

/**
 * Stores the values of a Poi data for a workorder in the details page.
 */
public class WorkorderPoiData {

	/**
	 * Coordinates are floats. Near 100 degrees a float steps by about 7.6e-6 degrees, which is
	 * under one metre on the ground.
	 */
	private float mLatitude;
	private float mLongitude;
	/**
	 * The text values are stored as given. The constructor does not check them, so any of them may
	 * be null.
	 */
	private String mName;
	private String mReference;
	private String mFullFormattedAddress;
	
	/**
	 * Constructor with all params.
	 * 
	 * @param latitude the latitude of the POI.
	 * @param longitude the longitude of the POI.
	 * @param name the POI name.
	 * @param reference the workorder reference.
	 * @param fullFormattedAddress the full formatted address of the POI.
	 */
	public WorkorderPoiData(final float latitude, 
									 final float longitude, 
									 final String name, 
									 final String reference, 
									 final String fullFormattedAddress) {
		this.mLatitude = latitude;
		this.mLongitude = longitude;
		this.mName = name;
		this.mReference = reference;
		this.mFullFormattedAddress = fullFormattedAddress;
    }
	
	/**
	 * Returns the latitude of the POI.
	 * @return the latitude of the POI.
	 */
	public float getLatitude() {
    	return mLatitude;
    }
	/**
	 * Returns the longitude of the POI.
	 * @return the longitude of the POI.
	 */
	public float getLongitude() {
    	return mLongitude;
    }
	/**
	 * Returns the name of the POI.
	 * @return the name of the POI.
	 */
	public String getName() {
    	return mName;
    }
	/**
	 * Returns the reference of the workorder.
	 * @return the reference of the workorder.
	 */
	public String getReference() {
    	return mReference;
    }
	/**
	 * Returns the full formatted address of the POI.
	 * @return the full formatted address of the POI.
	 */
	public String getFullFormattedAddress() {
    	return mFullFormattedAddress;
    }
	
}
