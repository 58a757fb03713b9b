/*
 * A dialog fragment around a 24-hour TimePickerDialog that reports the chosen time by posting a
 * caller-supplied TimePickedEvent on the default EventBus. Callers set the initial time and the
 * event before showing it. Both values are saved into the instance state and read back in
 * onCreateDialog, so a recreated fragment reopens at the same time and still posts the same kind
 * of event.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.customviews;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialogFragment;
import android.widget.TimePicker;

import com.solretia.fieldmobile.childappworkorder.modules.details.events.TimePickedEvent;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

public class TimeSelectionDialogFragment extends AppCompatDialogFragment
		implements TimePickerDialog.OnTimeSetListener
{
	/**
	 * The time the picker opens at; only its hour and minute are read.
	 */
	private Calendar mInitialState;
	private TimePicker mTimePicker;
	private TimePickedEvent mEventToPost;

	public static TimeSelectionDialogFragment newInstance()
	{
		return new TimeSelectionDialogFragment();
	}

	public void setInitialState(Calendar initialState)
	{
		mInitialState = initialState;
	}

	public void setEventToPost(TimePickedEvent eventToPost)
	{
		mEventToPost = eventToPost;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		int hour;
		int minute;
		// A recreated fragment has lost the values passed to the setters, so both are restored
		// from the bundle under the keys written in onSaveInstanceState.
		if (savedInstanceState != null)
		{
			mInitialState = (Calendar) savedInstanceState.getSerializable(
					"WorkOrder_SingleOrderTabs_TimeSelection_TimeOnPicker");

			mEventToPost = (TimePickedEvent) savedInstanceState.getSerializable(
					"WorkOrder_SingleOrderTabs_TimeSelection_EventToPost");
		}
		// Falls back to the current time when nothing was set or saved.
		if (mInitialState == null)
		{
			mInitialState = Calendar.getInstance();
		}

		hour = mInitialState.get(Calendar.HOUR_OF_DAY);
		minute = mInitialState.get(Calendar.MINUTE);
		final TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
				this,
				hour,
				minute,
				true);
		timePickerDialog.setOnShowListener(new DialogInterface.OnShowListener()
		{
			@Override
			public void onShow(DialogInterface dialog)
			{
			}
		});
		return timePickerDialog;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// These keys must match the ones read in onCreateDialog, or restoration silently yields
		// null.
		outState.putSerializable("WorkOrder_SingleOrderTabs_TimeSelection_EventToPost", mEventToPost);
		outState.putSerializable("WorkOrder_SingleOrderTabs_TimeSelection_TimeOnPicker", mInitialState);
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute)
	{
		// With no event nothing is reported. Otherwise the same event object gets the chosen time
		// and is posted, so subscribers read the time from the event itself.
		if (mEventToPost != null)
		{
			Calendar calendar = getCalendar(hourOfDay,
					minute);

			mEventToPost.setCalendar(calendar);
			EventBus.getDefault()
					.post(mEventToPost);
		}
	}

	@NonNull
	private Calendar getCalendar(int hourOfDay, int minute)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY,
				hourOfDay);
		calendar.set(Calendar.MINUTE,
				minute);
		calendar.set(Calendar.SECOND,
				0);
		return calendar;
	}
}
