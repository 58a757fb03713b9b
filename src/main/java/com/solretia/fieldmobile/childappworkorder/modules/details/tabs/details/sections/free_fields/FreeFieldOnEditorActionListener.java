/*
 * Handles the keyboard action key for text and number free fields. On Next it reads the next list
 * position stored by the enclosing field layout and focuses the field at that position in a list
 * shared with the section controller. With no such field, and on Done, it focuses the layout
 * itself and hides the soft keyboard.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.free_fields;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.SingleOrderDetailsFragment;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.free_fields.customviews.BaseCustomFreeField;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.free_fields.customviews.CustomFreeFieldTypeNumberLayout;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.free_fields.customviews.CustomFreeFieldTypeTextLayout;

import java.util.ArrayList;

public class FreeFieldOnEditorActionListener implements TextView.OnEditorActionListener {

	private SingleOrderDetailsFragment mOwner;
	/**
	 * This is the same list object the controller fills after creating this listener, so fields
	 * added later are visible here; positions stored in the layouts index into it.
	 */
	private ArrayList<BaseCustomFreeField> mFreeFieldsList;

	public FreeFieldOnEditorActionListener(SingleOrderDetailsFragment owner,
			ArrayList<BaseCustomFreeField> freeFieldsList) {
		mOwner = owner;
		mFreeFieldsList = freeFieldsList;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		boolean result = false;
		if (actionId == EditorInfo.IME_ACTION_NEXT) {
			BaseCustomFreeField nextField = null;
			// The edited view sits three levels below its field layout; only number and text
			// layouts carry a next position, so any other parent leaves nextField null.
			if (v.getParent().getParent().getParent() instanceof CustomFreeFieldTypeNumberLayout) {
				int nextFocusPosition = ((CustomFreeFieldTypeNumberLayout) (v
						.getParent().getParent().getParent()))
						.getNextFocusPosition();
				// Positions set by the controller are at least 1, because each is the list size
				// after the earlier field was added; a value of 0 or below ends in clearing focus.
				if (nextFocusPosition > 0)
					nextField = mFreeFieldsList.get(nextFocusPosition);
			} else if (v.getParent().getParent().getParent() instanceof CustomFreeFieldTypeTextLayout) {
				int nextFocusPosition = ((CustomFreeFieldTypeTextLayout) (v
						.getParent().getParent().getParent()))
						.getNextFocusPosition();
				if (nextFocusPosition > 0)
					nextField = mFreeFieldsList.get(nextFocusPosition);
			}
			if (nextField != null) {
				nextField.requestChildFocus();
			} else {
				result = clearFocus(v);
			}
			// Next is always reported as handled, whichever branch ran.
			result = true;
		} else if (actionId == EditorInfo.IME_ACTION_DONE) {
			result = clearFocus(v);
		}

		return result;
	}

	/**
	 * Moving focus to the parent field layout takes it off the text view, then the keyboard is
	 * hidden using the view's window token; always returns true.
	 */
	private boolean clearFocus(TextView v) {
		((BaseCustomFreeField) (v.getParent().getParent().getParent()))
				.requestFocus();
		InputMethodManager imm = (InputMethodManager) mOwner.getActivity()
				.getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		return true;
	}

}
