/*
 * Shows a date free field as a label and a value box. Tapping either one, or the row itself, opens
 * a dialog: a drop-down of values when the drop-down flag is set, otherwise a date picker. The
 * picker starts at the stored calendar, or today if none is stored, and posts its choice to the
 * DatePickedEvent given through setEventToPost. Drop-down choices go to the
 * FreeFieldDropDownValuePicker given through setEventToPostOnValueChanged. setDateValue(Calendar)
 * applies a date only while the field is editable, and setDropDown must run before the first tap.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.free_fields.customviews;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.helpers.DateTimeHelper;
import com.solretia.fieldmobile.childappworkorder.model.domain.DropDownFreeField;
import com.solretia.fieldmobile.childappworkorder.modules.details.customviews.DateSelectionDialogFragment;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.DatePickedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.free_fields.customviews.events.FreeFieldDropDownValuePicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CustomFreeFieldTypeDateLayout extends BaseCustomFreeField {

    @SuppressWarnings("unused")
    private final static String TAG = "CustomFreeFieldTypeDateLayout";

    private TextView mLabel;

    private ImageView mImage;
    private ImageView mDropDownImage;

    private AutoCompleteTextView mValue;
    private Calendar mCalendar;
    private DatePickedEvent mEventToPost;
    private FreeFieldDropDownValuePicker mEventToPostDropDown;
    /**
     * Stays null until setDropDown is called. The click listener reads it as a boolean, so
     * setDropDown has to run before the field can be tapped.
     */
    private Boolean mIsDropDown;
    /**
     * Id passed to DropDownDialogFragment.newInstance on a tap. It stays 0 with the constructors
     * that pass -1, even though the view tag then reads "-1".
     */
    private int mDataObjectID;
    /**
     * Gate for setDateValue(Calendar). Only setEditable sets it, so until that call any picked
     * date is ignored.
     */
    private boolean mIsEditable;

    /**
     * Creates and initialises associated view
     *
     * @param context Context for Views
     */
    public CustomFreeFieldTypeDateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView(context, -1);
    }

    public CustomFreeFieldTypeDateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context, -1);
    }

    /**
     * Creates and initialises associated view
     *
     * @param context Context for Views
     */
    public CustomFreeFieldTypeDateLayout(Context context) {
        super(context);
        inflateView(context, -1);
    }

    /**
     * Creates and initialises associated view
     *
     * @param context Context for Views
     * @param dataObjectID dataObject.ID
     */
    public CustomFreeFieldTypeDateLayout(Context context, int dataObjectID) {
        super(context);
        inflateView(context, dataObjectID);
        // Assigned after inflateView. This works because the click listener reads mDataObjectID at
        // tap time, not when the listener is registered.
        mDataObjectID = dataObjectID;
    }

    /**
     * Routes a click on the whole row to the value box, so the row opens the same dialog as the
     * box, then runs the layout's own click handling.
     */
    @Override
    public boolean performClick() {
        mValue.performClick();
        return super.performClick();
    }

    /**
     * Will inflate view and initialise fields and event listeners
     *
     * @param context context
     */
    private void inflateView(Context context, int dataObjectID) {
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(
                R.layout.workorder_fragment_single_order_details_free_fields_section_freefield_date_layout, this);

        mLabel = (TextView) view.findViewById(R.id.workorder_fragment_single_order_details_free_fields_section_freefield_label);
        mImage = (ImageView) view.findViewById(R.id.singleOrder_fDetails_sFreeFields_freeField_typeDate_ImageViewTV);
        mDropDownImage = (ImageView) view.findViewById(R.id.singleOrder_fDetails_sFreeFields_freeField_typeDate_DropdownViewTV);

        mValue = (AutoCompleteTextView) view
                .findViewById(R.id.singleOrder_fDetails_sFreeFields_freeField_typeDate_ValueACTV);

        // Unlike the number and text layouts, the id tag is set on this layout itself rather than
        // on the value box.
        setTag(String.valueOf(dataObjectID));

        // No date is held until setDateValue supplies one. A null calendar makes the picker open
        // on today.
        mCalendar = null;

        // The label forwards its taps to the value box so that both open the same dialog.
        mLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mValue.performClick();
            }
        });

        mValue.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mIsDropDown) {
                    // The context must be an AppCompatActivity, because the dialog is shown
                    // through its support fragment manager. Any other Context throws
                    // ClassCastException here.
                    FragmentTransaction fragmentTransaction = ((AppCompatActivity) getContext())
                            .getSupportFragmentManager().beginTransaction();

                    // The type key and mDataObjectID identify this field to the dialog, and the
                    // picked value goes to mEventToPostDropDown. That event is null if
                    // setEventToPostOnValueChanged was never called.
                    DropDownDialogFragment drop_dialogFragment = DropDownDialogFragment.newInstance(getLabelText(), "WorkOrder_FreeFields_Type_Date", mDataObjectID);
                    drop_dialogFragment.setEventToPostDate(mEventToPostDropDown);
                    drop_dialogFragment.show(fragmentTransaction, "CustomFreeFieldTypeDateLayout");

                } else {
                    // Starts from the stored date if there is one. For example, a stored calendar
                    // on day 5 of month index 2 opens the picker on that day; otherwise the
                    // current date is used.
                    Calendar calendar;
                    if (mCalendar != null) {
                        calendar = mCalendar;
                    } else {
                        calendar = Calendar.getInstance();
                    }

                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);


                    FragmentTransaction fragmentTransaction = ((AppCompatActivity) getContext())
                            .getSupportFragmentManager().beginTransaction();

                    DateSelectionDialogFragment dialogFragment = DateSelectionDialogFragment.newInstance();
                    dialogFragment.setEventToPost(mEventToPost);
                    // Rebuilding the date from year, month and day drops the time of day and gives
                    // the picker its own object instead of mCalendar. MONTH stays zero-based,
                    // which matches the GregorianCalendar constructor.
                    dialogFragment.setInitialState(new GregorianCalendar(year, month, day));

                    dialogFragment.show(fragmentTransaction, "CustomFreeFieldTypeDateLayout");
                }
            }
        });

    }

    @Override
    public void setLabelText(String text) {
        mLabel.setText(text);
    }

    @Override
    public String getLabelText() {
        return mLabel.getText().toString();
    }

    /**
     * Method to set the date in View
     *
     * @param date Date initial date in string
     */
    public void setDateValue(String date) {
        // Null or empty input keeps the previous mCalendar instead of clearing it. The box is then
        // refilled from that previous value, which may still be null.
        if (date != null && !date.isEmpty()) {
            mCalendar = DateTimeHelper.getFreeFieldDateCalendar(date);
        }

        mValue.setText(DateTimeHelper.getFormattedDateForDateFreeField(mCalendar));
    }

    /**
     * Method to set the date in View
     *
     * @param date Date initial date in Calendar
     */
    public void setDateValue(Calendar date) {
        // Does nothing at all when the field is not editable, so a date arriving from the picker
        // leaves both mCalendar and the text unchanged.
        if (mIsEditable) {
            mCalendar = date;
            mValue.setText(DateTimeHelper.getFormattedDateForDateFreeField(mCalendar));
        }
    }

    @Override
    public void setEditable(boolean isEditable) {
        mIsEditable = isEditable;
        mLabel.setEnabled(isEditable);
        mValue.setEnabled(isEditable);
    }

    /**
     * Only shows the read-only icon. No flag is kept, and passing false does not hide an icon that
     * is already shown.
     */
    @Override
    public void setReadOnly(boolean isReadOnly) {
        if (isReadOnly) {
            mImage.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void setDropDown(boolean isDropDown) {
        // Passing false never hides the drop-down icon once it is shown; it only clears the flag
        // that the click listener reads.
        if (isDropDown) {
            mDropDownImage.setVisibility(View.VISIBLE);
        }

        mIsDropDown = isDropDown;
    }

    /**
     * Does nothing here. This layout keeps no list, and the dialog receives only the label, the
     * type key and the id.
     */
    @Override
    public void setDropDownList(DropDownFreeField list) {
    }

    /**
     * The position is discarded and the keyboard action is left unchanged, so this field takes no
     * part in next-field chaining.
     */
    @Override
    public void setNextFocusPosition(int i) {
    }

    /**
     * Method for setting an listener on changed event in dropdown
     *
     * @param eventToPost
     */

    public void setEventToPostOnValueChanged(FreeFieldDropDownValuePicker eventToPost) {
        mEventToPostDropDown = eventToPost;
    }

    /**
     * Neither editor actions nor focus requests are passed into the date box; both overrides are
     * empty.
     */
    @Override
    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
    }

    @Override
    public void requestChildFocus() {
    }

    /**
     * Forwards the key listener to the value box, so key events in the box reach the listener
     * instead of the layout.
     */
    @Override
    public void setOnKeyListener(OnKeyListener listener) {
        mValue.setOnKeyListener(listener);
    }

    /**
     * Method for setting an event on date picked
     *
     * @param eventToPost eventToPost
     */
    public void setEventToPost(DatePickedEvent eventToPost) {
        this.mEventToPost = eventToPost;
    }

}
