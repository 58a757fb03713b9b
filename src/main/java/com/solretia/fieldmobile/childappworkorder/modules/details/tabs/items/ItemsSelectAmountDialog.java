/*
 * Shows a dialog for editing one item's amount and reports the outcome to a single callback shared
 * by all instances. newInstance stores the item's view data in the arguments, and onCreate reads
 * the item id and starting amount from them. onStart binds OK to approveAmountAndPost, which
 * validates the text, delivers it through onItemAmountSet and dismisses. Any other dismissal, such
 * as Cancel, reaches onDismiss and is reported as onCanceled. amountSetDialogCallback must be
 * called before the user confirms, or nothing is delivered.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.items;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.items.data.ItemAmountViewData;
import com.solretia.fieldmobile.modulecommon.DeviceUtil;

public class ItemsSelectAmountDialog extends DialogFragment {

	/**
	 * The value stored under this key must be an ItemAmountViewData, because onCreate casts it
	 * without a check.
	 */
	public static final String ITEM_VIEW_DATA_KEY = "ITEM_VIEW_DATA_KEY";
	/**
	 * Holds the raw, unconfirmed text from the edit field across recreation of the fragment.
	 */
	private static final String ITEM_NOT_SAVED_AMOUNT_KEY = "ITEM_NOT_SAVED_AMOUNT_KEY";
	
	public interface ItemAmountSet {
		void onItemAmountSet(int itemId, double amount);
		void onCanceled();
	}
	
	private EditText mAmountEditText;
	/**
	 * Shown in the title: the item's stored amount, or the restored text after recreation.
	 */
	double mInitialAmount;
	int mItemId;
	private boolean mAmountDelivered;
	
	/**
	 * Static, so the last callback registered applies to every instance and outlives recreation of
	 * the dialog.
	 */
	private static ItemAmountSet mCallback;
	
	public static ItemsSelectAmountDialog newInstance(ItemAmountViewData tag) {
		
		ItemsSelectAmountDialog instace = new ItemsSelectAmountDialog();
		
		Bundle data = new Bundle();
		data.putSerializable(ITEM_VIEW_DATA_KEY, tag);
		
		instace.setArguments(data);
		
		return instace;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		ItemAmountViewData itemViewData 
			= (ItemAmountViewData) args.getSerializable(ITEM_VIEW_DATA_KEY);
		
		mItemId = itemViewData.getId();
		// Restored text is used only if it is digits with an optional decimal part. "12", "12.5"
		// and "12." pass, while "", ".5" or "-3" fall back to the item's stored amount.
		if (savedInstanceState != null && 
				savedInstanceState.getString(ITEM_NOT_SAVED_AMOUNT_KEY, "").matches("[0-9]+([.][0-9]*)?")) {
			mInitialAmount = Double.parseDouble(savedInstanceState.getString(ITEM_NOT_SAVED_AMOUNT_KEY));
			savedInstanceState.remove(ITEM_NOT_SAVED_AMOUNT_KEY);
		} else {
			mInitialAmount = itemViewData.getAmount();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves whatever is typed, valid or not; onCreate filters it on restore. The field exists
		// only after onCreateDialog has run.
		outState.putString(ITEM_NOT_SAVED_AMOUNT_KEY, mAmountEditText.getText().toString());
	}

	private View makeContent(Bundle savedInstanceState) {
		LayoutInflater inflater = (LayoutInflater) 
				getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.workorder_items_amount_dialog_content, null);
		mAmountEditText = (EditText) view.findViewById(R.id.enterAmountEditText);
		// Done on the soft keyboard runs the same validation as the OK button, through the
		// listener below.
		mAmountEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		mAmountEditText.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
		            approveAmountAndPost();
		            handled = true;
		        }
			    return handled;
			}
		});
		return view;
	}
	
	@Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    	// Fires on dismissal unless an accepted amount was already delivered through onItemAmountSet.
    	if (mCallback!=null && !mAmountDelivered) {
    		mCallback.onCanceled();
    	}
    }
	
	public static void amountSetDialogCallback(ItemAmountSet callback) {
		mCallback = callback;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getTheme());

		// Left without a listener, because a builder listener would close the dialog even when
		// validation fails. onStart attaches the real handler once the button exists.
		builder.setPositiveButton(getString(R.string.workorder_txt_signature_section_dialog_ok_btn), null);
		builder.setNegativeButton(R.string.workorder_txt_signature_section_dialog_cancel_btn, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Cancelling leads to dismissal; since no amount was delivered, onDismiss then
				// reports onCanceled.
				dialog.cancel();
				hideKeyboard();
			}
		});
		builder.setView(makeContent(savedInstanceState));

		AlertDialog dialog = builder.create();
		dialog.setTitle(getString(R.string.workorder_txt_items_section_item_set_amount_dialog_old_amount)+ " " + mInitialAmount);
		return dialog;
	}
	
	@Override
    public void onStart() {
        super.onStart();

        AlertDialog dialog = (AlertDialog)getDialog();
        // The button exists only after the dialog is shown, which is why it is bound in onStart
        // rather than in onCreateDialog.
        Button theButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
        theButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                approveAmountAndPost();
            }
        });
    }
    private void approveAmountAndPost() {
        if (mAmountEditText!=null) {
            if (mAmountEditText.getText()==null) return;

            String amount = mAmountEditText.getText().toString();
            // Blank or whitespace-only text shows a toast and keeps the dialog open.
            if (amount.trim().isEmpty()) {
                Toast.makeText(getActivity(), getString(R.string.workorder_txt_items_section_item_set_amount_dialog_amount_empty_error), Toast.LENGTH_SHORT).show();
            }
            else if (mCallback!=null) {
                try {
                    // Parsing can still fail, for text like "1.2.3"; the toast then keeps the
                    // dialog open, and the callback is not called.
                    double amount_f = Double.parseDouble(amount);
                    mCallback.onItemAmountSet(mItemId, amount_f);
                    // Set after delivery and before dismissing, so onDismiss does not also report
                    // onCanceled for this confirmation.
                    mAmountDelivered = true;
                    hideKeyboard();
                    ItemsSelectAmountDialog.this.getDialog().dismiss();
                } catch (NumberFormatException e) {
                    Toast.makeText(getActivity(), getString(R.string.workorder_txt_items_section_item_set_amount_dialog_invalid_float_error), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

	@Override
	public void onResume() {
	    super.onResume();

	    // Hides the keyboard each time the dialog resumes; hideKeyboard does nothing when the
	    // fragment has no view.
	    hideKeyboard();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	private void hideKeyboard() {
		View view = this.getView();
        if (view!=null) {
            DeviceUtil.hideKeyboard(view);
        }
	}
	
}
