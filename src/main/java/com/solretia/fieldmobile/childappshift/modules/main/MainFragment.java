/*
 * Keeps the shift screen's state in fields and redraws the screen from them. On a fresh start it
 * asks the data provider, whose DataRetrievedEvent fills the current and pending shift; after
 * recreation the saved Bundle restores those fields and the typed digits instead. Keypad presses
 * fill mDigits up to three, delete removes the last digit, and OK or a CompanyShiftSelectedEvent
 * from ChangeShiftDialog goes through changeShift. changeShift records the shift as pending,
 * stores it and sends it. Event handlers act only while the view exists and the fragment is added.
 */
package com.solretia.fieldmobile.childappshift.modules.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solretia.fieldmobile.childappshift.Constants;
import com.solretia.fieldmobile.childappshift.R;
import com.solretia.fieldmobile.childappshift.data_access.SharedPreferencesOperations;
import com.solretia.fieldmobile.childappshift.domain_model.ShiftResponseContent;
import com.solretia.fieldmobile.childappshift.events.CompanyShiftSelectedEvent;
import com.solretia.fieldmobile.childappshift.events.DataChangedEvent;
import com.solretia.fieldmobile.childappshift.events.DataRetrievedEvent;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;
import com.solretia.fieldmobile.modulecommon.interfaces.main.ServerRequester;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

/**
 * Shows the current and the pending shift. A new shift is typed on a three-digit entry or picked
 * from the company's shifts; it becomes pending and is sent to the server.
 */
@EFragment
public class MainFragment extends Fragment {

    /**
     * Bounds mDigits and the typed entry. updateEntryView and the saved state handle exactly three
     * slots, so they must change with it.
     */
    private static final int DIGIT_COUNT = 3;

    /**
     * Null means no shift is known, and updateShiftViews then shows the no-shift text.
     */
    private String mCurrentShift;
    /**
     * Null shows nothing; a value is shown in parentheses.
     */
    private String mPendingShift;
    private String mModuleId;

    /**
     * Typed digits; slots at and after mDigitPosition are empty.
     */
    private String[] mDigits = new String[DIGIT_COUNT];
    /**
     * Count of typed digits, from 0 to DIGIT_COUNT, and also the index of the next slot to fill.
     */
    private int mDigitPosition;

    private View mView;

    @Bean
    MainFragmentDataProvider mDataProvider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events that draw into mView only
        // arrive while it exists.
        EventBus.getDefault().register(this);
        mView = inflater.inflate(R.layout.shift_fragment_main, container, false);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are bound before either branch, since both end up drawing into these views.
        setupViews();

        // A restored fragment redraws from its saved fields without a new load, while a fresh one
        // waits for DataRetrievedEvent.
        if (savedInstanceState == null) {
            requestData();
        } else {
            loadSavedData(savedInstanceState);
            updateView();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The module id is saved with the rest so later requests and the dialog still get it after
        // recreation.
        outState.putString(Constants.Modules.Main.SAVE_STATE_KEY_MODULE_ID, mModuleId);
        outState.putString(Constants.Modules.Main.SAVE_STATE_KEY_CURRENT_SHIFT, mCurrentShift);
        outState.putString(Constants.Modules.Main.SAVE_STATE_KEY_PENDING_SHIFT, mPendingShift);
        outState.putString(Constants.Modules.Main.SAVE_STATE_KEY_DIGIT_1, mDigits[0]);
        outState.putString(Constants.Modules.Main.SAVE_STATE_KEY_DIGIT_2, mDigits[1]);
        outState.putString(Constants.Modules.Main.SAVE_STATE_KEY_DIGIT_3, mDigits[2]);
        outState.putInt(Constants.Modules.Main.SAVE_STATE_KEY_DIGIT_POSITION, mDigitPosition);

        super.onSaveInstanceState(outState);
    }

    private void loadSavedData(@NonNull Bundle savedInstanceState) {
        mModuleId = savedInstanceState.getString(Constants.Modules.Main.SAVE_STATE_KEY_MODULE_ID);
        mCurrentShift = savedInstanceState.getString(Constants.Modules.Main.SAVE_STATE_KEY_CURRENT_SHIFT);
        mPendingShift = savedInstanceState.getString(Constants.Modules.Main.SAVE_STATE_KEY_PENDING_SHIFT);
        mDigits[0] = savedInstanceState.getString(Constants.Modules.Main.SAVE_STATE_KEY_DIGIT_1);
        mDigits[1] = savedInstanceState.getString(Constants.Modules.Main.SAVE_STATE_KEY_DIGIT_2);
        mDigits[2] = savedInstanceState.getString(Constants.Modules.Main.SAVE_STATE_KEY_DIGIT_3);
        // A missing key gives 0, which means an empty entry.
        mDigitPosition = savedInstanceState.getInt(Constants.Modules.Main.SAVE_STATE_KEY_DIGIT_POSITION);
    }

    private void setupViews() {
        bindKeypad((ViewGroup) mView.findViewById(R.id.shift_keypad));

        mView.findViewById(R.id.shift_button_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with digits 1 and 2 typed, the position is 2. Delete makes the position
                // 1 and clears slot 1, leaving 1.
                if (mDigitPosition > 0) {
                    mDigits[--mDigitPosition] = null;
                    updateEntryView();
                }
            }
        });
        mView.findViewById(R.id.shift_button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK is only enabled with at least one digit, so this never sends an empty shift.
                // The entry is reset after sending.
                changeShift(getEnteredShift());
                mDigits = new String[DIGIT_COUNT];
                mDigitPosition = 0;
                updateEntryView();
            }
        });
        mView.findViewById(R.id.shift_button_company_shifts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown through the child fragment manager. Its selection comes back to this
                // fragment as CompanyShiftSelectedEvent.
                ChangeShiftDialog.newInstance(mModuleId).show(getChildFragmentManager(), ChangeShiftDialog.TAG);
            }
        });

        OverrideFonts.overrideFonts(getActivity(), mView);
    }

    /**
     * Every button in the keypad carries its digit as its tag.
     */
    private void bindKeypad(ViewGroup keypad) {
        for (int i = 0; i < keypad.getChildCount(); i++) {
            View child = keypad.getChildAt(i);
            if (child instanceof ViewGroup) {
                // Nested groups are searched so buttons inside row layouts are bound too.
                bindKeypad((ViewGroup) child);
            } else if (child instanceof Button) {
                // The tag must be a String or this cast fails, and its text is what gets typed.
                final String digit = (String) child.getTag();
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Presses beyond the third digit are ignored.
                        if (mDigitPosition < DIGIT_COUNT) {
                            mDigits[mDigitPosition++] = digit;
                            updateEntryView();
                        }
                    }
                });
            }
        }
    }

    private String getEnteredShift() {
        StringBuilder shift = new StringBuilder();
        // Only the typed slots are joined; for example, 4 and 0 at position 2 give 40.
        for (int i = 0; i < mDigitPosition; i++) {
            shift.append(mDigits[i]);
        }
        return shift.toString();
    }

    private void requestData() {
        // The answer arrives as DataRetrievedEvent on the main thread.
        mDataProvider.loadAsync(mModuleId);
    }

    /**
     * The new shift is pending until the server's answer settles it (ShiftSendResponseCallback).
     */
    private void changeShift(String shift) {
        mPendingShift = shift;
        // Kept in the preferences so that later loads read it back as the pending shift.
        SharedPreferencesOperations.getInstance(getActivity()).setPendingShiftNumber(shift);

        ShiftResponseContent responseContent = new ShiftResponseContent();
        responseContent.setShift(shift);
        ServerRequester.getInstance().sendResponseAsync(mModuleId, responseContent, true);

        // Only the shift texts are redrawn; the typed entry is left to the caller.
        updateShiftViews();
    }

    private void updateView() {
        updateShiftViews();
        updateEntryView();
    }

    private void updateShiftViews() {
        TextView currentShift = (TextView) mView.findViewById(R.id.shift_current_shift);
        currentShift.setText(mCurrentShift != null ? mCurrentShift : getString(R.string.shift_txt_no_shift));

        TextView pendingShift = (TextView) mView.findViewById(R.id.shift_pending_shift);
        // Example: a pending shift of 123 is shown as (123).
        pendingShift.setText(mPendingShift != null ? "(" + mPendingShift + ")" : "");
    }

    private void updateEntryView() {
        // Slot i is shown in the i-th view, with a dash when empty; typing 1 gives 1 - -.
        int[] digitViewIds = {R.id.shift_digit1, R.id.shift_digit2, R.id.shift_digit3};
        for (int i = 0; i < DIGIT_COUNT; i++) {
            ((TextView) mView.findViewById(digitViewIds[i])).setText(mDigits[i] != null ? mDigits[i] : "-");
        }
        mView.findViewById(R.id.shift_button_ok).setEnabled(mDigitPosition > 0);
    }

    /**
     * Any data change reloads from the preferences.
     */
    public void onEventMainThread(DataChangedEvent event) {
        if (isAdded()) {
            requestData();
        }
    }

    public void onEventMainThread(DataRetrievedEvent event) {
        if (isAdded()) {
            // Both values are replaced, so a pending shift read back as null clears the local one.
            mCurrentShift = event.getCurrentShift();
            mPendingShift = event.getPendingShift();
            updateView();
        }
    }

    public void onEventMainThread(CompanyShiftSelectedEvent event) {
        if (isAdded()) {
            // Takes the same path as the OK button, using the shift picked in ChangeShiftDialog.
            changeShift(event.getShift());
        }
    }

    /**
     * Must be called before onActivityCreated on a fresh start, because requestData passes this
     * id.
     */
    public void setModuleId(String moduleId) {
        mModuleId = moduleId;
    }
}
