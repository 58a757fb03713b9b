/*
 * Shows a date picker seeded from a caller-supplied Calendar and, when the user confirms, writes
 * the chosen date onto a caller-supplied DatePickedEvent and posts it on the default EventBus.
 * Callers create it with newInstance, then call setInitialState and setEventToPost before showing
 * it. Both values go into the saved-instance Bundle so they survive recreation, the date being the
 * picker's current position rather than the original seed.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.customviews;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.solretia.fieldmobile.childappworkorder.modules.details.events.DatePickedEvent;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateSelectionDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public static DateSelectionDialogFragment newInstance() {
        return new DateSelectionDialogFragment();
    }

    private DatePicker mDatePicker;
    /**
     * Seed date for the picker; null means today, which onCreateDialog fills in.
     */
    private Calendar mInitialState;
    /**
     * Event object that carries the result; with none set, confirming a date posts nothing.
     */
    private DatePickedEvent mEventToPost;

    public DateSelectionDialogFragment() {
        // Required empty public constructor
    }

    public void setInitialState(Calendar initialState) {
        this.mInitialState = initialState;
    }

    public void setEventToPost(DatePickedEvent eventToPost)
    {
        this.mEventToPost = eventToPost;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // After recreation the setters have not been called on the new instance, so both values
        // come back from the Bundle written in onSaveInstanceState.
        if(savedInstanceState != null)
        {
            mInitialState = (Calendar) savedInstanceState.getSerializable("WorkOrder_SingleOrderTabs_DateSelection_DateOnPicker");
            mEventToPost = (DatePickedEvent) savedInstanceState.getSerializable("WorkOrder_SingleOrderTabs_DateSelection_EventToPost");
        }

        if(mInitialState == null)
            mInitialState = Calendar.getInstance();

        int year = mInitialState.get(Calendar.YEAR);
        // Calendar months are zero-based, which is what DatePickerDialog expects, so no adjustment
        // is made; March is passed as 2.
        int month = mInitialState.get(Calendar.MONTH);
        int day = mInitialState.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);
        mDatePicker = dialog.getDatePicker();
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        // Reads the picker that onCreateDialog kept, so the date the user has scrolled to, not the
        // seed, is what gets restored.
        Calendar date =new GregorianCalendar(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        outState.putSerializable("WorkOrder_SingleOrderTabs_DateSelection_DateOnPicker", date);
        outState.putSerializable("WorkOrder_SingleOrderTabs_DateSelection_EventToPost", mEventToPost);
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        if(mEventToPost != null) {
            // The same event instance is changed and posted on every confirmation, so subscribers
            // read the latest date from it.
            mEventToPost.setCalendar(new GregorianCalendar(year, monthOfYear, dayOfMonth));
            EventBus.getDefault().post(mEventToPost);
        }
    }
}
