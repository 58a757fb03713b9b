/*
 * Normalises the display fields of a work order list element in place and converts between
 * entity-encoded and plain text. adjustFields walks the work order data, location, free fields and
 * signature, replacing empty text with "-" and decoding named entities in the rest through
 * getStringWithReplacedValues, while colors that Color.parseColor rejects fall back to fixed
 * defaults. adjustXMLEntities goes the other way for apostrophes, and the remaining helpers look
 * up string resources by name and compare nullable strings.
 */
package com.solretia.fieldmobile.childappworkorder.helpers;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.Log;

import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.model.WorkOrderConstants;
import com.solretia.fieldmobile.childappworkorder.model.domain.FreeField;
import com.solretia.fieldmobile.childappworkorder.model.domain.WorkOrderListElement;
import com.solretia.fieldmobile.childappworkorder.model.enums.FreeFieldType;

public class StringHelper {

	/**
	 * Delegates to the common-module helper of the same name, so both packages share one rule for
	 * what counts as empty.
	 */
	public static boolean isNullOrEmpty(String stringToCheck){

		return com.solretia.fieldmobile.modulecommon.helpers.StringHelper.isNullOrEmpty(stringToCheck);

	}

	/**
	 * Mutates wo and its child objects directly and returns nothing, so callers see the changes
	 * through the same reference. Each section runs only when its part is non-null, so a missing
	 * data block, location, free field list or signature is skipped.
	 */
	public static void adjustFields(WorkOrderListElement wo){
		if(wo.getWorkorderData() != null){
			String labelColor = wo.getWorkorderData().getLabelColor();
			if(isNullOrEmpty(labelColor)){
				// An empty label color becomes "#00000000", which Color.parseColor reads as ARGB
				// with zero alpha, that is, fully transparent.
				wo.getWorkorderData().setLabelColor("#00000000");
			}
			else{
				// Unlike the status color below, a non-empty label color is always passed through
				// adjustColorString, even when it already starts with "#".
				labelColor = com.solretia.fieldmobile.modulecommon.helpers.StringHelper.adjustColorString(labelColor);
				wo.getWorkorderData().setLabelColor(labelColor);
			}
			// The parse result is discarded and serves only as validation; any exception resets
			// the stored value to the transparent default, so the field ends up holding a value
			// parseColor accepts.
			try{
				Color.parseColor(wo.getWorkorderData().getLabelColor());
			}
			catch(Exception x){
				WorkOrderLogger.logException("ProcessData", "Could not parse label color " + wo.getWorkorderData().getLabelColor() + ". " + Log.getStackTraceString(x));
				wo.getWorkorderData().setLabelColor("#00000000");
			}

			String statusColor = wo.getWorkorderData().getWorkorderStatusColor();
			if(isNullOrEmpty(statusColor)){
				wo.getWorkorderData().setWorkorderStatusColor("#BABABA");
			}
			else{
				// A status color that already starts with "#" is kept as is and left to the parse
				// check below; only values without the prefix go through adjustColorString.
				if(!statusColor.startsWith("#")) {
					statusColor = com.solretia.fieldmobile.modulecommon.helpers.StringHelper.adjustColorString(statusColor);
					wo.getWorkorderData().setWorkorderStatusColor(statusColor);
				}
			}
			try{
				Color.parseColor(wo.getWorkorderData().getWorkorderStatusColor());
			}
			catch(Exception x){
				WorkOrderLogger.logException("ProcessData", "Could not parse status color " + wo.getWorkorderData().getWorkorderStatusColor() + ". " + Log.getStackTraceString(x));
				wo.getWorkorderData().setWorkorderStatusColor("#BABABA");
			}

			// Each text field follows the same rule: null or empty becomes the placeholder "-",
			// and anything else has its named entities decoded, so "Smith &amp; Co" becomes "Smith
			// & Co".
			if(isNullOrEmpty(wo.getWorkorderData().getContactEmail())){
				wo.getWorkorderData().setContactEmail("-");
			}
			else{
				wo.getWorkorderData().setContactEmail(getStringWithReplacedValues(wo.getWorkorderData().getContactEmail()));
			}
			if(isNullOrEmpty(wo.getWorkorderData().getContactName())){
				wo.getWorkorderData().setContactName("-");
			}
			else{
				wo.getWorkorderData().setContactName(getStringWithReplacedValues(wo.getWorkorderData().getContactName()));
			}
			if(isNullOrEmpty(wo.getWorkorderData().getContactPhone())){
				wo.getWorkorderData().setContactPhone("-");
			}
			else{
				wo.getWorkorderData().setContactPhone(getStringWithReplacedValues(wo.getWorkorderData().getContactPhone()));
			}
			if(isNullOrEmpty(wo.getWorkorderData().getContactInfo())){
				wo.getWorkorderData().setContactInfo("-");
			}
			else{
				wo.getWorkorderData().setContactInfo(getStringWithReplacedValues(wo.getWorkorderData().getContactInfo()));
			}
			if(isNullOrEmpty(wo.getWorkorderData().getCustomerName())){
				wo.getWorkorderData().setCustomerName("-");
			}
			else{
				wo.getWorkorderData().setCustomerName(getStringWithReplacedValues(wo.getWorkorderData().getCustomerName()));
			}
			if(isNullOrEmpty(wo.getWorkorderData().getDescription())){
				wo.getWorkorderData().setDescription("-");
			}
			else{
				wo.getWorkorderData().setDescription(getStringWithReplacedValues(wo.getWorkorderData().getDescription()));
			}
			if(isNullOrEmpty(wo.getWorkorderData().getProjectName())){
				wo.getWorkorderData().setProjectName("-");
			}
			else{
				wo.getWorkorderData().setProjectName(getStringWithReplacedValues(wo.getWorkorderData().getProjectName()));
			}
			if(isNullOrEmpty(wo.getWorkorderData().getProjectNumber())){
				wo.getWorkorderData().setProjectNumber("-");
			}
			else{
				wo.getWorkorderData().setProjectNumber(getStringWithReplacedValues(wo.getWorkorderData().getProjectNumber()));
			}
			if(isNullOrEmpty(wo.getWorkorderData().getReference())){
				wo.getWorkorderData().setReference("-");
			}
			else{
				wo.getWorkorderData().setReference(getStringWithReplacedValues(wo.getWorkorderData().getReference()));
			}
			if(isNullOrEmpty(wo.getWorkorderData().getSubject())){
				wo.getWorkorderData().setSubject("-");
			}
			else{
				wo.getWorkorderData().setSubject(getStringWithReplacedValues(wo.getWorkorderData().getSubject()));
			}
			if(isNullOrEmpty(wo.getWorkorderData().getSubtypeName())){
				wo.getWorkorderData().setSubtypeName("-");
			}
			else{
				wo.getWorkorderData().setSubtypeName(getStringWithReplacedValues(wo.getWorkorderData().getSubtypeName()));
			}
			if(isNullOrEmpty(wo.getWorkorderData().getTypeName())){
				wo.getWorkorderData().setTypeName("-");
			}
			else{
				wo.getWorkorderData().setTypeName(getStringWithReplacedValues(wo.getWorkorderData().getTypeName()));
			}
			if(isNullOrEmpty(wo.getWorkorderData().getWorkorderStatusName())){
				wo.getWorkorderData().setWorkorderStatusName("-");
			}
			else{
				wo.getWorkorderData().setWorkorderStatusName(getStringWithReplacedValues(wo.getWorkorderData().getWorkorderStatusName()));
			}
			// Performed actions get no "-" placeholder, so a null or empty value is left exactly
			// as it was.
			if(!isNullOrEmpty(wo.getWorkorderData().getPerformedActions())){
				wo.getWorkorderData().setPerformedActions(getStringWithReplacedValues(wo.getWorkorderData().getPerformedActions()));
			}
		}

		if(wo.getLocation() != null){
			if(isNullOrEmpty(wo.getLocation().getCity())){
				wo.getLocation().setCity("-");
			}
			else{
				wo.getLocation().setCity(getStringWithReplacedValues(wo.getLocation().getCity()));
			}
			if(isNullOrEmpty(wo.getLocation().getCountryName())){
				wo.getLocation().setCountryName("-");
			}
			else{
				wo.getLocation().setCountryName(getStringWithReplacedValues(wo.getLocation().getCountryName()));
			}
			if(isNullOrEmpty(wo.getLocation().getName())){
				wo.getLocation().setName("-");
			}
			else{
				wo.getLocation().setName(getStringWithReplacedValues(wo.getLocation().getName()));
			}
			if(isNullOrEmpty(wo.getLocation().getNumber())){
				wo.getLocation().setNumber("-");
			}
			else{
				wo.getLocation().setNumber(getStringWithReplacedValues(wo.getLocation().getNumber()));
			}
			if(isNullOrEmpty(wo.getLocation().getStreet())){
				wo.getLocation().setStreet("-");
			}
			else{
				wo.getLocation().setStreet(getStringWithReplacedValues(wo.getLocation().getStreet()));
			}
			if(isNullOrEmpty(wo.getLocation().getStreet2())){
				wo.getLocation().setStreet2("-");
			}
			else{
				wo.getLocation().setStreet2(getStringWithReplacedValues(wo.getLocation().getStreet2()));
			}
			if(isNullOrEmpty(wo.getLocation().getZipcode())){
				wo.getLocation().setZipcode("-");
			}
			else{
				wo.getLocation().setZipcode(getStringWithReplacedValues(wo.getLocation().getZipcode()));
			}

			// The bounds are inclusive, so a latitude of exactly 90 or -90 is kept, while 90.5 is
			// replaced by the invalid-coordinate constant.
			if(wo.getLocation().getLatitude() > 90 || wo.getLocation().getLatitude() < -90){
				wo.getLocation().setLatitude(WorkOrderConstants.DEFAULT_VALUE_FOR_INVALID_COORDINATE);
			}
			// Longitude uses the wider range of -180 to 180, with the same inclusive bounds and
			// the same replacement constant.
			if(wo.getLocation().getLongitude() > 180 || wo.getLocation().getLongitude() < -180){
				wo.getLocation().setLongitude(WorkOrderConstants.DEFAULT_VALUE_FOR_INVALID_COORDINATE);
			}
		}

		// Both the collection and its list are checked, and null entries inside the list are
		// skipped rather than dereferenced.
		if(wo.getFreeFieldCollection() != null && wo.getFreeFieldCollection().getFreeFields() != null){
			for(FreeField ff : wo.getFreeFieldCollection().getFreeFields()){
				if(ff != null){
					if(!isNullOrEmpty(ff.getFieldName())) {
						ff.setFieldName(getStringWithReplacedValues(ff.getFieldName()));
					}
					// Non-empty field names are always decoded, but values are decoded only for
					// the TEXT type, so other field types keep their raw content.
					if(ff.getFieldType() == FreeFieldType.TEXT.getTypeId() && !isNullOrEmpty(ff.getFieldValue())) {
						ff.setFieldValue(getStringWithReplacedValues(ff.getFieldValue()));
					}
				}
			}
		}

		// Unlike most fields above, an empty signed name is not replaced with "-".
		if(wo.getWorkOrderListElementSignature() != null && !isNullOrEmpty(wo.getWorkOrderListElementSignature().getSignedName())){
			wo.getWorkOrderListElementSignature().setSignedName(getStringWithReplacedValues(wo.getWorkOrderListElementSignature().getSignedName()));
		}
	}

	/**
	 * Decodes only the named entities listed below; any other entity stays as written. For
	 * example, "A &amp; B" becomes "A & B". Null input gives null.
	 */
	public static String getStringWithReplacedValues(String originalString){
		if (originalString == null) {
			return null;
		}

		String string = originalString;

		// Each replacement works on the result of the previous one, and &amp; is handled last, so
		// decoding goes only one level deep: "&amp;lt;" becomes "&lt;", not "<", because the &lt;
		// step runs before the leading &amp; is decoded.
		string = string.replace("&nbsp;", " ");
		string = string.replace("&cent;", "¢");
		string = string.replace("&pound;", "£");
		string = string.replace("&yen;", "¥");
		string = string.replace("&euro;", "€");
		string = string.replace("&copy;", "©");
		string = string.replace("&reg;", "®");
		string = string.replace("&apos;", "'");
		string = string.replace("&lt;", "<");
		string = string.replace("&gt;", ">");
		string = string.replace("&amp;", "&");

		return string;

	}

	/**
	 * Encodes each apostrophe as &apos; and collapses "&amp;amp;" to "&amp;". For example, "it's"
	 * becomes "it&apos;s". Other characters stay unchanged.
	 */
	public static String adjustXMLEntities(String string){

		if(string == null) {
			return null;
		}

		// The escaped literal is a plain single quote, so every ' becomes &apos;.
		string = string.replace("\'", "&apos;");
		// This is a single non-overlapping pass, so "&amp;amp;amp;" becomes "&amp;amp;". Only one
		// extra level is removed per call, and a plain "&" is never encoded.
		string = string.replace("&amp;amp;", "&amp;");
		return string;

	}

	/**
	 * Resolves a string resource id by name within the app's own package. It returns defaultValue
	 * when the name is null or blank, or when getIdentifier finds nothing and returns 0.
	 */
	public static int getStringResourceIdByName(Context context, String resourceName, int defaultValue){
		int id = defaultValue;
		if(!(resourceName == null || resourceName.trim().isEmpty())){
			String packageName = context.getPackageName();
			int resourceId = context.getResources().getIdentifier(resourceName, "string", packageName);
			if(resourceId > 0){
				id = resourceId;
			}
		}

		return id;
	}

	/**
	 * Returns true whenever first is null, whatever second is, including when both are null.
	 * Otherwise it returns the negation of first.equals(second): ("a", "a") gives false and ("a",
	 * null) gives true.
	 */
	public static boolean distinct(@Nullable String first, @Nullable String second){
		return first == null && second == null || first == null || !first.equals(second);
	}
}
