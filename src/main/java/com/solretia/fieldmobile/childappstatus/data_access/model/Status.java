/*
 * A stored status row mapped by ORMLite, with its translations as a foreign collection filled from
 * the translation rows that point back to it. The constructor taking an XML-parsed
 * InitialDataStatus copies the fields, turns the color string into an int and builds child
 * translations linked to this object, which StatusDatabaseManager then inserts. computeDescription
 * picks the display text for a language.
 */
package com.solretia.fieldmobile.childappstatus.data_access.model;

import android.graphics.Color;

import com.solretia.fieldmobile.childappstatus.domainmodel.InitialDataStatus;
import com.solretia.fieldmobile.childappstatus.domainmodel.InitialDataStatusTranslation;
import com.solretia.fieldmobile.modulecommon.helpers.StringHelper;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Status implements Serializable {

	private static final long serialVersionUID = -6227728153322909717L;
	/**
	 * Column names, also used by StatusDatabaseManager in its equality queries.
	 */
	public static class Properties {

		public static final String Id = "id";
		public static final String Color = "color";
		public static final String Type = "type";
		public static final String Code = "code";
		public static final String Translations = "translations";
		public static final String ShowInList = "show_in_list";

	}

	/**
	 * Stays 0 until the row is inserted and ORMLite assigns the id.
	 */
	@DatabaseField(generatedId = true, columnName = Properties.Id)
	private int mId;

	@DatabaseField(canBeNull = true, columnName = Properties.Color)
	private int mColor;

	@DatabaseField(canBeNull = false, columnName = Properties.Type)
	private int mStatusType;

	@DatabaseField(canBeNull = false, columnName = Properties.Code)
	private int mCode;

	@ForeignCollectionField(columnName = Properties.Translations)
	private Collection<StatusTranslation> mTranslations;

	@DatabaseField(canBeNull = false, columnName = Properties.ShowInList)
	private boolean mShowInList;

	public Status() {

	}

	public Status(InitialDataStatus initialDataStatus) {

		mColor = parseColor(initialDataStatus.getColor());
		mStatusType = initialDataStatus.getStatusType();
		mCode = initialDataStatus.getStatusCode();
		mShowInList = initialDataStatus.isShowInList();
		mTranslations = convert(initialDataStatus.getTranslations());
	}

	/**
	 * Returns white when colorStr is null or parsing throws.
	 */
	private int parseColor(String colorStr) {

		int result = Color.WHITE;

		if (colorStr != null) {

			try {
				result = Color.parseColor(StringHelper.adjustColorString(colorStr));
			} catch (Exception e) {

			}
		}
		return result;
	}

	/**
	 * Returns null for null or empty input, which getTranslations turns into an empty list.
	 */
	private List<StatusTranslation> convert(List<InitialDataStatusTranslation> initialDataTranslations) {

		List<StatusTranslation> translations = null;

		if (initialDataTranslations != null && !initialDataTranslations.isEmpty()) {

			translations = new ArrayList<>(initialDataTranslations.size());

			for (InitialDataStatusTranslation initialDataStatusTranslation : initialDataTranslations) {
				// Passing this links each translation to this status, so its parent column takes
				// this status's id once both are inserted.
				StatusTranslation statusTranslation = new StatusTranslation(initialDataStatusTranslation, this);
				translations.add(statusTranslation);
			}

		}

		return translations;
	}

	/**
	 * Returns a new list on each call and never null, so callers can loop over it without a check.
	 */
	public List<StatusTranslation> getTranslations() {
		return mTranslations != null ? new ArrayList<>(mTranslations) : new ArrayList<StatusTranslation>();
	}

	public int getColor() {
		return mColor;
	}

	public int getType() {
		return mStatusType;
	}

	public int getCode() {
		return mCode;
	}

	public int getId() {
		return mId;
	}

	/**
	 * An exact language match returns at once; otherwise the last translation whose code starts
	 * with "en" wins. Example: with en-US and de, the request "de" gives the de text and "fr"
	 * gives the en-US text.
	 */
	public String computeDescription(String languageCode) {

		String defaultResult = null;

		if (mTranslations != null) {
			for (StatusTranslation translation : mTranslations) {

				String langCode = translation.getLangCode();

				if (langCode.startsWith("en")) {
					defaultResult = translation.getDescription();
				}

				if (translation.getLangCode().equals(languageCode)) {
					return translation.getDescription();
				}
			}
		}

		// With no "en" translation the first one is used, and with none at all the result is "-".
		return defaultResult != null ? defaultResult : (mTranslations != null && !mTranslations.isEmpty() ? mTranslations.iterator().next()
				.getDescription() : "-");
	}

}
