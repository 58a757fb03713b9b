/*
 * Presents an integer free field whose value box keeps only text that is empty, a lone minus sign
 * or a valid int. Each kept change is written to the database through setFieldValue. In drop-down
 * mode a tap opens a dialog, whose pick is posted to the FreeFieldDropDownValuePicker set with
 * setEventToPostOnValueChanged. Focus gained by the box is reported to an
 * OnCustomFreeFieldFocusedListener, and setNextFocusPosition together with
 * setOnEditorActionListener let the owner chain the keyboard between fields. setDropDown and
 * setReadOnly must come before setEditable, which reads both flags to decide whether the box can
 * take focus.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.free_fields.customviews;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.model.domain.DropDownFreeField;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.free_fields.OnCustomFreeFieldFocusedListener;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.free_fields.customviews.events.FreeFieldDropDownValuePicker;

public class CustomFreeFieldTypeNumberLayout extends BaseCustomFreeField {

    @SuppressWarnings("unused")
    private final static String TAG = "CustomFreeFieldTypeNumberLayout";

    private TextView mLabel;
    private ImageView mImage;
    private ImageView mDropDownImage;
    private AutoCompleteTextView mValue;
    private FreeFieldDropDownValuePicker mEventToPostDropDown;
    /**
     * Stays null until setDropDown runs. Both setEditable and the click listener read it as a
     * boolean, so setDropDown must come first.
     */
    private Boolean mIsDropDown;
    private int mDataObjectID;
    private OnCustomFreeFieldFocusedListener mOnCustomFreeFieldFocusedListener;
    private boolean mIsReadOnly;
    /**
     * Returned by getNextFocusPosition. It stays 0 until setNextFocusPosition is called.
     */
    private int mNextFocusPosition;

    /**
     * Creates and initialises associated view
     *
     * @param context Context for Views
     */
    public CustomFreeFieldTypeNumberLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView(context, -1);
    }

    public CustomFreeFieldTypeNumberLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context, -1);
    }

    /**
     * Creates and initialises associated view
     *
     * @param context Context for Views
     */
    public CustomFreeFieldTypeNumberLayout(Context context) {
        super(context);
        inflateView(context, -1);
    }

    /**
     * Creates and initialises associated view
     *
     * @param context Context for Views
     * @param dataObjectID dataObject.ID
     */
    public CustomFreeFieldTypeNumberLayout(Context context, int dataObjectID) {
        super(context);
        inflateView(context, dataObjectID);
        // Assigned after inflateView. The click listener reads mDataObjectID only when tapped, so
        // the late assignment still reaches the dialog.
        mDataObjectID = dataObjectID;
    }

    /**
     * Setter for mOnCustomFreeFieldFocusedListener
     *
     * @param listener
     */
    public void setOnCustomFreeFieldFocusedListener(OnCustomFreeFieldFocusedListener listener) {
        mOnCustomFreeFieldFocusedListener = listener;
    }

    /**
     * Turns a tap on the row into touch focus on the value box, which also fires the focus
     * listener.
     */
    @Override
    public boolean performClick() {
        mValue.requestFocusFromTouch();
        return super.performClick();
    }

    /**
     * Will inflate view and initialise fields and event listeners
     *
     * @param context context
     */
    private void inflateView(Context context, int dataObjectID) {
        LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(
                R.layout.workorder_fragment_single_order_details_free_fields_section_freefield_number_layout, this);
        // The row is focusable and takes focus before its children, so focus that lands on the row
        // stays on the row. requestChildFocus and performClick are what move it into the value
        // box.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        mLabel = (TextView) view.findViewById(R.id.workorder_fragment_single_order_details_free_fields_section_freefield_label);
        mImage = (ImageView) view.findViewById(R.id.singleOrder_fDetails_sFreeFields_freeField_typeNumber_ImageViewTV);
        mDropDownImage = (ImageView) view.findViewById(R.id.singleOrder_fDetails_sFreeFields_freeField_typeNumber_DropdownViewTV);
        mValue = (AutoCompleteTextView) view
                .findViewById(R.id.singleOrder_fDetails_sFreeFields_freeField_typeNumber_ValueACTV);

        // The id tag sits on the value box, so the view handed to the focus and editor-action
        // listeners carries it. Rows built without an id get "-1".
        mValue.setTag(String.valueOf(dataObjectID));

        // Done is the default keyboard action; setNextFocusPosition switches it to Next.
        mValue.setImeOptions(EditorInfo.IME_ACTION_DONE);

        mValue.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only drop-down mode reacts to taps. The context must be an AppCompatActivity for
                // the cast below, and the dialog's pick goes to mEventToPostDropDown through
                // setEventToPostNumber.
                if (mIsDropDown) {

                    FragmentTransaction fragmentTransaction = ((AppCompatActivity) getContext())
                            .getSupportFragmentManager().beginTransaction();

                    DropDownDialogFragment drop_dialogFragment = DropDownDialogFragment.newInstance(
                            getLabelText(), "WorkOrder_FreeFields_Type_Number", mDataObjectID);
                    drop_dialogFragment.setEventToPostNumber(mEventToPostDropDown);
                    drop_dialogFragment.show(fragmentTransaction, "CustomFreeFieldTypeNumberLayout");

                }
            }
        });
        mValue.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                // Focus is reported only when it is gained and only when a listener is set; losing
                // focus is ignored.
                if (mOnCustomFreeFieldFocusedListener != null && hasFocus) {
                    mOnCustomFreeFieldFocusedListener.onViewFocused(mValue, mLabel);
                }
            }
        });

        mValue.addTextChangedListener(new TextWatcher() {

            // Both values are captured in beforeTextChanged so that afterTextChanged can undo a
            // rejected edit and place the cursor.
            private String initialText;
            private int position;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                initialText = mValue.getText().toString();
                // Cursor position just after the inserted text. For example, typing 3 at the end
                // of "12" gives start 2 and after 1, so position is 3.
                position = start + after;
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = mValue.getText().toString();
                boolean valueOK = true;
                if (!text.isEmpty()) {

                    // Empty text and a lone minus are accepted without parsing, which lets the box
                    // be cleared or a negative number be started. Anything else must parse as an
                    // int, so "12a" is rejected, and so is "99999999999" because it is past
                    // Integer.MAX_VALUE.
                    if (text.length() != 1 || !text.equals("-")) {
                        try {
                            Integer.parseInt(text);
                        } catch (NumberFormatException e) {
                            valueOK = false;
                        }
                    }
                }
                if (!valueOK) {
                    // Restoring the old text fires this watcher again. That nested pass sees valid
                    // text, sets the cursor and writes it. So typing "a" after "12" reverts the
                    // box to "12" and stores "12" again.
                    mValue.setText(initialText);
                } else {
                    mValue.setSelection(position);
                    // Every accepted change is written, including the empty string and a lone
                    // minus. Text set through setValueNumber also arrives here.
                    setFieldValue(s.toString());
                }
            }
        });

    }

    @Override
    public void setLabelText(String text) {
        mLabel.setText(text);
    }

    /**
     * Method to set the number in View
     *
     * @param number initial number int.
     */
    public void setValueNumber(int number) {
        // Passes through the text watcher, so when a data object is already attached this also
        // writes the number to the database.
        mValue.setText(String.valueOf(number));
    }

    @Override
    public String getLabelText() {
        return mLabel.getText().toString();
    }

    @Override
    public void setEditable(boolean isEditable) {
        mLabel.setEnabled(isEditable);
        // The box can take focus only when the field is editable, not a drop-down and not
        // read-only. A drop-down box stays enabled, so it still receives taps.
        mValue.setFocusable(isEditable && !mIsDropDown && !mIsReadOnly);
        mValue.setFocusableInTouchMode(isEditable && !mIsDropDown && !mIsReadOnly);
        mValue.setEnabled(isEditable);
    }

    @Override
    public void setDropDown(boolean isDropDown) {
        if (isDropDown) {
            mDropDownImage.setVisibility(View.VISIBLE);
        }

        mIsDropDown = isDropDown;
    }

    @Override
    public void setReadOnly(boolean isReadOnly) {
        // Only shows the icon and records the flag. The box is not disabled here, and the flag
        // takes effect at the next setEditable.
        if (isReadOnly) {
            mImage.setVisibility(View.VISIBLE);
        }
        mIsReadOnly = isReadOnly;
    }

    @Override
    public void setDropDownList(DropDownFreeField list) {
    }

    @Override
    public void setNextFocusPosition(int i) {
        // Switches the keyboard action from Done to Next and stores the target for
        // getNextFocusPosition; nothing here switches it back to Done.
        mValue.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        mNextFocusPosition = i;
    }

    /**
     * Getter for mNextFocusPosition
     *
     * @return mNextFocusPosition Value for next position
     */
    public int getNextFocusPosition() {
        return mNextFocusPosition;
    }

    /**
     * Method for setting an listener on changed event in dropdown
     *
     * @param eventToPost
     */
    public void setEventToPostOnValueChanged(FreeFieldDropDownValuePicker eventToPost) {
        mEventToPostDropDown = eventToPost;

    }

    @Override
    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        mValue.setOnEditorActionListener(listener);
    }

    @Override
    public void requestChildFocus() {
        // Moves the cursor to the end first, so focusing the box continues after the existing
        // digits.
        mValue.setSelection(mValue.getText().length());
        mValue.requestFocus();
    }

}
