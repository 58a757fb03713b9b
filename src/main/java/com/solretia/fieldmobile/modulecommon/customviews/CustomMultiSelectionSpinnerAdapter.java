/*
 * Supplies the views for CustomMultiSelectionSpinner. The closed spinner shows a preview made of a
 * label, a tri-state checkbox and a summary of the chosen items. The dropdown shows a select-all
 * header at position 0, followed by one checkbox row per item. The chosen items live in
 * mCheckedItems, where null and an empty set both mean nothing is chosen. Every checkbox change
 * edits or replaces that set and passes a fresh list copy to
 * mFragmentContext.onCheckedGroupsChanged, so setFragmentContext must have been called before the
 * user toggles any box.
 */
package com.solretia.fieldmobile.modulecommon.customviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.solretia.fieldmobile.modulecommon.OverrideFonts;
import com.solretia.fieldmobile.modulecommon.R;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.ISpinnerCustomView;

import java.util.ArrayList;
import java.util.HashSet;

public class CustomMultiSelectionSpinnerAdapter extends BaseAdapter implements
		SpinnerAdapter {

	/**
	 * Holds the caller's list itself, not a copy, so later changes to that list appear here too.
	 */
	private ArrayList<String> mAllItems;
	/**
	 * Its size is compared with mAllItems.size() to decide between "all selected" and "some
	 * selected".
	 */
	private HashSet<String> mCheckedItems;
	private Context mContext;
	private TextView mPreviewLabel;
	private PartiallySelectedCheckBox mPreviewCheckBox;
	private ISpinnerCustomView mFragmentContext;
	private String mContentDescription;

	public CustomMultiSelectionSpinnerAdapter(Context context,
			ArrayList<String> availableGroups,
			ArrayList<String> selectedGroups, CharSequence contentDescription) {

		if (availableGroups == null) {
			mAllItems = new ArrayList<String>(0);
		} else {
			mAllItems = availableGroups;
		}

		mContext = context;
		// A space is appended to the description before it is shown as the preview label.
		mContentDescription = contentDescription + " ";
		updateCheckedItems(selectedGroups);
		notifyDataSetChanged();
	}

	/**
	 * Updates the currently selected items using the passed in selectedGroups
	 * list
	 * 
	 * @param selectedGroups
	 */
	private void updateCheckedItems(ArrayList<String> selectedGroups) {
		// Copying into a set collapses duplicates; for example, a selected list of [A, A, B]
		// becomes {A, B}.
		mCheckedItems = selectedGroups == null ? null : new HashSet<String>(
				selectedGroups);
	}

	@Override
	public int getCount() {
		// the number of items in the spinner is the number of available items
		// plus the header, which acts as the spinner preview.
		return mAllItems.size() + 1;
	}

	@Override
	public String getItem(int itemIndex) {
		// Indexes the item list directly, with no header offset, so the dropdown code passes
		// position - 1.
		return mAllItems.get(itemIndex);
	}

	@Override
	public long getItemId(int itemIndex) {
		return itemIndex;
	}

	@Override
	public int getItemViewType(int startingItemIndex) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater vi;
		View selectionPreviewView;
		vi = (LayoutInflater) mContext.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new preview is inflated on every call and convertView is not reused, so every position
		// gets the same summary view.
		selectionPreviewView = vi.inflate(
				R.layout.common_multi_selection_spinner_preview, null);

		mPreviewLabel = (TextView) selectionPreviewView
				.findViewById(R.id.spinnerPreviewLabel);
		mPreviewCheckBox = (PartiallySelectedCheckBox) selectionPreviewView
				.findViewById(R.id.spinnerPreviewCheckBox);

		// The checkbox is passed twice, as the checkbox and as the description, so its own text
		// carries the summary.
		updatePreviewText(mPreviewLabel, mPreviewCheckBox, mPreviewCheckBox);

		return selectionPreviewView;
	}

	private void updatePreviewText(TextView label,
			PartiallySelectedCheckBox checkBox, TextView description) {

		if (label != null) {
			label.setText(mContentDescription);
			OverrideFonts.overrideFonts(mContext, label);
		}

		if (checkBox != null) {
			// The state is chosen by count: with 3 items, 0 chosen gives unchecked, 3 gives
			// checked and 2 gives partially checked.
			if (mCheckedItems == null || mCheckedItems.isEmpty()) {
				checkBox.setCheckedWithoutNotifyingListener(false);
			} else {
				if (mCheckedItems.size() == mAllItems.size()) {
					checkBox.setCheckedWithoutNotifyingListener(true);
				} else {
					checkBox.setPartiallyChecked();
				}
			}

			OverrideFonts.overrideFonts(mContext, checkBox);
		}

		if (description != null) {
			if (mCheckedItems == null || mCheckedItems.isEmpty()) {
				description
						.setText(mContext
								.getResources()
								.getString(
										R.string.common_txt_spinner_none_selected));
			} else {
				if (mCheckedItems.size() == mAllItems.size()) {
					description
							.setText(mContext
									.getResources()
									.getString(
											R.string.common_txt_spinner_all_selected));
				} else {
					// This branch is reached only with a non-empty set, so a trailing ", " is
					// always there to strip. Items appear in HashSet order, not list order, so {A,
					// B} can show as "A, B" or "B, A".
					StringBuilder stringBuilder = new StringBuilder();
					// build the preview text so it has all the selected items
					// each separated by ", "
					for (String groupName : mCheckedItems) {
						stringBuilder.append(groupName);
						stringBuilder.append(", ");
					}
					// remove the last ", " from the string
					stringBuilder.delete(stringBuilder.length() - 2,
							stringBuilder.length());
					description.setText(stringBuilder.toString());
				}
			}

			OverrideFonts.overrideFonts(mContext, description);
		}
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
		return mAllItems.isEmpty();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		LayoutInflater vi;
		View listItemView;

		vi = (LayoutInflater) mContext.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (position == 0) {
			// the first item is the header, which selects or deselects all
			// items
			listItemView = vi.inflate(
					R.layout.common_spinner_multichoise_header_item, null);
			PartiallySelectedCheckBox headerCheckBox = (PartiallySelectedCheckBox) listItemView
					.findViewById(R.id.checkBox);

			// Only the checkbox state is set; the label and description are passed as null, so
			// they are skipped.
			updatePreviewText(null, headerCheckBox, null);
			// The listener is attached after the state is set, so setting the initial state does
			// not fire it.
			headerCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean checked) {
							if (checked) {
								// Checking selects a copy of every item; unchecking leaves an
								// empty set, not null.
								mCheckedItems = new HashSet<String>(mAllItems);
							} else {
								mCheckedItems = new HashSet<String>(0);
							}

							mFragmentContext
									.onCheckedGroupsChanged(new ArrayList<String>(
											mCheckedItems));
						}
					});
		} else {
			// Shifts by one because position 0 is the header, so row 1 shows the first entry of
			// mAllItems.
			final String item = getItem(position - 1);
			listItemView = vi.inflate(R.layout.common_spinner_multichoice_item,
					null);

			CheckBox text = (CheckBox) listItemView
					.findViewById(R.id.spinnerItemCheckBox);
			text.setText(item);

			// A null selection shows every row unchecked.
			if (mCheckedItems != null && mCheckedItems.contains(item)) {
				text.setChecked(true);
			} else {
				text.setChecked(false);
			}
			OverrideFonts.overrideFonts(mContext, listItemView);
			// As with the header, the listener is attached after setChecked, so the initial state
			// is not reported as a change.
			text.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// When starting from no selection, the first tick creates the set.
					if (mCheckedItems == null) {
						mCheckedItems = new HashSet<String>();
					}

					if (isChecked) {
						mCheckedItems.add(item);
					} else {
						mCheckedItems.remove(item);
					}

					mFragmentContext
							.onCheckedGroupsChanged(new ArrayList<String>(
									mCheckedItems));
				}
			});
		}

		return listItemView;
	}

	public ArrayList<String> getCheckedGroups() {
		// Returns a copy, so callers cannot change the adapter's selection through it; null stays
		// null.
		return mCheckedItems == null ? null : new ArrayList<String>(
				mCheckedItems);
	}

	public void setItems(ArrayList<String> availableGroups,
			ArrayList<String> selectedGroups) {

		// Replaces both the item list and the selection; notifyDataSetChanged then makes the
		// spinner redraw its views.
		mAllItems = availableGroups == null ? new ArrayList<String>(0)
				: availableGroups;
		updateCheckedItems(selectedGroups);
		notifyDataSetChanged();
	}

	public void setFragmentContext(ISpinnerCustomView fragmentContext) {
		mFragmentContext = fragmentContext;
	}
}
