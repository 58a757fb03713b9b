/*
 * A compound LinearLayout that shows an hour and minute as text in an AutoCompleteTextView and
 * lets the user pick a new time from a dialog. Clicking the field opens a
 * TimeSelectionDialogFragment. The dialog starts at the stored time if there is one, otherwise at
 * the suggested minutes, otherwise at the current time. The TimePickedEvent set on this view is
 * handed to that dialog, so the chosen time comes back through subscribers of that event rather
 * than being written here. The setTimeValue overloads store the time in a ViewData and redraw the
 * text through changeTimeValue. Both overloads can be made to depend on the editable flag.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.customviews;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.helpers.DateTimeHelper;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.TimePickedEvent;

import java.util.Calendar;

public class InputTimeView extends LinearLayout
{
	private static final String TAG = "InputTimeView";

	private AutoCompleteTextView mValue;
	private ViewData mViewData;
	private TimePickedEvent mEventToPost;
	private FragmentManager mFragmentManager;
	/**
	 * Gates setTimeValue calls that pass setOnlyWhenEditable as true; it is false until
	 * setEditable is called.
	 */
	private boolean mIsEditable;
	/**
	 * Total minutes since midnight, used to start the dialog when no time is stored; for example
	 * 615 gives 615 / 60 = 10 and 615 % 60 = 15, so the dialog opens at 10:15.
	 */
	private Integer mSuggestedValueMinutes;

	public InputTimeView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		inflateView(context);
	}

	public InputTimeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		inflateView(context);
	}

	public InputTimeView(Context context)
	{
		super(context);
		inflateView(context);
	}

	/**
	 * Forwards the click to the value field, so a programmatic click on this view also opens the
	 * time dialog.
	 */
	@Override
	public boolean performClick()
	{
		mValue.performClick();
		return super.performClick();
	}

	private void inflateView(Context context)
	{
		// Inflates the layout into this view, wires the click that opens the dialog, and finally
		// shows the placeholder because no time is stored yet.
		LayoutInflater inflater = (LayoutInflater) context.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.workorder_fragment_single_order_details_time_tracking_section_custom_time_layout,
				this,
				true);
		// the inflated layout holds the value field as its first child
		mValue = (AutoCompleteTextView) getChildAt(0);
		mValue.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The stored time takes priority, then the suggested minutes, and with neither the
				// current clock time is left in place.
				Calendar currentTime = Calendar.getInstance();
				if (mViewData != null)
				{
					currentTime.set(Calendar.HOUR_OF_DAY, mViewData.hour);
					currentTime.set(Calendar.MINUTE, mViewData.minute);
				}
				else if (mSuggestedValueMinutes != null)
				{
					currentTime.set(Calendar.HOUR_OF_DAY, mSuggestedValueMinutes / 60);
					currentTime.set(Calendar.MINUTE, mSuggestedValueMinutes % 60);
				}

				// Uses the injected manager when one was set; otherwise the context must be an
				// AppCompatActivity or the cast throws.
				FragmentManager fragmentManager =
						mFragmentManager == null
								? ((AppCompatActivity) getContext()).getSupportFragmentManager()
								: mFragmentManager;
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				TimeSelectionDialogFragment dialogFragment = TimeSelectionDialogFragment.newInstance();
				dialogFragment.setEventToPost(mEventToPost);
				dialogFragment.setInitialState(currentTime);
				dialogFragment.show(transaction, TAG);
			}
		});
		// mViewData is still null at this point, so the field shows "--:--".
		changeTimeValue();
	}

	public void setFragmentManager(FragmentManager fragmentManager)
	{
		mFragmentManager = fragmentManager;
	}

	/**
	 * Keeps only the hour and minute of the epoch milliseconds in the default time zone; -1 clears
	 * the stored time and brings back the placeholder. The inner call passes false because the
	 * editable check has already passed here.
	 */
	public void setTimeValue(long timeMillis, boolean setOnlyWhenEditable)
	{
		if (mIsEditable || !setOnlyWhenEditable)
		{
			if (timeMillis != -1)
			{
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(timeMillis);

				setTimeValue(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
			}
			else
			{
				mViewData = null;
				changeTimeValue();
			}
		}
	}

	/**
	 * Reuses the existing ViewData object, so a ViewData obtained earlier through getViewData sees
	 * the new values.
	 */
	public void setTimeValue(int hour, int minute, boolean setOnlyWhenEditable)
	{
		if (mIsEditable || !setOnlyWhenEditable)
		{
			if (mViewData == null)
			{
				mViewData = new ViewData();
			}
			mViewData.hour = hour;
			mViewData.minute = minute;

			changeTimeValue();
		}
	}

	/**
	 * Formats the stored time on today's date with seconds zeroed, or shows the placeholder when
	 * nothing is stored.
	 */
	private void changeTimeValue()
	{
		String text;
		if (mViewData == null)
		{
			text = "--:--";
		}
		else
		{
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, mViewData.hour);
			calendar.set(Calendar.MINUTE, mViewData.minute);
			calendar.set(Calendar.SECOND, 0);
			text = DateTimeHelper.getFormattedTimeForTimeTrackingTime(calendar);
		}
		mValue.setText(text);
	}

	public void setEditable(boolean isEditable)
	{
		mIsEditable = isEditable;

		mValue.setEnabled(isEditable);
	}

	public void setEventToPostOnValueChanged(TimePickedEvent event)
	{
		mEventToPost = event;
	}

	/**
	 * Returns null when no time is stored; otherwise it returns the live object that later
	 * setTimeValue calls change in place.
	 */
	public ViewData getViewData()
	{
		return mViewData;
	}

	public void setSuggestedValueMinutes(Integer value)
	{
		mSuggestedValueMinutes = value;
	}

	/**
	 * Inner holder of the displayed hour and minute; only the enclosing view writes its fields.
	 */
	public class ViewData
	{
		private int hour;
		private int minute;

		public int getHour()
		{
			return hour;
		}

		public int getMinute()
		{
			return minute;
		}
	}
}
