/*
 * Form field that shows a date and, when tapped, opens DateSelectionDialogFragment seeded with the
 * shown date, or with today if there is none. The chosen date is not written back here. The dialog
 * posts the DatePickedEvent given through setEventToPostOnValueChanged, and the field's value
 * changes only through setDate. ViewData holds the current year, zero-based month and day, or is
 * null when no date is shown.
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
import com.solretia.fieldmobile.childappworkorder.modules.details.events.DatePickedEvent;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class InputDateView extends LinearLayout {
    @SuppressWarnings("unused")
    private static final String TAG = "InputDateView";
    private AutoCompleteTextView mValue;

    /**
     * Set by setEditable; setDate checks it when the caller asks to apply only to editable fields.
     */
    private boolean mIsEditable;

    /**
     * Inner class whose fields only setDate writes; callers read them through the getters on the
     * object getViewData returns.
     */
    public class ViewData {
        private int year;
        private int month;
        private int day;

        public int getDay() {
            return day;
        }

        public int getMonth() {
            return month;
        }

        public int getYear() {
            return year;
        }
    }

    /**
     * Null means no date, in which case the field shows "-".
     */
    private ViewData mViewData;

    private FragmentManager mFragmentManager;

    private DatePickedEvent mEventToPost;

    public InputDateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView(context);
    }

    public InputDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public InputDateView(Context context) {
        super(context);
        inflateView(context);
    }

    @Override
    public boolean performClick() {
        mValue.performClick();
        return super.performClick();
    }

    private void inflateView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.workorder_fragment_single_order_details_time_tracking_section_custom_date_layout, this, true);

        this.mValue = (AutoCompleteTextView) this.getChildAt(0);
        this.mValue.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // Starts from now, so an empty field opens the picker on today.
                Calendar c = Calendar.getInstance();

                // Overrides the date fields from the stored date; the time of day from now is
                // dropped because the GregorianCalendar below is built from year, month and day
                // only.
                if (mViewData != null) {
                    c.set(Calendar.DAY_OF_MONTH, mViewData.day);
                    c.set(Calendar.MONTH, mViewData.month);
                    c.set(Calendar.YEAR, mViewData.year);
                }

                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                FragmentTransaction fragmentTransaction = mFragmentManager == null ?
                        ((AppCompatActivity) getContext()).getSupportFragmentManager().beginTransaction()
                        : mFragmentManager.beginTransaction();
                DateSelectionDialogFragment dialogFragment = DateSelectionDialogFragment.newInstance();
                dialogFragment.setEventToPost(mEventToPost);
                dialogFragment.setInitialState(new GregorianCalendar(year, month, day));

                dialogFragment.show(fragmentTransaction, TAG);
            }
        });
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.mFragmentManager = fragmentManager;
    }

    public void setDate(Date date, boolean setOnlyIfEditable) {
        // Applies when the view is editable or the caller does not restrict it; setDate(d, true)
        // on a read-only field changes nothing, while setDate(d, false) always updates it.
        if (mIsEditable || !setOnlyIfEditable) {
            if (date != null) {
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                // The existing ViewData is reused, so an object returned earlier by getViewData
                // sees the new values.
                if (mViewData == null)
                    mViewData = new ViewData();
                mViewData.year = c.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so December is stored as 11, the form the picker
                // dialog takes.
                mViewData.month = c.get(Calendar.MONTH);
                mViewData.day = c.get(Calendar.DAY_OF_MONTH);
                this.mValue.setText(DateTimeHelper.getFormattedDateForTimeTrackingDate(c));
            } else {
                // Clearing the date also makes the next tap open the picker on today.
                mViewData = null;
                this.mValue.setText("-");
            }
        }
    }

    public void setEditable(boolean isEditable) {
        this.mIsEditable = isEditable;
        // Disabling the field stops taps from opening the picker.
        this.mValue.setEnabled(isEditable);
    }

    public void setEventToPostOnValueChanged(DatePickedEvent timeTrackingChangedEvent) {
        this.mEventToPost = timeTrackingChangedEvent;
    }

    public ViewData getViewData() {
        return mViewData;
    }
}
