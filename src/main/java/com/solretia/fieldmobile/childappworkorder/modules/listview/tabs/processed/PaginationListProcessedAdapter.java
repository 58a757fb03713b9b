package com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.processed;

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
import com.solretia.fieldmobile.childappworkorder.helpers.DateTimeHelper;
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
import java.util.Calendar;
import java.util.Iterator;

/**
 * Paginated-list-processed adapter. Displays the workorders of the processed tab grouped in sections.
 */
public class PaginationListProcessedAdapter extends AmazingAdapter {

    private static final String TAG = "PaginationListProgressAdapter";


    // reference to the fragment that contains current adapter
    private OrderlistListProcessedFragment mOwner;
	// this list of workorders represent current fd_workorder list that is displayed. By collecting the number of
	// workorder items in every section, the adapter can compute the actual items in list.
	private ArrayList<WorkOrderSection> mWorkorderSections;
    // later will hold the db manager to allow fast access to current workorder error status
    WorkOrderDatabaseManager mDatabaseManager;
	// how many items are in the workorders list
	private int mSize;
	// the color to be used for text view
	private int mDistancesTextViewColor = Color.RED;
	// flag for distances visibility
	private boolean mDistanceIsVisible;
	// flag for errors availability
	private boolean mHasErrors;
    // flag if this tabs has poi section displayed inside
    private boolean hasPoiSection;
    // flag to see if the signature section is available
    private boolean hasSignatureSection;
    // on click listener for list item
    private WorkordersListItemOnClickListener mWorkordersListItemOnClickListener;
    // shared preferences access
    private SharedPreferencesOperations mSharedPreferences;
    // the view holder for the processed - progress list item view
    private ViewHolderItem viewHolder;

    public PaginationListProcessedAdapter(String moduleId, OrderlistListProcessedFragment owner, ArrayList<WorkOrderSection> items) {
        mOwner = owner;
        if (items == null) {
            mWorkorderSections = new ArrayList<>();
        } else {
            mWorkorderSections = items;
        }
        mDatabaseManager = WorkOrderDatabaseManager_.getInstance_(owner.getActivity());

        // prepare the on click listener
        mWorkordersListItemOnClickListener = WorkordersListItemOnClickListener_.getInstance_(owner.getActivity());
        mWorkordersListItemOnClickListener.setModuleId(moduleId);
        // compute the initial status of the adapter
        computeNumberOfWorkOrdersInList();
        // The configuration is read once at construction. Later configuration changes are not
        // picked up by this adapter.
        checkSectionsAvailability(
                ConfigurationHandler_.getInstance_(mOwner.getActivity()).getConfig());
    }

    /**
     * Check if the signature and poi sections exist in the configuration
     *
     */
    private void checkSectionsAvailability(ConfigurationData configuration) {
        // Without a configuration, both sections are shown. With a configuration, a missing tab
        // leaves the flag at its default of false.
        if (configuration == null) {
            // set default values ( we will show them )
            hasSignatureSection = true;
            hasPoiSection = true;
        } else {
            // handle the detail tab that can exists or not
            configuration.getTab("details");
            // check if the signature tab exists, if not, the signature section stays unavailable
            ConfigTab configTab = configuration.getTab("signature");
            if (configTab != null) {
                hasSignatureSection = configTab.hasSection("sign");
            }
            // check if the header tab exists in configuration, if not the poi stays hidden
            configTab = configuration.getTab("header");
            if (configTab != null) {
                hasPoiSection = configTab.hasSection("header_poi");
            }
        }
    }

    @Override
	public int getCount() {
		// This is the cached total across all sections. It is only updated by
		// computeNumberOfWorkOrdersInList().
		return mSize;
	}

    @Override
	public ListWorkOrderDataObject getItem(int position) {
		// this algorithm is using the array list holding workorder sections, while keeping the global position
		// of an workorder item
		int currentPos = 0;
		// Walks the sections, adding up their sizes to map a global position to a section-local
		// index. With sections of 3 and 5 items, position 4 falls in the second section at index
		// 1. Positions at or past the total return null.
		for (WorkOrderSection wo : mWorkorderSections) {
			if (position < currentPos + wo.getNrOfWorkOrders()) {
				return wo.getItem(position - currentPos);
			} else {
				currentPos += wo.getNrOfWorkOrders();
			}
		}
		return null;
	} 

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
	protected void onNextPageRequested(int page) {
		// ask for new records
		mOwner.askForNextListItems(mSize);
	}

	@Override
	protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
		if (displaySectionHeader) {
			WorkOrderSection date = getSectionForWorkorderAtPosition(position);
			view.findViewById(R.id.header).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.header)).setText(date.getViewText());
            OverrideFonts.overrideFonts(mOwner.getActivity(), view.findViewById(R.id.header));
		} else {
			view.findViewById(R.id.header).setVisibility(View.GONE);
		}
	}

	/**
	 * Called whenever bindSectionHeader() needs to determine the undelying data for this position. We either get the
	 * section containing the position or a placeholder section in case we could not find it.
	 * 
	 * @param position
	 *            The global position to query the section for.
	 * @return The section in the <code>List</code> or a placeholder section
	 */
	private WorkOrderSection getSectionForWorkorderAtPosition(int position) {
		int currentPos = 0;
		for (WorkOrderSection wo : mWorkorderSections) {
			if (position < currentPos + wo.getNrOfWorkOrders()) {
				return wo;
			} else {
				currentPos += wo.getNrOfWorkOrders();
			}
		}
		// A "-" placeholder is returned so the header binders never receive null for a position
		// outside the sections.
		return new WorkOrderSection("-", "-", new ArrayList<ListWorkOrderDataObject>(), false);
	}

	@Override
	public View getAmazingView(int position, View convertView, ViewGroup parent) {
		// The views are inflated once per recycled row. The shared click listener is attached only
		// here, so it must identify the row through the tag set on rowItemClickableArea for each
		// bind.
		if (convertView == null) {
            LayoutInflater inflater =(LayoutInflater)mOwner.getContext().getApplicationContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.workorder_orderlist_processed_row_item, parent, false);
			viewHolder = new ViewHolderItem();
			viewHolder.orderListRowItemFirstRow = (TextView) convertView.findViewById(R.id.orderlistRowItemFirstRow);
			viewHolder.orderListRowItemSecondRow = (TextView) convertView.findViewById(R.id.orderlistRowItemSecondRow);
			viewHolder.orderListRowItemDistance = (TextView) convertView.findViewById(R.id.orderlistRowItemDistance);
			viewHolder.orderListRowItemThirdRow = (TextView) convertView.findViewById(R.id.orderlistRowItemThirdRow);
			viewHolder.orderListWorkOrderColor = (TextView) convertView.findViewById(R.id.orderlistWorkOrderColor);
			viewHolder.orderListUserAssignmentType = (TextView) convertView.findViewById(R.id.orderlistRowItemFourthRow);
			viewHolder.orderListRowItemSubTypeName = (TextView) convertView.findViewById(R.id.orderlistRowItemSixthRow);
			viewHolder.orderListRowItemEmployeeName = (TextView) convertView.findViewById(R.id.orderlistRowItemEmployeeName);
            viewHolder.orderListRowItemFifthRow = (TextView) convertView.findViewById(R.id.orderlistRowItemFifthRow);
            viewHolder.orderListWorkOrderPriority = (TextView) convertView.findViewById(R.id.orderlistWorkOrderPriority);
            viewHolder.orderListWorkOrderPriorityContainer = (LinearLayout) convertView.findViewById(R.id.orderlistWorkOrderPriorityContainer);
			viewHolder.rowItemClickableArea = (LinearLayout) convertView.findViewById(R.id.rowItemClickableArea);
			viewHolder.rowItemClickableArea.setClickable(true);
			viewHolder.rowItemClickableArea.setOnClickListener(mWorkordersListItemOnClickListener);
            viewHolder.rowItemSendingInProgressArea = convertView.findViewById(R.id.rowItemSendingInProgressArea);
			viewHolder.rowItemSendingInProgressArea.setClickable(true);
			viewHolder.rowItemSendingInProgressIV = (ImageView) convertView.findViewById(R.id.rowItemSendingInProgressIV);
			viewHolder.rowItemErrorIcon = (ImageView) convertView.findViewById(R.id.rowItemErrorImage);
            viewHolder.orderListRowItemSignedIcon = (ImageView) convertView.findViewById(R.id.orderlistWorkOrderSignedIcon);
            viewHolder.rowItemChangesAvailableIndicator = convertView.findViewById(R.id.rowItemChangesAvailableIndicator);
            viewHolder.rowItemRoot = convertView.findViewById(R.id.rowItemRoot);
            viewHolder.otherInfoArea = convertView.findViewById(R.id.otherInfoArea);

			convertView.setTag(viewHolder);
            OverrideFonts.overrideFonts(mOwner.getActivity(), convertView);
		} else {
			viewHolder = (ViewHolderItem) convertView.getTag();
		}


		final ListWorkOrderDataObject item = getItem(position);

		// set distance visibility
		if (mDistanceIsVisible) {
			viewHolder.orderListRowItemDistance.setVisibility(View.VISIBLE);
		} else {
			viewHolder.orderListRowItemDistance.setVisibility(View.GONE);
		}
		// set distance color
		viewHolder.orderListRowItemDistance.setTextColor(mDistancesTextViewColor);

		// When no item maps to the position, only the distance visibility and color are applied.
		if (item != null) {
			viewHolder.orderListRowItemFirstRow.setText(item.getListFirstRowText());

            if (hasPoiSection) {
                viewHolder.orderListRowItemSecondRow.setText(item.getListSecondRowText());
            } else {
                // The text is cleared rather than left alone so a recycled row does not show
                // another item's second row.
                viewHolder.orderListRowItemSecondRow.setText("");
            }

			// retrieve from item the date
			Calendar planedStartDateInMillis = Calendar.getInstance();
			Calendar planedEndDateInMillis = Calendar.getInstance();
			planedStartDateInMillis.setTimeInMillis(item.getStartDateInMillis());
			planedEndDateInMillis.setTimeInMillis(item.getEndDateInMillis());

			// Actual start and end times take precedence over the planned ones, each chosen
			// independently.
			viewHolder.orderListRowItemThirdRow.setText(DateTimeHelper.getFormatedTimeForProcessedTab(
					item.getActualStartTime() != null ? item.getActualStartTime() : planedStartDateInMillis,
					item.getActualEndTime() != null ? item.getActualEndTime() : planedEndDateInMillis));

			viewHolder.orderListUserAssignmentType.setText(
					WorkorderAssignmentType.getEnumItem(item.getLoggedUserAssignmentTypeId())
					.getListDescriptionResId());

            // just show the signature icon if the tab is available and fd_workorder is signed
            if (hasSignatureSection && item.isWorkOrderSigned()) {
                viewHolder.orderListRowItemSignedIcon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's space so the row layout does not shift between signed
                // and unsigned items.
                viewHolder.orderListRowItemSignedIcon.setVisibility(View.INVISIBLE);
            }

            // The status is shown only when its type is explicitly shown and the sending status is
            // not one excluded by statusNeedToBeDisplayed().
            if (WorkorderStatusType.getEnumItem(item.getWorkOrderStatusCode()).isExplicitlyShown()
                    && statusNeedToBeDisplayed(item.getSendingStatus())) {
                viewHolder.orderListRowItemFifthRow.setText(item.getWorkOrderStatusName());
                // Color.parseColor() throws IllegalArgumentException for a string it cannot parse.
                viewHolder.orderListRowItemFifthRow.setTextColor(Color.parseColor(item.getWorkorderStatusColor()));
                viewHolder.orderListRowItemFifthRow.setVisibility(View.VISIBLE);
            } else {
                // hide the status
                viewHolder.orderListRowItemFifthRow.setVisibility(View.GONE);
            }

			viewHolder.orderListRowItemSubTypeName.setText(item.getWorkOrderSubtypeName());
			viewHolder.orderListRowItemEmployeeName.setText(item.getEmployeeName());
			viewHolder.orderListWorkOrderColor.setBackgroundColor(item.getLabelColor());

            // prepare the sending in progress icon if needed
			final int sendingStatusResId = FragmentsHelper.getSendingInProgressImageRes(item.getSendingStatus());

            // we have fd_workorder sending in progress
            if (sendingStatusResId != -1 && progressIconNeedToBeDisplayed(item.getSendingStatus())) {
                viewHolder.rowItemSendingInProgressArea.setVisibility(View.VISIBLE);
                // set the proper image resource
                viewHolder.rowItemSendingInProgressIV.setImageResource(sendingStatusResId);
            } else {
                viewHolder.rowItemSendingInProgressArea.setVisibility(View.GONE);
            }

			// the current fd_workorder has error ?
			if (workorderHasErrors(item.getWorkOrderExternalId())) {
				viewHolder.rowItemErrorIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.rowItemErrorIcon.setVisibility(View.GONE);
			}

            // workorder priority
            viewHolder.otherInfoArea.setVisibility(View.VISIBLE);
            viewHolder.orderListWorkOrderPriority.setText(Integer.toString(item.getWorkorderPriority()));
            // The priority color string is also parsed with Color.parseColor(), so the same
            // parsing rule applies.
            viewHolder.orderListWorkOrderPriorityContainer.setBackgroundColor(Color.parseColor(WorkorderPriorityColorEnum.getPriorityColorForDisplay(item.getWorkorderPriority())));


			// The workorder external id is stored as the tag so the shared click listener can tell
			// which row was tapped. It must be reset on every bind because rows are recycled.
			viewHolder.rowItemClickableArea.setTag(item.getWorkOrderExternalId());

            // colorize the row item in case that workorder has updates
            if (item.hasUpdates()) {
                // Both branches set the background so recycled rows do not keep the changes
                // highlight.
                viewHolder.rowItemRoot.setBackgroundColor(
                        mOwner.getResources().getColor(R.color.workorder_changes_available_bg_color));
                viewHolder.rowItemChangesAvailableIndicator.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rowItemRoot.setBackgroundColor(
                        mOwner.getResources().getColor(R.color.workorder_orderlist_bg_color));
                viewHolder.rowItemChangesAvailableIndicator.setVisibility(View.INVISIBLE);
            }


			if (item.getDistanceToWorkOrderLocation() != null) {
				// String.format() uses the default locale, so the decimal separator follows it.
				// For example, 3.456 becomes "3.46 km" in an English locale.
				viewHolder.orderListRowItemDistance.setText(String.format("%.2f km",
						item.getDistanceToWorkOrderLocation()));
			} else {
				viewHolder.orderListRowItemDistance.setText("0.00 km");
			}
		}

		return convertView;
	}

	/**
	 * This method will update the pinned view if necessary
	 */
	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		TextView lSectionHeader = (TextView) header;
		WorkOrderSection lSection = getSectionForWorkorderAtPosition(position);
		lSectionHeader.setText(lSection.getViewText());
        OverrideFonts.overrideFonts(mOwner.getActivity(), lSectionHeader);
	}

	/**
	 * Looks in the {@link #mWorkorderSections} for the given section index and returns the global position of
	 * its first item.
	 * 
	 * @param section
	 *            The section index we want to know the position for.
	 * @return The global position to the first occurance of this sections labeled item.
	 */
	@Override
	public int getPositionForSection(int section) {
		// The section index is clamped into range. With sections of 3 and 5 items, section 1 and
		// any index above it both give 3. On an empty list the clamp yields -1, the loop never
		// matches, and 0 is returned.
		if (section < 0)
			section = 0;
		if (section >= mWorkorderSections.size())
			section = mWorkorderSections.size() - 1;
		int firstElementPosition = 0;
		int i = 0;
		for (WorkOrderSection wo : mWorkorderSections) {
			if (section == i) {
				return firstElementPosition;
			}
			firstElementPosition += wo.getNrOfWorkOrders();
			i++;
		}

		return 0;
	}

	/**
	 * Looks in the {@link #mWorkorderSections} for the section the given global position falls into and returns the
	 * section index.
	 * 
	 * @param position
	 *            The global position we want to know the section string index for.
	 * @return The global section position.
	 */
	@Override
	public int getSectionForPosition(int position) {
		// A position past the last item maps to section 0, not the last section.
		int currentPos = 0;
		int i = 0;
		for (WorkOrderSection wo : mWorkorderSections) {
			if (position < currentPos + wo.getNrOfWorkOrders()) {
				return i;
			} else {
				currentPos += wo.getNrOfWorkOrders();
			}
			i++;
		}
		return 0;
	}

	/**
	 * This only sets the flag. It takes effect at the next rebind, since no refresh is triggered
	 * here.
	 */
	public void enableSortByDistance(boolean isSorted) {
		mDistanceIsVisible = isSorted;
	}

	/**
	 * Retrieve the elements from {@link #mWorkorderSections} and convert them to a string array for easy access by another class.
	 * 
	 * @return The string array holding all section strings.
	 */
	@Override
	public Object[] getSections() {
		// The array order matches the section indices used by getPositionForSection() and
		// getSectionForPosition().
		String[] res = new String[mWorkorderSections.size()];
        int i = 0;

		for (WorkOrderSection wo : mWorkorderSections) {
			res[i] = wo.getViewText();
			i++;
		}

		return res;
	}

	/**
	 * Update all data structures with the list of workorders received. This is the whole set of workorders for current tab, 
	 * not just what this tab receive
	 * @param withList
	 */
	public void replaceWorkorders(ArrayList<WorkOrderSection> withList, boolean isFirstSet, int totalNrRecords) {

		// A null list is treated as empty. The size must be recomputed before
		// notifyDataSetChanged(), because getCount() returns the cached mSize. For example, 30
		// loaded of 45 total still allows more pages, while 45 of 45 stops paging.
		mWorkorderSections = withList == null ? new ArrayList<WorkOrderSection>() : withList;
		computeNumberOfWorkOrdersInList();
		boolean couldHaveMorePages = false;
		if (mSize < totalNrRecords) {
			couldHaveMorePages = true;
		}
		notifyDataSetChanged();
		if (couldHaveMorePages) {
			notifyMayHaveMorePages();
		} else {
			notifyNoMorePages();
		}
	}

	public void notifyDistancesColorChanged(int color) {
		mDistancesTextViewColor = color;
		final AmazingAdapter finalAdapter = this;
		// The refresh is posted to the UI thread so this method can be called from any thread.
		mOwner.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				finalAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Update internal variable size.
	 */
	private void computeNumberOfWorkOrdersInList() {
		// A null section list yields a size of 0.
		int nrItems = 0;
		if (mWorkorderSections != null) {
			for (WorkOrderSection wo : mWorkorderSections) {
				nrItems += wo.getNrOfWorkOrders();
			}
		}
		mSize = nrItems;
	}


	/**
	 * Check if this workorder has commit errors
	 * 
	 * @param externalID
	 * @return
	 */
	private boolean workorderHasErrors(String externalID) {
		boolean hasErrors = false;
		try {
			hasErrors = mDatabaseManager.workorderHasErrors(externalID);
		} catch(Exception e){
			e.printStackTrace();
            hasErrors = false;
		}
		return hasErrors;
	}

	/**
	 * The status text is hidden for stop messages that are being sent or awaiting confirmation,
	 * and for take messages awaiting confirmation.
	 */
	public boolean statusNeedToBeDisplayed(int sendingSatus) {
		return sendingSatus != WorkorderSendingStatusEnum.STOP_MSG_SENT_AWAITING_CONFIRMATION.getStatusId() &&
				sendingSatus != WorkorderSendingStatusEnum.TAKE_MSG_SENT_AWAITING_CONFIRMATION.getStatusId() &&
				sendingSatus != WorkorderSendingStatusEnum.SENDING_STOP_MSG.getStatusId();
	}

	/**
	 * Unlike statusNeedToBeDisplayed(), SENDING_STOP_MSG still shows the icon. The start, sign and
	 * realize awaiting-confirmation states hide it.
	 */
	public boolean progressIconNeedToBeDisplayed(int sendingSatus) {
		return	sendingSatus != WorkorderSendingStatusEnum.STOP_MSG_SENT_AWAITING_CONFIRMATION.getStatusId() &&
				sendingSatus != WorkorderSendingStatusEnum.TAKE_MSG_SENT_AWAITING_CONFIRMATION.getStatusId() &&
                sendingSatus != WorkorderSendingStatusEnum.START_MSG_SENT_AWAITING_CONFIRMATION.getStatusId() &&
                sendingSatus != WorkorderSendingStatusEnum.SIGN_MSG_SENT_AWAITING_CONFIRMATION.getStatusId() &&
        		sendingSatus != WorkorderSendingStatusEnum.REALIZE_MSG_SENT_AWAITING_CONFIRMATION.getStatusId();

	}


    /**
     * containing the mandatory information displayed on the list view
     */
    static class ViewHolderItem {
        TextView orderListRowItemFirstRow;
        TextView orderListRowItemSecondRow;
        TextView orderListRowItemThirdRow;
        TextView orderListRowItemFifthRow;
        TextView orderListWorkOrderColor;
        TextView orderListUserAssignmentType;
        TextView orderListRowItemDistance;
        ImageView orderListRowItemSignedIcon;
        TextView orderListRowItemSubTypeName;
        TextView orderListRowItemEmployeeName;
        TextView orderListWorkOrderPriority;
        LinearLayout orderListWorkOrderPriorityContainer;
        LinearLayout rowItemClickableArea;
        ImageView rowItemSendingInProgressIV;
        View rowItemSendingInProgressArea;
        View rowItemChangesAvailableIndicator;
        ImageView rowItemErrorIcon;
        View rowItemRoot;
        View otherInfoArea;
    }
}
