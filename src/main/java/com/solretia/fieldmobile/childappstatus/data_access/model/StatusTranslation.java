/*
 * One translated description of a Status, kept in its own table with a parent column holding the
 * owning status's id. Status builds it from parsed XML and reads it back through its foreign
 * collection.
 */
package com.solretia.fieldmobile.childappstatus.data_access.model;

import com.solretia.fieldmobile.childappstatus.domainmodel.InitialDataStatusTranslation;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class StatusTranslation implements Serializable {


    private static final long serialVersionUID = -6697249215130074402L;

    public static class Properties {

		public static final String Description = "description";
		public static final String Id = "id";
		public static final String LangCode = "lang_code";
		public static final String Parent = "parent";

	}

	@DatabaseField(generatedId = true, columnName = Properties.Id)
	private int mId;

	@DatabaseField(canBeNull = false, columnName = Properties.Description)
	private String mDescription;

	@DatabaseField(canBeNull = false, columnName = Properties.LangCode)
	private String mLanguageCode;

	/**
	 * Loading a translation also loads its parent Status, following nested foreign fields at most
	 * 3 levels deep.
	 */
	@DatabaseField(foreign = true, columnName = Properties.Parent, foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 3)
	private Status mParentStatus;

	public StatusTranslation() {

	}

	public StatusTranslation(InitialDataStatusTranslation translation, Status status) {

		mDescription = translation.getDescription();
		mLanguageCode = translation.getLangCode();
		mParentStatus = status;
	}

	public String getDescription() {
		return mDescription;
	}

	public String getLangCode() {
		return mLanguageCode;
	}

	public Status getParentStatus() {
		return mParentStatus;
	}

}
