/*
 * Shows a dialog where the user types an item description, and posts a
 * StaticAbActionInsertItemEvent on the default EventBus once a non-blank description is confirmed
 * by the add button or the Enter key. onClick builds and shows the dialog only when mIsDialogShown
 * is false, and the dismiss listener resets that flag. showDialog and the dismiss listener bracket
 * the dialog's life with DialogVisibilityChangedEvent posts. updateInitialValue seeds the text of
 * the next dialog built, and getValue reads the text of the last one.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.staticab.actions.listeners;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Toast;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.modules.details.FragmentWithWorkorderDetailsPager;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.DialogVisibilityChangedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.events.StaticAbActionInsertItemEvent;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;

import de.greenrobot.event.EventBus;

public class ActionAddItemOnClickListener implements View.OnClickListener{
    private FragmentWithWorkorderDetailsPager mOwner;
    private AutoCompleteTextView mDescriptionView;
    /**
     * True from the click that opens the dialog until its dismiss listener runs, so repeated
     * clicks in between open nothing.
     */
    private boolean mIsDialogShown = false;
    /**
     * Appended into the description field each time a dialog is built; changing it does not touch
     * a dialog already on screen.
     */
    private String mInitialValue;

    public ActionAddItemOnClickListener(FragmentWithWorkorderDetailsPager owner) {
        mOwner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!mIsDialogShown) {
            showDialog();
            mIsDialogShown = true;
        }
    }

    private void showDialog()
    {
        final AlertDialog alertDialog = buildAlertDialog();
        alertDialog.show();

        // override add button
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(addTheItem(mDescriptionView.getText().toString())) {
                    // cancel() also dismisses, so the dismiss listener clears mIsDialogShown and
                    // posts the hidden event.
                    alertDialog.cancel();
                }
            }
        });

        // update dialog fonts
        OverrideFonts.overrideFonts(mOwner.getActivity(), alertDialog.findViewById(R.id.parentPanel));

        // post event
        EventBus.getDefault().post(new DialogVisibilityChangedEvent(DialogVisibilityChangedEvent.DialogType.STATIC_ACTION_BAR_ADD_ITEM, true));
    }

    @NonNull
    private AlertDialog buildAlertDialog() {
        // build alert dialog
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mOwner.getActivity());

        View promptView = mOwner.getLayoutInflater(null).inflate(R.layout.workorder_fragment_single_order_items_add_dialog_layout, null);
        // set the prompt view to alertdialog builder
        alertDialogBuilder.setCancelable(true).setTitle(mOwner.getResources().getString(R.string.workorder_txt_items_section_add_item_dialog_title))
                .setView(promptView)
                .setNegativeButton(mOwner.getResources().getString(R.string.workorder_txt_items_section_add_item_dialog_option_no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                .setPositiveButton(mOwner.getResources().getString(R.string.workorder_txt_items_section_add_item_dialog_option_yes), null);

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mIsDialogShown = false;
                // post event
                EventBus.getDefault().post(new DialogVisibilityChangedEvent(DialogVisibilityChangedEvent.DialogType.STATIC_ACTION_BAR_ADD_ITEM, false));
            }
        });

        setupDescriptionView(promptView, alertDialog);

        return alertDialog;
    }

    private void setupDescriptionView(View promptView, final AlertDialog alertDialog) {
        // Kept in a member so the add button, the Enter key and getValue all read the same view.
        mDescriptionView = (AutoCompleteTextView) promptView.findViewById((R.id.singleOrder_fItems_dialogAdd_DescriptionACTV));

        mDescriptionView.setOnKeyListener(new View.OnKeyListener(){
            public boolean onKey(View v, int keyCode, KeyEvent event){
                // Only the key-down half of Enter is handled. Returning true consumes the key so
                // the view does no further processing of it, while other keys return false and are
                // handled normally.
                if((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
                {
                    if(addTheItem(mDescriptionView.getText().toString())){
                        alertDialog.cancel();
                    }
                    return true;
                }
                return false;
            }
        });

        if(mInitialValue != null) {
            mDescriptionView.append(mInitialValue);
        }
    }

    private boolean addTheItem(String toItemDescription) {
        // Blank input such as "   " shows a toast and returns false, which leaves the dialog open;
        // accepted text is posted as typed, without trimming.
        if(toItemDescription == null || toItemDescription.trim().isEmpty()) {
            Toast.makeText(mOwner.getActivity(), mOwner.getResources().getString(R.string.workorder_txt_items_section_add_item_dialog_description_empty_error), Toast.LENGTH_SHORT).show();
            return false;
        }
        // post event
        EventBus.getDefault().post(new StaticAbActionInsertItemEvent(toItemDescription));
        return true;
    }

    public String getValue() {
        // Returns an empty string until a dialog has been built at least once. After that it
        // returns the text of the most recent field, even after that dialog is gone.
        return mDescriptionView != null ? mDescriptionView.getText().toString(): "";
    }

    public void updateInitialValue(String value) {
        mInitialValue = value;
    }
}
