/*
 * Optional detail block of an incident, parsed from XML with unknown elements ignored. Most
 * getters replace a null or empty value with "-" so views can bind them directly. getCallerPhone,
 * getMulti and getListOfComments return the raw value instead.
 */
package com.solretia.fieldmobile.childappgpspush.domain_model;

import com.solretia.fieldmobile.modulecommon.helpers.StringHelper;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class MessageIncidentDetails implements Serializable {

	private static final long serialVersionUID = -5474420078369460852L;

	@Element(name = "event_id", required = false)
	private String mEventId;
	
	@Element(name = "location_address", required = false)
	private String mLocationAddress;
	
	@Element(name = "event_creation_timestamp", required = false)
	private String mEventCreationTimestamp;
	
	@Element(name = "dispatched_timestamp", required = false)
	private String mDispatchedTimestamp;

	@Element(name = "event_type", required = false)
	private String mEventType;

	@Element(name = "event_subtype", required = false)
	private String mEventSubtype;
	
	@Element(name = "event_priority", required = false)
	private String mEventPriority;
	
	@Element(name = "caller_name", required = false)
	private String mCallerName;

	@Element(name = "caller_phone", required = false)
	private String mCallerPhone;

	/**
	 * Stays -1 unless the XML supplies multi, so -1 marks an absent value.
	 */
	@Element(name = "multi", required = false)
	private int mMulti = -1;
	
	@ElementList(name = "Comments", required = false)
	private List<MessageIncidentDetailsComment> mListOfComments;

	public String getEventId() {
		return StringHelper.isNullOrEmpty(mEventId) ? "-" : mEventId;
	}

	/**
	 * Checks only for null, so an empty event_id counts as present even though getEventId then
	 * shows "-".
	 */
	public boolean hasEventId() {
		return mEventId != null;
	}

	public String getLocationAddress() {
		return StringHelper.isNullOrEmpty(mLocationAddress) ? "-" : mLocationAddress;
	}

	/**
	 * A null timestamp shows "-", whereas an empty one reaches the formatter and shows the
	 * all-zero placeholder.
	 */
	public String getFormattedEventCreationTimestamp() {
		return mEventCreationTimestamp == null ? "-" : getFormattedEventCreationDate(mEventCreationTimestamp);
	}

	/**
	 * Expects 14 digits in yyyyMMddHHmmss form and re-renders them as dd/MM/yy, HH:mm:ss. Null,
	 * empty or unparseable input yields the "00/00/00, 00:00:00" placeholder, and the exception is
	 * swallowed without logging.
	 */
	public static String getFormattedEventCreationDate(String serverDate) {
		String formattedDate;
		if (serverDate != null && !serverDate.isEmpty()) {
			formattedDate = "00/00/00, 00:00:00";
			try {
				SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
				Date parsedDate = serverDateFormat.parse(serverDate);
				SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yy, HH:mm:ss", Locale.ENGLISH);
				formattedDate = displayDateFormat.format(parsedDate);
			} catch (Exception e) {
			}
		} else {
			formattedDate = "00/00/00, 00:00:00";
		}
		return formattedDate;
	}

	public String getEventType() {
		return StringHelper.isNullOrEmpty(mEventType) ? "-" : mEventType;
	}

	public String getEventSubtype() {
		return StringHelper.isNullOrEmpty(mEventSubtype) ? "-" : mEventSubtype;
	}

	public String getEventPriority() {
		return StringHelper.isNullOrEmpty(mEventPriority) ? "-" : mEventPriority;
	}

	public int getMulti() {
		return mMulti;
	}

	/**
	 * May be null when Comments is absent; each entry comes from one Comment element.
	 */
	public List<MessageIncidentDetailsComment> getListOfComments() {
		return mListOfComments;
	}

	public String getCallerName() {
		return StringHelper.isNullOrEmpty(mCallerName) ? "-" : mCallerName;
	}

	/**
	 * Unlike the other text getters, this returns a null or empty value as it is.
	 */
	public String getCallerPhone() {
		return mCallerPhone;
	}

	/**
	 * Gives the XML parser a no-argument constructor to call.
	 */
	public MessageIncidentDetails() {
	}

	@Override
	public String toString() {
		return "MessageIncidentDetails [mEventId=" + mEventId + ", mLocationAddress=" + mLocationAddress + ", mEventCreationTimestamp=" + mEventCreationTimestamp
				+ ", mDispatchedTimestamp=" + mDispatchedTimestamp + ", mEventType=" + mEventType + ", mEventSubtype=" + mEventSubtype + ", mEventPriority=" + mEventPriority
				+ ", mCallerName=" + mCallerName + ", mMulti=" + mMulti + ", mListOfComments=" + mListOfComments + "]";
	}

}
