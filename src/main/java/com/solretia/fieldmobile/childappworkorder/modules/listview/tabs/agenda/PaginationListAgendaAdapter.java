/*
 * Adapter for a sectioned, paginated work-order list with a pinned header. It flattens an ordered
 * list of WorkOrderSection into one run of positions. mSize caches the total, and getItem, the
 * section lookups and header binding all walk the sections while summing each section's count.
 * replaceWorkorders swaps in new data and tells the base adapter whether more pages may follow.
 * onNextPageRequested asks the owning fragment for items starting at mSize. Row binding hides
 * signature and POI data according to flags read once from the configuration in the constructor.
 */
package com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.agenda;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.foound.widget.AmazingAdapter;
import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;
import com.solretia.fieldmobile.childappworkorder.data_access.model.ListWorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.enums.WorkorderAssignmentType;
import com.solretia.fieldmobile.childappworkorder.data_access.model.enums.WorkorderPriorityColorEnum;
import com.solretia.fieldmobile.childappworkorder.data_access.model.enums.WorkorderSendingStatusEnum;
import com.solretia.fieldmobile.childappworkorder.helpers.FragmentsHelper;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigTab;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigurationData;
import com.solretia.fieldmobile.childappworkorder.model.enums.WorkorderStatusType;
import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler_;
import com.solretia.fieldmobile.childappworkorder.modules.listview.WorkOrderSection;
import com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.WorkordersListItemOnClickListener;
import com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.WorkordersListItemOnClickListener_;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;

import java.util.ArrayList;

public class PaginationListAgendaAdapter
		extends AmazingAdapter {

	//region variables
	private ViewHolderItem viewHolder;

	/**
	 * Supplies the activity, context and resources, and is asked to load the next page.
	 */
	private OrderlistListAgendaFragment mOwner;
	private ArrayList<WorkOrderSection> mWorkorderSections;
	private boolean mDistanceIsVisible;
	/**
	 * Sum of getNrOfWorkOrders over all sections. It must be recomputed whenever
	 * mWorkorderSections changes, or getCount will disagree with getItem.
	 */
	private int mSize;

	/**
	 * Applied to the distance text on every bind. notifyDistancesColorChanged updates it.
	 */
	private int mDistancesTextViewColor = Color.RED;

    private boolean mHasErrors;

	private static final String TAG = PaginationListAgendaAdapter.class.getSimpleName();

	WorkOrderDatabaseManager mDatabaseManager;

	/**
	 * Both flags start false and are changed only by checkSectionsAvailability.
	 */
	private boolean hasSignatureSection;
	private boolean hasPoiSection;

	private WorkordersListItemOnClickListener mWorkordersListItemOnClickListener;
	private SharedPreferencesOperations mSharedPreferences;
	//endregion

	public PaginationListAgendaAdapter(String moduleId, OrderlistListAgendaFragment owner,
			final ArrayList<WorkOrderSection> items) {
		mOwner = owner;
		// A null list becomes an empty one so the section loops never dereference null.
		if (items == null) {
			mWorkorderSections = new ArrayList<>();
		} else {
			mWorkorderSections = items;
		}

        mDatabaseManager = WorkOrderDatabaseManager_.getInstance_(owner.getActivity());
		mWorkordersListItemOnClickListener = WorkordersListItemOnClickListener_.getInstance_(owner.getActivity());
		mWorkordersListItemOnClickListener.setModuleId(moduleId);

		// Must run after mWorkorderSections is assigned, because it sums that list.
		computeNumberOfWorkOrdersInList();

		//region check if we have signatures and pois
		ConfigurationData configuration = ConfigurationHandler_.getInstance_(mOwner.getActivity()).getConfig();
		checkSectionsAvailability(configuration);
		//endregion
	}

	private void checkSectionsAvailability(ConfigurationData configuration) {
		// With no configuration, both signature and POI data are shown.
		if (configuration == null) {
			hasSignatureSection = true;
			hasPoiSection = true;
		} else {
			//check work order details
			ConfigTab tab = configuration.getTab("details");

			//check signature tab
			tab = configuration.getTab("signature");
			// If the tab is missing the flag keeps its previous value, which is false when called
			// from the constructor.
			if (tab != null) { hasSignatureSection = tab.hasSection("sign");}

			//check pois
			tab = configuration.getTab("header");
			if (tab != null) {hasPoiSection = tab.hasSection("header_poi");}
		}
	}

	@Override
	public int getCount() {
		return mSize;
	}

	@Override
	public ListWorkOrderDataObject getItem(int position) {
		ListWorkOrderDataObject item = null;

		int currentPos = 0;

		// Example: sections of 3 and 2 items, position 4. The first section fails (4 < 3 is false)
		// and currentPos becomes 3. The second passes (4 < 5), so it returns item 4 - 3 = 1.
		// Positions at or beyond the total return null.
		for(WorkOrderSection wo : mWorkorderSections){
			if(position < (currentPos + wo.getNrOfWorkOrders())){
				item = wo.getItem(position - currentPos); // return the item
				return item;
			}
			currentPos+= wo.getNrOfWorkOrders();
		}

		return item;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not stay with a work order when the list is
		// replaced.
		return position;
	}

	@Override
	protected void onNextPageRequested(int page) {
        // The page number is ignored. The count already loaded serves as the offset for the next
        // request.
        mOwner.askForNextListItems(mSize);
	}

	//region setting sections headers (heading views)
	@Override
	protected void bindSectionHeader(View view, int position,
	                                 boolean displaySectionHeader) {
		// The header is hidden, not left alone, when not requested, so a recycled row never keeps
		// another section's title.
		if (displaySectionHeader) {
			WorkOrderSection date = getSectionForWorkorderAtPosition(position);
			view.findViewById(R.id.header).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.header)).setText(date.getViewText());
			OverrideFonts.overrideFonts(mOwner.getActivity(), view.findViewById(R.id.header));
		} else {
			view.findViewById(R.id.header).setVisibility(View.GONE);
		}
	}

	private WorkOrderSection getSectionForWorkorderAtPosition(int position) {

		int currentPos = 0;

		for(WorkOrderSection wo : mWorkorderSections){
			if(position < (currentPos + wo.getNrOfWorkOrders())){
				return wo;
			}
			currentPos += wo.getNrOfWorkOrders();
		}
		// Past the last item, a placeholder section titled "-" is returned, so callers never
		// receive null.
		return new WorkOrderSection("-", "-", new ArrayList<>(), false);
	}
	//endregion setting headers(views) for sections

	//region populating the list with work order items
	@Override
	public View getAmazingView(int position, View convertView, ViewGroup parent) {

		// New rows are inflated once, their views cached in a holder stored as the tag. Recycled
		// rows reuse that holder.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mOwner.getContext()
					.getApplicationContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.workorder_orderlist_agenda_row_item, parent,
					false);
			viewHolder = new ViewHolderItem();
			viewHolder.orderlistRowItemFirstRow = (TextView) convertView.findViewById(
					R.id.orderlistRowItemFirstRow);

			viewHolder.orderlistRowItemSecondRow = (TextView) convertView.findViewById(
					R.id.orderlistRowItemSecondRow);
			viewHolder.orderlistRowItemDistance = (TextView) convertView.findViewById(
					R.id.orderlistRowItemDistance);

			viewHolder.orderlistRowItemThirdRow = (TextView) convertView.findViewById(
					R.id.orderlistRowItemThirdRow);

			viewHolder.orderlistWorkOrderColor = (TextView) convertView.findViewById(
					R.id.orderlistWorkOrderColor);

			viewHolder.orderlistUserAssignmentType = (TextView) convertView.findViewById(
					R.id.orderlistRowItemFourthRow);

			viewHolder.orderlistRowItemFifthRow = (TextView) convertView.findViewById(
					R.id.orderlistRowItemFifthRow);

			viewHolder.orderlistRowItemSubTypeName = (TextView) convertView.findViewById(
					R.id.orderlistRowItemSixthRow);

			viewHolder.orderlistWorkOrderPriority = (TextView) convertView.findViewById(
					R.id.orderlistWorkOrderPriority);

			viewHolder.orderlistWorkOrderPriorityContainer = (LinearLayout) convertView.findViewById(
					R.id.orderlistWorkOrderPriorityContainer);

			viewHolder.rowItemClickableArea = (LinearLayout) convertView.findViewById(
					R.id.rowItemClickableArea);

			viewHolder.rowItemClickableArea.setClickable(true);
			// Every row shares the same click listener instance.
			viewHolder.rowItemClickableArea.setOnClickListener(mWorkordersListItemOnClickListener);

			viewHolder.rowItemSendingInProgressArea = convertView.findViewById(R.id.rowItemSendingInProgressArea);
			viewHolder.rowItemSendingInProgressArea.setClickable(true);
			viewHolder.rowItemSendingInProgressIV = (ImageView) convertView.findViewById(R.id.rowItemSendingInProgressIV);

            viewHolder.rowItemErrorIcon  = (ImageView) convertView.findViewById(R.id.rowItemErrorImage);

			viewHolder.orderlistRowItemSignedIcon = (ImageView) convertView.findViewById(
					R.id.orderlistWorkOrderSignedIcon);

			viewHolder.rowItemChangesAvailableIndicator = convertView.findViewById(
					R.id.rowItemChangesAvailableIndicator);

			viewHolder.rowItemRoot = convertView.findViewById(R.id.rowItemRoot);

			viewHolder.otherInfoArea = convertView.findViewById(R.id.otherInfoArea);

			convertView.setTag(viewHolder);

			OverrideFonts.overrideFonts(mOwner.getActivity(), convertView);
		} else {
			viewHolder = (ViewHolderItem) convertView.getTag();
		}

		ListWorkOrderDataObject item = getItem(position);

		//region distance
		if (mDistanceIsVisible) {
			viewHolder.orderlistRowItemDistance.setVisibility(View.VISIBLE);
		} else {
			viewHolder.orderlistRowItemDistance.setVisibility(View.GONE);
		}

		// Set on every bind so a changed color reaches existing rows after notifyDataSetChanged.
		viewHolder.orderlistRowItemDistance.setTextColor(mDistancesTextViewColor);
		//endregion distance

		//region row fields
		if (item != null) {
			viewHolder.orderlistRowItemFirstRow.setText(item.getListFirstRowText());

			// Without the POI section, the second row is blanked rather than hidden, so the row
			// keeps its layout.
			if (hasPoiSection) {
				viewHolder.orderlistRowItemSecondRow.setText(item.getListSecondRowText());
			} else {
				viewHolder.orderlistRowItemSecondRow.setText("");
			}

			viewHolder.orderlistRowItemThirdRow.setText(item.getFormattedTimeForList());

			// set the assignment type text
			viewHolder.orderlistUserAssignmentType.setText(
					WorkorderAssignmentType.getEnumItem(item.getLoggedUserAssignmentTypeId())
					                       .getListDescriptionResId());

			// show sign icon
			if (hasSignatureSection && item.isWorkOrderSigned()) {
				viewHolder.orderlistRowItemSignedIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.orderlistRowItemSignedIcon.setVisibility(View.INVISIBLE);
			}

			// Status text appears only when the status type is marked explicitly shown and the
			// sending status is not one that statusNeedToBeDisplayed excludes. Color.parseColor
			// throws IllegalArgumentException on an unparseable color string.
			if(WorkorderStatusType.getEnumItem(item.getWorkOrderStatusCode()).isExplicitlyShown() &&
					statusNeedToBeDisplayed(item.getSendingStatus()) ) {
				viewHolder.orderlistRowItemFifthRow.setText(item.getWorkOrderStatusName());
				viewHolder.orderlistRowItemFifthRow.setTextColor(Color.parseColor(item.getWorkorderStatusColor()));
				viewHolder.orderlistRowItemFifthRow.setVisibility(View.VISIBLE);
			} else {
				viewHolder.orderlistRowItemFifthRow.setVisibility(View.GONE);
			}

			viewHolder.orderlistRowItemSubTypeName.setText(item.getWorkOrderSubtypeName());

			viewHolder.orderlistWorkOrderColor.setBackgroundColor(item.getLabelColor());

			// get the sending in progress icon resource id
			int imageRes = FragmentsHelper.getSendingInProgressImageRes(item.getSendingStatus());

			// -1 from the helper means no icon exists for this sending status.
			if (imageRes != -1 && progressIconNeedToBeDisplayed(item.getSendingStatus())) {
				viewHolder.rowItemSendingInProgressArea.setVisibility(View.VISIBLE);
				viewHolder.rowItemSendingInProgressIV.setImageResource(imageRes);
			} else {
				viewHolder.rowItemSendingInProgressArea.setVisibility(View.GONE);
			}

            // One database check runs per bind. Any exception there counts as "no errors".
            if(workorderHasErrors(item.getWorkOrderExternalId())){
                viewHolder.rowItemErrorIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rowItemErrorIcon.setVisibility(View.GONE);
            }

			viewHolder.otherInfoArea.setVisibility(View.VISIBLE);
			viewHolder.orderlistWorkOrderPriority.setText(Integer.toString(item.getWorkorderPriority()));

			viewHolder.orderlistWorkOrderPriorityContainer.setBackgroundColor(Color.parseColor(
					WorkorderPriorityColorEnum.getPriorityColorForDisplay(item.getWorkorderPriority())));

			// The work order's external id is stored on the area that carries the shared click
			// listener.
			viewHolder.rowItemClickableArea.setTag(item.getWorkOrderExternalId());

			// Both branches set the background and the indicator, because recycled rows would
			// otherwise keep the previous item's highlight.
			if (item.hasUpdates()) {
				viewHolder.rowItemRoot.setBackgroundColor(mOwner.getResources()
				                                                               .getColor(R.color.workorder_changes_available_bg_color));
				viewHolder.rowItemChangesAvailableIndicator.setVisibility(View.VISIBLE);
			} else {
				viewHolder.rowItemRoot.setBackgroundColor(mOwner.getResources().getColor(R.color.workorder_orderlist_bg_color));
				viewHolder.rowItemChangesAvailableIndicator.setVisibility(View.INVISIBLE);
			}

			if (item.getDistanceToWorkOrderLocation() != null) {
				// Example: 3.456 shows as "3.46 km". The format uses the default locale, so the
				// decimal separator can be a comma. A missing distance shows "0.00 km".
				viewHolder.orderlistRowItemDistance.setText(String.format("%.2f km", item.getDistanceToWorkOrderLocation()));
			} else {
				viewHolder.orderlistRowItemDistance.setText("0.00 km");
			}
		}
		//endregion row fields

		return convertView;
	}
	//endregion populating list views

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// The header view is cast directly, so it must be a TextView.
		TextView lSectionHeader = (TextView) header;
		lSectionHeader.setText(getSectionForWorkorderAtPosition(position).getViewText());
		OverrideFonts.overrideFonts(mOwner.getActivity(), lSectionHeader);
	}

	@Override
	public int getPositionForSection(int section) {
		// The index is clamped into range. With no sections it becomes -1, nothing matches, and 0
		// is returned.
		if (section < 0) section = 0;
		if (section >= mWorkorderSections.size())
			section = mWorkorderSections.size() - 1;

		int firstElementPosition = 0;
		int index = 0;

		// Example: section sizes 3, 2 and 4, section 2 gives 3 + 2 = 5, the flat position of its
		// first item.
		for(WorkOrderSection wo : mWorkorderSections){
			if (section == index) {
				return firstElementPosition;
			}
			firstElementPosition += wo.getNrOfWorkOrders();
			index++;
		}

		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Positions beyond the last item map to section 0.
		int i = 0;
		int currentPos = 0;
		for(WorkOrderSection wo : mWorkorderSections){
			if(position < (currentPos + wo.getNrOfWorkOrders())){
				return i;
			}
			currentPos += wo.getNrOfWorkOrders();
			i++;
		}
		return 0;
	}

	/**
	 * Only toggles visibility of the distance text. It takes effect on the next bind.
	 */
	public void enableSortByDistance(boolean isSorted) {
		mDistanceIsVisible = isSorted;
	}

	@Override
	public Object[] getSections() {
		// One title per section, in list order, matching the indexes used by
		// getPositionForSection.
		String[] sections = new String[mWorkorderSections.size()];

		int i = 0;
		for(WorkOrderSection wo : mWorkorderSections){
			sections[i] = wo.getViewText();
			i++;
		}

		return sections;
	}

    public void replaceWorkorders(final ArrayList<WorkOrderSection> withList, final boolean isFirstSet, final int totalNrRecords){

        // The given list is used as is, not copied. Null becomes empty.
        mWorkorderSections = withList != null ? withList : new ArrayList<>();

        computeNumberOfWorkOrdersInList();

        boolean couldHaveMorePages = false;
        // Example: 20 loaded of 45 total means more pages may follow. 45 of 45 means no more
        // pages.
        if(mSize < totalNrRecords){
            couldHaveMorePages = true;
        }

        // Views refresh before the paging state is updated.
        notifyDataSetChanged();

		if(couldHaveMorePages){
            notifyMayHaveMorePages();
        } else {
            notifyNoMorePages();
        }

    }

	public void notifyDistancesColorChanged(int color) {
		mDistancesTextViewColor = color;
		// Posted to the UI thread so the color can be changed from any thread.
		mOwner.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				notifyDataSetChanged();
			}
		});
	}

	private void computeNumberOfWorkOrdersInList(){
		int nrItems = 0;
		// Guards against null, although the constructor and replaceWorkorders both assign a
		// non-null list.
		if(mWorkorderSections != null){
			for(WorkOrderSection wo : mWorkorderSections){
				nrItems += wo.getNrOfWorkOrders();
			}
		}

		mSize = nrItems;
	}

	/**
	 * A failed lookup prints its stack trace and counts as no errors, so one bad query does not
	 * break row binding.
	 */
	private boolean workorderHasErrors(String externalID){
        boolean workorderHasErrors = false;
        try {
            workorderHasErrors = mDatabaseManager.workorderHasErrors(externalID);
        } catch (Exception e){
            e.printStackTrace();
        }
        return workorderHasErrors;
    }

	/**
	 * Hides the status text for three sending states. SENDING_STOP_MSG is in this set but not in
	 * progressIconNeedToBeDisplayed's.
	 */
	public boolean statusNeedToBeDisplayed(int sendingStatus){
		return sendingStatus != WorkorderSendingStatusEnum.STOP_MSG_SENT_AWAITING_CONFIRMATION.getStatusId() &&
				sendingStatus != WorkorderSendingStatusEnum.TAKE_MSG_SENT_AWAITING_CONFIRMATION.getStatusId() &&
				sendingStatus != WorkorderSendingStatusEnum.SENDING_STOP_MSG.getStatusId();

	}

	/**
	 * Hides the progress icon for five awaiting-confirmation states. The icon is still subject to
	 * the -1 resource check.
	 */
	public boolean progressIconNeedToBeDisplayed(int sendingStatus){
		return sendingStatus != WorkorderSendingStatusEnum.STOP_MSG_SENT_AWAITING_CONFIRMATION.getStatusId() &&
				sendingStatus != WorkorderSendingStatusEnum.TAKE_MSG_SENT_AWAITING_CONFIRMATION.getStatusId() &&
				sendingStatus != WorkorderSendingStatusEnum.START_MSG_SENT_AWAITING_CONFIRMATION.getStatusId() &&
				sendingStatus != WorkorderSendingStatusEnum.SIGN_MSG_SENT_AWAITING_CONFIRMATION.getStatusId() &&
				sendingStatus != WorkorderSendingStatusEnum.REALIZE_MSG_SENT_AWAITING_CONFIRMATION.getStatusId();
	}

	/**
	 * Holds the views of one inflated row. It is stored as that row's tag so recycling skips
	 * repeated findViewById calls.
	 */
	static class ViewHolderItem {
		TextView orderlistRowItemFirstRow;
		TextView orderlistRowItemSecondRow;
		TextView orderlistRowItemThirdRow;
		TextView orderlistRowItemFifthRow;

		TextView orderlistRowItemDistance;

		TextView orderlistWorkOrderColor;

		TextView orderlistUserAssignmentType;

		TextView orderlistRowItemSubTypeName;

		TextView orderlistWorkOrderPriority;
		LinearLayout orderlistWorkOrderPriorityContainer;

		View rowItemSendingInProgressArea;
		ImageView rowItemSendingInProgressIV;

        ImageView rowItemErrorIcon;

		ImageView orderlistRowItemSignedIcon;

		View rowItemChangesAvailableIndicator;

		LinearLayout rowItemClickableArea;

		View rowItemRoot;

		View otherInfoArea;
	}
}
