/*
 * A Spinner that wraps every adapter given to setAdapter in a CustomSingleSelectionSpinnerAdapter
 * built with the current content description. It tracks whether its dropdown was opened by a click
 * the same way the multi-selection spinner does: performClick sets the flag, and the next window
 * focus gain clears it.
 */
package com.solretia.fieldmobile.modulecommon.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

public class CustomSingleSelectionSpinner extends Spinner {
	private boolean isSpinnerShown;
	
	public CustomSingleSelectionSpinner(Context context) {
		super(context);
	}
	
	public CustomSingleSelectionSpinner(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CustomSingleSelectionSpinner(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		// The base Spinner holds the wrapper, so getAdapter returns the wrapper rather than the
		// adapter passed in; the content description is read at this moment.
		SpinnerAdapter wrappedAdapter = new CustomSingleSelectionSpinnerAdapter(adapter, getContentDescription());
		super.setAdapter(wrappedAdapter);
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
