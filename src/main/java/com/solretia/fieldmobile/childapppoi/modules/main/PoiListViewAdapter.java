/*
 * List adapter for the main POI list, built on AmazingAdapter, which provides paging. replacePois
 * swaps in a new list, the distance text colour and the paging flag, and tells the base class
 * whether more pages may follow. When the base class asks for the next page, onNextPageRequested
 * calls back into the fragment given to setFragmentContext. Rows are inflated once and reused
 * through a ViewHolderItem kept in the view's tag. Each bind stores the row's POI in the tags of
 * its two buttons for their click listeners. Section headers are not used, and the section methods
 * return zero or null.
 */
package com.solretia.fieldmobile.childapppoi.modules.main;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.foound.widget.AmazingAdapter;
import com.solretia.fieldmobile.childapppoi.R;
import com.solretia.fieldmobile.childapppoi.data_access.model.PoiDataObject;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class PoiListViewAdapter extends AmazingAdapter {
	
	/**
	 * Holds the child views of one row, so a reused row is rebound without repeating findViewById
	 * lookups.
	 */
	static class ViewHolderItem {
		TextView poiNameTV;
		TextView poiAddressTV;
		TextView poiGroupTV;
		TextView poiDistanceTV;
		ImageButton markerImageButton;
		ImageButton navigateImageButton;
	}

	@RootContext
	Activity mActivityContext;

	/**
	 * This must be set before a next page is requested, since onNextPageRequested calls
	 * retrieveData on it.
	 */
	private MainFragment mFragmentContext;
	private boolean mMayHaveMorePages;
	private int mDistancesTextViewColor;
	/**
	 * Stays null until replacePois or setList runs, and getCount reads its size, so one of them
	 * must run before the list asks for a count.
	 */
	private List<PoiDataObject> mAdapterList;

	@Override
	public int getCount() {
		return mAdapterList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	protected void onNextPageRequested(int page) {
		mFragmentContext.retrieveData();
	}

	@Override
	protected void bindSectionHeader(View view, int position,
			boolean displaySectionHeader) {
	}

	@Override
	public View getAmazingView(int position, View convertView, ViewGroup parent) {
		View res = convertView;
		ViewHolderItem viewHolder;

		// check for reusable view, if not - inflate the xml
		if (convertView == null) {	
			LayoutInflater inflater = ((LayoutInflater)mActivityContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
			res = inflater.inflate(R.layout.poi_main_fragment_list_item, parent, false);

			viewHolder = new ViewHolderItem();
			// POI name TextView
			viewHolder.poiNameTV = (TextView) res.findViewById(R.id.poiNameTextView);
			// POI distance TextView
			viewHolder.poiDistanceTV = (TextView) res.findViewById(R.id.poiDistanceTextView);
			// POI group TextView
			viewHolder.poiGroupTV = (TextView) res.findViewById(R.id.poiGroupTextView);
			// POI address TextView
			viewHolder.poiAddressTV = (TextView) res.findViewById(R.id.poiAddressTextView);
			viewHolder.markerImageButton = (ImageButton) res.findViewById(R.id.markerImageButton);
			viewHolder.navigateImageButton = (ImageButton) res.findViewById(R.id.navigateImageButton);

			// register event handlers
			ShowPoiOnMapButtonOnClickListener pomListener = ShowPoiOnMapButtonOnClickListener_.getInstance_(mActivityContext);
			viewHolder.markerImageButton.setOnClickListener(pomListener);

			NavigateButtonOnClickListener nbListener = new NavigateButtonOnClickListener(mActivityContext);
			viewHolder.navigateImageButton.setOnClickListener(nbListener);

			res.setTag(viewHolder);

			// Fonts are overridden once per inflated row, not on every rebind.
			OverrideFonts.overrideFonts(mActivityContext, res);
		} else {
			viewHolder = (ViewHolderItem) res.getTag();
		}

		// Bind the data efficiently with the holder
		viewHolder.poiNameTV.setText(mAdapterList.get(position).getName());

		// The distance is shown with two decimals, so 3.14159 becomes "3.14 km". String.format
		// uses the default locale, so the decimal separator may be a comma.
		viewHolder.poiDistanceTV.setText(
				String.format(
						"%.2f km", mAdapterList.get(position).getDistanceFromCurrentPosition()
				)
		);
		viewHolder.poiDistanceTV.setTextColor(mDistancesTextViewColor);

		viewHolder.poiGroupTV.setText(mAdapterList.get(position).getGroupName());
		viewHolder.poiAddressTV.setText(mAdapterList.get(position).getFullFormattedAddress());
		viewHolder.markerImageButton.setTag(mAdapterList.get(position));
		viewHolder.navigateImageButton.setTag(mAdapterList.get(position));

		return res;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
	}

	@Override
	public int getPositionForSection(int section) {
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
	
	public void replacePois(
			ArrayList<PoiDataObject> withPois, int color, boolean mayHaveMorePages
	) {
		mDistancesTextViewColor = color;
		mMayHaveMorePages = mayHaveMorePages;
		// A null list becomes an empty one, so getCount returns 0. synchronizedList wraps withPois
		// rather than copying it, so later changes to that list show through.
		mAdapterList = Collections.synchronizedList(
				withPois == null?new ArrayList<PoiDataObject>():withPois
		);
		notifyDataSetChanged();
		// The paging flag goes to the base class after the data change is signalled.
		if (mayHaveMorePages)
			notifyMayHaveMorePages();
		else
			notifyNoMorePages();
	}

	/**
	 * Only the colour changes. notifyDataSetChanged rebinds the visible rows so their distance
	 * text takes the new colour.
	 */
	public void notifyDistancesColorChanged(int color) {
		mDistancesTextViewColor = color;
		notifyDataSetChanged();
	}

	/**
	 * Unlike replacePois, this leaves the colour and the paging state as they were.
	 */
	public void setList(ArrayList<PoiDataObject> adapterList) {
		mAdapterList = Collections.synchronizedList(
				adapterList
		);
		notifyDataSetChanged();
	}

	public void setFragmentContext(MainFragment fragmentContext) {
		mFragmentContext = fragmentContext;
	}

	@SuppressWarnings("unused")
	public boolean isMayHaveMorePages() {
		return mMayHaveMorePages;
	}

}
