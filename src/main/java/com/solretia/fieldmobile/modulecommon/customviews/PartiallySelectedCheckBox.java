package com.solretia.fieldmobile.modulecommon.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.solretia.fieldmobile.modulecommon.R;

/**
 * A check box with a third, partially checked look, exposed as an extra drawable state. Any
 * setChecked call clears it.
 */
public class PartiallySelectedCheckBox extends CheckBox {
	
	private OnCheckedChangeListener mCheckedChangeListener;

	private static final int[] STATE_PARTIALLY_SELECTED = { R.attr.common_partially_checked };
	
	private boolean mIsPartiallyChecked;
	
	public PartiallySelectedCheckBox(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public PartiallySelectedCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PartiallySelectedCheckBox(Context context) {
		super(context);
	}
	
	/**
	 * Generate the new {@link android.graphics.drawable.Drawable} state for
	 * this button. This appends our custom state to the boilerplate state
	 * from {@link CheckBox}.
	 */
	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// Extra slots are reserved in the state array so mergeDrawableStates has room for the
		// custom state.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);

		if (mIsPartiallyChecked) {
			mergeDrawableStates(drawableState, STATE_PARTIALLY_SELECTED);
		}

		return drawableState;
	}

	/**
	 * This is called when clicking the button.
	 */
	@Override
	public void setChecked(boolean checked) {
		// Cleared before the superclass call so the new checked state, including one from a click,
		// always replaces the partial look.
		mIsPartiallyChecked = false;
		super.setChecked(checked);
	}

	public boolean isPartiallyChecked() {
		return mIsPartiallyChecked;
	}

	@Override
	public void setOnCheckedChangeListener(
			OnCheckedChangeListener listener) {
		super.setOnCheckedChangeListener(listener);
		// The listener is kept here so setCheckedWithoutNotifyingListener can restore it after
		// detaching it.
		mCheckedChangeListener = listener;
	}
	
	/**
	 * Set this button to the partially checked state without triggering the
	 * currently set up checked change listener (if any).
	 */
	public void setPartiallyChecked() {
		setCheckedWithoutNotifyingListener(false);
		// Must follow the call above, because setChecked resets this flag to false. The refresh
		// then shows the partial look.
		mIsPartiallyChecked = true;
		refreshDrawableState();
	}
	
	/**
	 * Set this button to the provided checked state without triggering the
	 * currently set up checked change listener (if any).
	 * 
	 * @param checked The checked state to be set to this button.
	 */
	public void setCheckedWithoutNotifyingListener(boolean checked) {
		// Read before the next line, because setOnCheckedChangeListener(null) also overwrites this
		// field.
		OnCheckedChangeListener old = mCheckedChangeListener;
		setOnCheckedChangeListener(null);
		setChecked(checked);
		setOnCheckedChangeListener(old);
	}

}
