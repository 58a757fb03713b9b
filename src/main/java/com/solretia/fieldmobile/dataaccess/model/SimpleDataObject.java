package com.solretia.fieldmobile.dataaccess.model;

/**
 * Provides a standard way to access the identifier of a single entry
 * */
public interface SimpleDataObject 
{
	/**
	 * The shown implementations set this to -1 when no id is given.
	 */
	public int getId();
	
	public void setId(int pId);
}
