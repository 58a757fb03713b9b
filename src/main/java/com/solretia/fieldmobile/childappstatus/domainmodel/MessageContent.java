/*
 * A Status message carrying only the required CurrentStatusCode element.
 */
package com.solretia.fieldmobile.childappstatus.domainmodel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Status", strict = false)
public class MessageContent {

	@Element(name = "CurrentStatusCode", required = true)
	private int mCurrentStatusCode;

	public int getCurrentStatusCode() {
		return mCurrentStatusCode;
	}

}
