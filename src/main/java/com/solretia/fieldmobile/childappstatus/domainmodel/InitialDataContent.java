/*
 * The XML root element Status, read by Simple XML, with the current status code and the full
 * status list; unknown elements are ignored because strict is false.
 */
package com.solretia.fieldmobile.childappstatus.domainmodel;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Status", strict = false)
public class InitialDataContent {

	@Element(name = "CurrentStatus", required = true)
	private int mCurrentStatusCode;

	@ElementList(name = "StatusList", required = true)
	private List<InitialDataStatus> mStatusList;

	public int getCurrentStatusCode() {
		return mCurrentStatusCode;
	}

	public List<InitialDataStatus> getStatusList() {
		return mStatusList;
	}

}
