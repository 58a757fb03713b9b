/*
 * Presents a free-text field and writes every edit to the database through setFieldValue, without
 * validation. In drop-down mode a tap on the value box opens a dialog instead, whose pick is
 * posted to the FreeFieldDropDownValuePicker set with setEventToPostOnValueChanged. Focus gained
 * by the box is reported to an OnCustomFreeFieldFocusedListener, and setNextFocusPosition with
 * setOnEditorActionListener let the owner chain the keyboard to the next field. setDropDown and
 * setReadOnly must precede setEditable, because it reads both flags to decide focusability.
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

public class CustomFreeFieldTypeTextLayout extends BaseCustomFreeField {

    @SuppressWarnings("unused")
    private final static String TAG = "CustomFreeFieldTypeTextLayout";

    private TextView mLabel;
    private AutoCompleteTextView mValue;
    private ImageView mImage;
    private ImageView mDropDownImage;
    private FreeFieldDropDownValuePicker mEventToPostDropDown;
    /**
     * Null until setDropDown is called. setEditable and the click listener unbox it, so
     * setDropDown has to run before either.
     */
    private Boolean mIsDropDown;
    private OnCustomFreeFieldFocusedListener mOnCustomFreeFieldFocusedListener;
    private boolean mIsReadOnly;
    private int mNextFocusPosition;
    /**
     * Read by the click listener at tap time and passed to the dialog. It stays 0 for constructors
     * that give -1 to inflateView.
     */
    private int mDataObjectId;

    /**
     * Creates and initialises associated view
     *
     * @param context Context for Views
     */
    public CustomFreeFieldTypeTextLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView(context, -1);
    }

    public CustomFreeFieldTypeTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context, -1);
    }

    /**
     * Creates and initialises associated view
     *
     * @param context Context for Views
     */
    public CustomFreeFieldTypeTextLayout(Context context) {
        super(context);
        inflateView(context, -1);
    }

    /**
     * Creates and initialises associated view
     *
     * @param context Context for Views
     * @param dataObjectId dataObject.ID
     */
    public CustomFreeFieldTypeTextLayout(Context context, int dataObjectId) {
        super(context);
        inflateView(context, dataObjectId);
        // Set after inflateView; this is still seen by the dialog because the listener reads the
        // field only when tapped.
        mDataObjectId = dataObjectId;
    }

    /**
     * Will inflate view and initialise fields and event listeners
     *
     * @param context context
     */
    private void inflateView(Context context, int dataObjectId) {
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(
                R.layout.workorder_fragment_single_order_details_free_fields_section_freefield_text_layout, this);
        // Lets the row hold focus ahead of its value box; performClick and requestChildFocus move
        // focus into the box when needed.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);

        mLabel = (TextView) view.findViewById(R.id.workorder_fragment_single_order_details_free_fields_section_freefield_label);
        mImage = (ImageView) view.findViewById(R.id.singleOrder_fDetails_sFreeFields_freeField_typeText__ImageViewTV);
        mDropDownImage = (ImageView) view.findViewById(R.id.singleOrder_fDetails_sFreeFields_freeField_typeText__DropdownViewTV);
        mValue = (AutoCompleteTextView) view
                .findViewById(R.id.singleOrder_fDetails_sFreeFields_freeField_typeText_ValueACTV);

        // The tag goes on the value box, so the views passed to the focus and editor-action
        // listeners carry the data object id, or "-1" when none was given.
        mValue.setTag(String.valueOf(dataObjectId));

        mValue.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps matter only in drop-down mode. The context must be an AppCompatActivity,
                // and the pick goes to mEventToPostDropDown through setEventToPostText.
                if (mIsDropDown) {
                    FragmentTransaction fragmentTransaction = ((AppCompatActivity) getContext())
                            .getSupportFragmentManager().beginTransaction();

                    DropDownDialogFragment drop_dialogFragment = DropDownDialogFragment.newInstance(
                            getLabelText(), "WorkOrder_FreeFields_Type_Text", mDataObjectId);
                    drop_dialogFragment.setEventToPostText(mEventToPostDropDown);
                    drop_dialogFragment.show(fragmentTransaction, "CustomFreeFieldTypeTextLayout");
                }
            }
        });

        mValue.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Reports only gaining focus, and only when a listener was set.
                if (mOnCustomFreeFieldFocusedListener != null &&
                        hasFocus) {
                    mOnCustomFreeFieldFocusedListener.onViewFocused(mValue, mLabel);
                }
            }
        });

        // Done until setNextFocusPosition replaces it with Next.
        mValue.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes after every change, with no check, including an empty string. Text set
                // through setValueText passes through here too.
                setFieldValue(s.toString());
            }
        });
    }

    /**
     * Setter for mOnCustomFreeFieldFocusedListener
     *
     * @param listener
     */
    public void setOnCustomFreeFieldFocusedListener(OnCustomFreeFieldFocusedListener listener) {
        mOnCustomFreeFieldFocusedListener = listener;
    }

    @Override
    public boolean performClick() {
        // A tap on the row becomes touch focus on the value box, which also triggers the focus
        // listener.
        mValue.requestFocusFromTouch();
        return super.performClick();
    }

    /**
     * Method to set the Text in View
     *
     * @param text String
     */
    public void setValueText(String text) {
        // When a data object is already attached, this also writes the text to the database
        // through the watcher.
        mValue.setText(text);
    }

    @Override
    public void setLabelText(String text) {
        mLabel.setText(text);
    }

    @Override
    public String getLabelText() {
        return mLabel.getText().toString();
    }

    @Override
    public void setEditable(boolean isEditable) {
        mLabel.setEnabled(isEditable);
        // The box takes focus only if the field is editable, not a drop-down and not read-only. It
        // stays enabled whenever editable, so drop-down taps still arrive.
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
        // Shows the icon without disabling the box. The flag applies only at the next setEditable,
        // and passing false leaves a shown icon visible.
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
        // Replaces Done with Next and keeps the target for getNextFocusPosition; nothing in this
        // class restores Done.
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
        // The listener receives the value box as its view, which carries the id tag.
        mValue.setOnEditorActionListener(listener);
    }

    @Override
    public void requestChildFocus() {
        // Moves the cursor to the end before focusing, so typing resumes after the existing text.
        mValue.setSelection(mValue.getText().length());
        mValue.requestFocus();
    }

}
