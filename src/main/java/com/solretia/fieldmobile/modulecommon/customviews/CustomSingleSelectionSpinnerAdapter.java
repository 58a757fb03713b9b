package com.solretia.fieldmobile.modulecommon.customviews;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.solretia.fieldmobile.modulecommon.OverrideFonts;
import com.solretia.fieldmobile.modulecommon.R;

/**
 * Provides an adapter that shows an option list for display in a spinner view and a selected item preview that also
 * shows the {@link android.widget.Spinner} label.
 */
public class CustomSingleSelectionSpinnerAdapter implements SpinnerAdapter {

	/**
	 * Holds the data that serves as the model data.
	 */
	private SpinnerAdapter mDefaultAdapter;

	/**
	 * Holds the label that is used as the {@link android.widget.Spinner} label.
	 */
	private String mContentDescription;

	/**
	 * Creates a new {@link CustomSingleSelectionSpinnerAdapter} given the data model and the
	 * {@link android.widget.Spinner} label.
	 * @param defaultAdapter The data model to be used for this adapter.
	 * @param  contentDescription The label that is used as the {@link android.widget.Spinner} label.
	 */
	public CustomSingleSelectionSpinnerAdapter(SpinnerAdapter defaultAdapter,
											   CharSequence contentDescription) {
		super();
		mDefaultAdapter = defaultAdapter;
		// The trailing space separates the label from the item text in the preview. For example,
		// label "Type" and item "Large" give "Type Large". A null label becomes "null " through
		// string concatenation.
		mContentDescription = contentDescription + " ";
	}

	@Override
	public int getCount() {
		// With no wrapped adapter the spinner sees zero items, and isEmpty below reports true to
		// match.
		return mDefaultAdapter == null ? 0 : mDefaultAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return mDefaultAdapter == null ? null : mDefaultAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, which is consistent with hasStableIds returning false.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) parent.getContext().getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is not reused, so each call inflates a new preview view.
		final View retval = inflater.inflate(R.layout.common_single_selection_spinner_preview, null);
		TextView v = (TextView)retval.findViewById(R.id.spinnerPreviewTextView);
		if (mDefaultAdapter == null) {
			v.setText(mContentDescription);
		} else {
			// The item is joined through string concatenation, so a null item shows as "null"
			// after the label.
			v.setText(mContentDescription + mDefaultAdapter.getItem(position));
		}
		OverrideFonts.overrideFonts(parent.getContext(), retval);
		return retval;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return mDefaultAdapter == null ? true : mDefaultAdapter.isEmpty();
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		if (mDefaultAdapter != null) {
			// Observers are forwarded to the wrapped adapter, so its data changes refresh the
			// spinner. Without an adapter nothing is registered, and the later unregister is
			// skipped to match.
			mDefaultAdapter.registerDataSetObserver(observer);
		}
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (mDefaultAdapter != null) {
			mDefaultAdapter.unregisterDataSetObserver(observer);
		}
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) parent.getContext().getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View retval = inflater.inflate(R.layout.common_spinner_singlechoice_item, null);
		TextView text = (TextView)retval.findViewById(R.id.spinnerItemTextView);
		if(mDefaultAdapter != null) {
			// Calling toString here requires a non-null item at every position. Without an adapter
			// the row keeps the layout's own text.
			text.setText(mDefaultAdapter.getItem(position).toString());
		}
		// Fonts are applied to the text view only, while the preview applies them to the whole
		// inflated tree.
		OverrideFonts.overrideFonts(parent.getContext(), text);
		return retval;
	}

}
