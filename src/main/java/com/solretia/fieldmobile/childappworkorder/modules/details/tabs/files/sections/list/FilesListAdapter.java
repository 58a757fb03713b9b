/*
 * List adapter that shows the files of one folder and forwards taps. updateWithData must be called
 * first: it sets the ordering on the PathProcessor located through IocContainer, asks it for the
 * files under the given path and notifies the list. getView inflates rows and caches their views
 * in a ViewHolder tag, and onItemClick hands the tapped FileItem back to the same PathProcessor.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.list;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solretia.fieldmobile.childappworkorder.IocContainer;
import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.header.data.OrderingValueType;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.list.data.FileItem;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.list.data.PathProcessor;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;

import java.util.List;

public class FilesListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private final PathProcessor mPathProocessor;
	private Activity mOwner;

	private List<FileItem> mItems;

	public FilesListAdapter(Activity owner) {
		mOwner = owner;
		mPathProocessor = (PathProcessor) IocContainer.getInstance().locate(PathProcessor.class);
	}

	@Override
	public int getCount() {
		// A null list, as before the first updateWithData, counts as zero rows.
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public FileItem getItem(int position) {
		return mItems == null ? null : mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the list is reloaded or
		// reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a new row is inflated, tagged with a holder and font-overridden; recycled rows
		// reuse their holder, so fonts are set once per view.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mOwner.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.workorder_singleorder_files_list_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.fileItemIcon);
			viewHolder.name = (TextView) convertView.findViewById(R.id.fileItemName);
			viewHolder.dateModified = (TextView) convertView.findViewById(R.id.fileItemDate);
			viewHolder.type = (TextView) convertView.findViewById(R.id.fileItemType);
			viewHolder.details = (TextView) convertView.findViewById(R.id.fileItemDetails);
			convertView.setTag(viewHolder);

			OverrideFonts.overrideFonts(mOwner, convertView);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		FileItem item = getItem(position);
		// Every field is overwritten on each bind, so a recycled row keeps nothing from its
		// previous item.
		if (item != null) {
			viewHolder.icon.setImageResource(item.getDrawableResId());
			viewHolder.name.setText(item.getName());
			viewHolder.dateModified.setText(item.getDateAsReadableString());
			viewHolder.type.setText(item.getTypeAsReadableString());
			viewHolder.details.setText(item.getDescription());
		}

		return convertView;
	}

	public void updateWithData(OrderingValueType orderingValueType, boolean ascending, String currentPath) {
		// setOrderBy runs before getFiles, so the fetch sees the requested key and direction;
		// notifyDataSetChanged then redraws the rows.
		mPathProocessor.setOrderBy(orderingValueType, ascending);
		mItems = mPathProocessor.getFiles(mOwner, currentPath);
		notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		// The adapter only forwards the selection; the PathProcessor decides what happens to the
		// chosen file or folder.
		mPathProocessor.onItemSelected(mOwner, getItem(position));
	}

	private class ViewHolder {
		private ImageView icon;
		private TextView name;
		private TextView dateModified;
		private TextView type;
		private TextView details;
	}

}
