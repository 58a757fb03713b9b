/*
 * One Translation element with a required description and language code, copied into a
 * StatusTranslation.
 */
package com.solretia.fieldmobile.childappstatus.domainmodel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Translation", strict = false)
public class InitialDataStatusTranslation {

	@Element(name = "Description", required = true)
	private String mDescription;

	@Element(name = "LangCode", required = true)
	private String mLangCode;

	public String getDescription() {
		return mDescription;
	}

	public String getLangCode() {
		return mLangCode;
	}


}
