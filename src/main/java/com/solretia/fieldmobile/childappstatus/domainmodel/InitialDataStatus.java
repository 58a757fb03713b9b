/*
 * One Status element from the XML list. Color and Translations may be absent and then stay null,
 * which Status handles by using white and no translations; type, code and ShowInList are required.
 */
package com.solretia.fieldmobile.childappstatus.domainmodel;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Status", strict = false)
public class InitialDataStatus {

	@Element(name = "Color", required = false)
	private String mColor;

	@Element(name = "StatusType", required = true)
	private int mStatusType;

	@Element(name = "StatusCode", required = true)
	private int mStatusCode;

	@Element(name = "ShowInList", required = true)
	private boolean mShowInList;

	@ElementList(name = "Translations", required = false)
	private List<InitialDataStatusTranslation> mTranslations;

	public String getColor() {
		return mColor;
	}

	public int getStatusType() {
		return mStatusType;
	}

	public int getStatusCode() {
		return mStatusCode;

	}

	public boolean isShowInList() {
		return mShowInList;
	}

	public List<InitialDataStatusTranslation> getTranslations() {
		return mTranslations;
	}

}
