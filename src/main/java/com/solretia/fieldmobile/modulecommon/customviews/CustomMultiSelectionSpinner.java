/*
 * A Spinner that shows a multiple-choice list through a CustomMultiSelectionSpinnerAdapter, which
 * is created on the first setItems call and reused afterwards. The selection lives in that
 * adapter, so getCheckedGroups returns null until setItems has run. performClick marks the
 * dropdown as shown, and the flag is cleared the next time the window reports gaining focus.
 */
package com.solretia.fieldmobile.modulecommon.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

import com.solretia.fieldmobile.modulecommon.interfaces.modules.ISpinnerCustomView;

import java.util.ArrayList;

/**
 * The spinner used to show multiple selection.
 */
public class CustomMultiSelectionSpinner extends Spinner {
	Context mContext;
	CustomMultiSelectionSpinnerAdapter mAdapter;
	private boolean isSpinnerShown;

	public CustomMultiSelectionSpinner(Context context) {
		super(context);
		mContext = context;
	}

	public CustomMultiSelectionSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public CustomMultiSelectionSpinner(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	/**
	 * Gets the currently checked items.
	 */
	public ArrayList<String> getCheckedGroups() {
		return mAdapter != null ? mAdapter.getCheckedGroups() : null;
	}

	/**
	 * Sets the items in the spinner. If there are no items the selection is
	 * cleared.
	 */
	public void setItems(ISpinnerCustomView fragmentContext,
			ArrayList<String> availableGroups,
			ArrayList<String> selectedGroups) {

		// A null or empty list also drops the selection, so the preview then reports that nothing
		// is selected.
		if (availableGroups == null || availableGroups.isEmpty()) {
			availableGroups = new ArrayList<String>();
			selectedGroups = null;
		}

		if (mAdapter == null) {
			mAdapter = new CustomMultiSelectionSpinnerAdapter(mContext,
					availableGroups, selectedGroups, getContentDescription());
			mAdapter.setFragmentContext(fragmentContext);
			setAdapter(mAdapter);
		} else {
			// Later calls keep the first fragment context; the fragmentContext argument is not
			// applied again.
			mAdapter.setItems(availableGroups, selectedGroups);
		}
	}

	public boolean isSpinnerShown() {
		return isSpinnerShown;
	}

	public void setSpinnerShown(boolean isSpinnerShown) {
		this.isSpinnerShown = isSpinnerShown;
	}

	@Override
	public boolean performClick() {
		setSpinnerShown(true);
		this.requestFocus();
		return super.performClick();
	}

	@Override
	public void dispatchWindowFocusChanged(boolean hasFocus) {
		if (isSpinnerShown() && hasFocus) {
			setSpinnerShown(false);
		}

		super.dispatchWindowFocusChanged(hasFocus);
	}
}
