/*
 * List adapter that shows open work orders grouped into sections, with paging and pinned section
 * headers. The sections are flattened into one run of positions: getItem, getPositionForSection
 * and getSectionForPosition all walk the section list and add up each section's work-order count.
 * mSize caches that total and must be recomputed whenever the section list changes, which the
 * constructor and replaceWorkorders do. The owning fragment provides context, resources and
 * next-page loading. Row binding reads item fields and adds an error flag looked up in the
 * database for each row.
 */
package com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.open;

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
import com.solretia.fieldmobile.childappworkorder.helpers.FragmentsHelper;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigTab;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigurationData;
import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler_;
import com.solretia.fieldmobile.childappworkorder.modules.listview.WorkOrderSection;
import com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.WorkordersListItemOnClickListener;
import com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.WorkordersListItemOnClickListener_;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;

import java.util.ArrayList;

public class PaginationListOpenAdapter extends AmazingAdapter {

    WorkOrderDatabaseManager mDatabaseManager;

    private static final String TAG = "PaginationListOpenAdapter";

    private int mSize;
    private ArrayList<WorkOrderSection> mWorkorderSections;
    private OrderlistListOpenFragment mOwner;
    private WorkordersListItemOnClickListener mWorkordersListItemOnClickListener;
    /**
     * Set by enableSortByDistance; controls whether the distance text is shown on each row.
     */
    private Boolean mDistanceIsVisible = false;
    private int mDistancesTextViewColor = Color.RED;
    /**
     * Stays false when a configuration exists but has no "header" tab; set to true only when there
     * is no configuration at all.
     */
    private boolean hasPoiSection;
    private boolean mHasErrors;

    public PaginationListOpenAdapter(String moduleId, OrderlistListOpenFragment owner,
                                     ArrayList<WorkOrderSection> items) {
        super();

        mOwner = owner;

        if (items == null) {
            mWorkorderSections = new ArrayList<WorkOrderSection>();
        } else {
            mWorkorderSections = items;
        }

        mDatabaseManager = WorkOrderDatabaseManager_.getInstance_(owner.getActivity());

        mWorkordersListItemOnClickListener = WorkordersListItemOnClickListener_
                .getInstance_(owner.getActivity());
        mWorkordersListItemOnClickListener.setModuleId(moduleId);
        // Must run after mWorkorderSections is assigned, because getCount returns the cached
        // mSize.
        computeNumberOfWorkOrdersInList();

        checkSectionsAvailability(ConfigurationHandler_.getInstance_(mOwner.getActivity()).getConfig());
    }

    /**
     * With no configuration the POI line is shown. Otherwise only the "header" tab decides:
     * hasPoiSection copies whether that tab has a "header_poi" section.
     */
    private void checkSectionsAvailability(ConfigurationData configuration) {
        if (configuration == null){
            this.hasPoiSection = true;
        } else {
            ConfigTab tabConf = configuration.getTab("details");
            tabConf = configuration.getTab("signature");
            tabConf = configuration.getTab("header");
            if (tabConf != null) {
                this.hasPoiSection = tabConf.hasSection("header_poi");
            }
        }
    }

    @Override
    public int getCount() {
        return mSize;
    }

    /**
     * Finds the section that holds the flat position and then the offset within it. For example,
     * with sections of 3 and 2 orders, position 4 skips the first section (4 < 3 fails, running
     * total 3) and returns index 1 of the second. Returns null when the position is past the last
     * order.
     */
    @Override
    public ListWorkOrderDataObject getItem(int position) {
        int currentPos = 0;
        ListWorkOrderDataObject item = null;
        for (WorkOrderSection wo : mWorkorderSections) {
            if (position < (currentPos + wo.getNrOfWorkOrders())) {
                item = wo.getItem(position - currentPos);
                break;
            }
            currentPos += wo.getNrOfWorkOrders();
        }

        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Passes the count of orders already loaded, not the page number, to the owner.
     */
    @Override
    protected void onNextPageRequested(int page) {
        mOwner.askForNextListItems(mSize);
    }

    @Override
    protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {

        if (displaySectionHeader) {
            view.findViewById(R.id.header).setVisibility(View.VISIBLE);
            OverrideFonts.overrideFonts(mOwner.getActivity(), view.findViewById(R.id.header));
        } else {
            view.findViewById(R.id.header).setVisibility(View.GONE);
        }
    }

    /**
     * Uses the view-holder pattern. A new row is inflated, its child views are cached in a
     * ViewHolderItem stored as the row's tag, and fonts are overridden once. A recycled row reuses
     * the holder from its tag, so every field that can differ between items must be set again
     * below.
     */
    @Override
    public View getAmazingView(int position, View convertView, ViewGroup parent) {
        ViewHolderItem viewHolder;
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) mOwner.getContext()
                    .getApplicationContext().getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.workorder_orderlist_open_row_item,
                    parent, false);

            viewHolder = new ViewHolderItem();
            viewHolder.orderlistRowItemFirstRow = (TextView) convertView
                    .findViewById(R.id.orderlistRowItemFirstRow);
            viewHolder.orderlistRowItemSecondRow = (TextView) convertView
                    .findViewById(R.id.orderlistRowItemSecondRow);

            viewHolder.orderlistRowItemDistance = (TextView) convertView.findViewById(R.id.orderlistRowItemDistance);
            viewHolder.orderlistWorkOrderColor = (TextView) convertView.findViewById(R.id.orderlistWorkOrderColor);
            viewHolder.orderlistUserAssignmentType = (TextView) convertView
                    .findViewById(R.id.orderlistRowItemFourthRow);
            viewHolder.orderlistWorkOrderSybtype = (TextView) convertView
                    .findViewById(R.id.orderlistRowItemSixthRow);
            viewHolder.rowItemClickableArea = (LinearLayout) convertView.findViewById(R.id.rowItemClickableArea);
            viewHolder.rowItemClickableArea.setClickable(true);
            // One listener instance is shared by every row; the clicked view's tag tells rows
            // apart.
            viewHolder.rowItemClickableArea.setOnClickListener(mWorkordersListItemOnClickListener);
            viewHolder.rowItemChangesAvailableIndicator = convertView.findViewById(R.id.rowItemChangesAvailableIndicator);
            viewHolder.rowItemSendingInProgressArea = convertView.findViewById(R.id.rowItemSendingInProgressArea);
            viewHolder.rowItemSendingInProgressArea.setClickable(true);
            viewHolder.rowItemSendingInProgressIV = (ImageView) convertView.findViewById(R.id.rowItemSendingInProgressIV);
            viewHolder.rowItemRoot = convertView.findViewById(R.id.rowItemRoot);
            viewHolder.orderlistWorkOrderPriority = (TextView) convertView.findViewById(R.id.orderlistWorkOrderPriority);
            viewHolder.orderlistWorkOrderPriorityContainer = (LinearLayout) convertView.findViewById(R.id.orderlistWorkOrderPriorityContainer);
            viewHolder.rowItemErrorIcon = (ImageView) convertView.findViewById(R.id.rowItemErrorImage);
            viewHolder.otherInfoArea = convertView.findViewById(R.id.otherInfoArea);

            convertView.setTag(viewHolder);

            OverrideFonts.overrideFonts(mOwner.getActivity(), convertView);
        } else {
            viewHolder = (ViewHolderItem) convertView.getTag();
        }

        ListWorkOrderDataObject item = getItem(position);

        // Distance visibility and colour are applied even when no item exists for the position.
        if (mDistanceIsVisible) {
            viewHolder.orderlistRowItemDistance.setVisibility(View.VISIBLE);
        } else {
            viewHolder.orderlistRowItemDistance.setVisibility(View.GONE);
        }

        viewHolder.orderlistRowItemDistance.setTextColor(mDistancesTextViewColor);

        if (item != null) {
            viewHolder.orderlistRowItemFirstRow.setText(item.getListFirstRowText());

            // The second row text is cleared rather than left as is, because a recycled row may
            // still hold an earlier item's text.
            if (hasPoiSection) {
                viewHolder.orderlistRowItemSecondRow.setText(item.getListSecondRowText());
            } else {
                viewHolder.orderlistRowItemSecondRow.setText("");
            }

            viewHolder.orderlistUserAssignmentType.setText(WorkorderAssignmentType
                    .getEnumItem(item.getLoggedUserAssignmentTypeId()).getListDescriptionResId());

            viewHolder.orderlistWorkOrderSybtype.setText(item.getWorkOrderSubtypeName());

            viewHolder.orderlistWorkOrderColor.setBackgroundColor(item.getLabelColor());

            // A result of -1 means no sending-status image, which hides the whole in-progress
            // area.
            int sendingStatusResId = FragmentsHelper.getSendingInProgressImageRes(item.getSendingStatus());
            if (sendingStatusResId != -1){
                viewHolder.rowItemSendingInProgressArea.setVisibility(View.VISIBLE);
                viewHolder.rowItemSendingInProgressIV.setImageResource(sendingStatusResId);
            } else {
                viewHolder.rowItemSendingInProgressArea.setVisibility(View.GONE);
            }

            // Runs a database lookup each time a row is bound; a failing lookup counts as no
            // errors.
            if (workorderHasErrors(item.getWorkOrderExternalId())) {
                viewHolder.rowItemErrorIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rowItemErrorIcon.setVisibility(View.GONE);
            }

            viewHolder.otherInfoArea.setVisibility(View.VISIBLE);

            viewHolder.orderlistWorkOrderPriority.setText(Integer.toString(item.getWorkorderPriority()));
            viewHolder.orderlistWorkOrderPriorityContainer.setBackgroundColor(Color.parseColor(
                    WorkorderPriorityColorEnum.getPriorityColorForDisplay(item.getWorkorderPriority())
            ));


            // The external id stored here is what the shared click listener receives through the
            // clicked view.
            viewHolder.rowItemClickableArea.setTag(item.getWorkOrderExternalId());

            // The background and indicator are set in both branches so that a recycled row does
            // not keep the highlight of an updated order.
            if (item.hasUpdates()) {
                viewHolder.rowItemRoot.setBackgroundColor(mOwner.getResources().getColor(R.color.workorder_changes_available_bg_color));
                viewHolder.rowItemChangesAvailableIndicator.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rowItemRoot.setBackgroundColor(mOwner.getResources().getColor(R.color.workorder_orderlist_bg_color));
                viewHolder.rowItemChangesAvailableIndicator.setVisibility(View.INVISIBLE);
            }

            if (item.getDistanceToWorkOrderLocation() != null) {
                // Uses the default locale, so 3.456 shows as "3.46 km" in an English locale; a
                // missing distance shows "0.00 km".
                viewHolder.orderlistRowItemDistance.setText(String.format("%.2f km", item.getDistanceToWorkOrderLocation()));
            } else {
                viewHolder.orderlistRowItemDistance.setText("0.00 km");
            }
        }

        return convertView;
    }

    public void enableSortByDistance(boolean isSorted) {
        mDistanceIsVisible = isSorted;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        TextView lSectionHeader = (TextView) header;
        OverrideFonts.overrideFonts(mOwner.getActivity(), lSectionHeader);
    }

    /**
     * Can be called from any thread; the refresh is posted to the activity's UI thread.
     */
    public void notifyDistancesColorChanged(int color) {
        mDistancesTextViewColor = color;

        mOwner.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getPositionForSection(int section) {
        // Out-of-range section indexes are clamped to the first or last section
        int i = 0;
        // With an empty section list, section ends up as -1 after both clamps, the loop matches
        // nothing, and the method returns 0.
        if (section < 0) {
            section = 0;
        }

        if (section >= mWorkorderSections.size()) {
            section = mWorkorderSections.size() - 1;
        }

        int currentElementPosition = 0;
        // Adds up the sizes of earlier sections: with sections of 3 and 2, section 1 starts at
        // position 3.
        for (WorkOrderSection wo : mWorkorderSections) {
            if (section == i) {
                return currentElementPosition;
            }
            currentElementPosition += wo.getNrOfWorkOrders();
            i++;
        }

        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        int currentElementPosition = 0;
        int i = 0;
        // Positions past the last order fall through and map to section 0.
        for (WorkOrderSection wo : mWorkorderSections) {
            if (position < (currentElementPosition + wo.getNrOfWorkOrders())) {
                return i;
            }
            currentElementPosition += wo.getNrOfWorkOrders();
            i++;
        }
        return 0;
    }

    /**
     * Section labels are listed in section order, one per section, from each section's view text.
     */
    @Override
    public Object[] getSections() {
        String[] sections = new String[mWorkorderSections.size()];
        int i = 0;

        for (WorkOrderSection wo : mWorkorderSections) {
            sections[i] = wo.getViewText();
            i++;
        }

        return sections;
    }

    /**
     * A null list becomes an empty one. The size is recomputed before notifying, so the list asks
     * for the new count.
     */
    public void replaceWorkorders(ArrayList<WorkOrderSection> withList,
                                  boolean isFirstSet, int totalNrRecords) {
        if (withList == null) {
            mWorkorderSections = new ArrayList<WorkOrderSection>();
        } else {
            mWorkorderSections = withList;
        }

        computeNumberOfWorkOrdersInList();

        boolean couldHaveMorePages = false;
        // More pages are possible only while fewer orders are loaded than the reported total: 20
        // loaded of 45 keeps paging on, and 45 of 45 turns it off.
        if (mSize < totalNrRecords) {
            couldHaveMorePages = true;
        }

        // The data refresh is signalled before the paging state changes.
        notifyDataSetChanged();

        if (couldHaveMorePages) {
            notifyMayHaveMorePages();
        } else {
            notifyNoMorePages();
        }
    }

    private void computeNumberOfWorkOrdersInList() {
        int nrItems = 0;
        if (mWorkorderSections != null) {
            for (WorkOrderSection wo : mWorkorderSections) {
                nrItems += wo.getNrOfWorkOrders();
            }
        }

        mSize = nrItems;
    }

    static class ViewHolderItem {
        TextView orderlistRowItemFirstRow;
        TextView orderlistRowItemSecondRow;
        TextView orderlistRowItemDistance;
        TextView orderlistWorkOrderColor;
        TextView orderlistUserAssignmentType;
        TextView orderlistWorkOrderSybtype;
        LinearLayout rowItemClickableArea;
        View rowItemChangesAvailableIndicator;
        LinearLayout orderlistWorkOrderPriorityContainer;
        View rowItemSendingInProgressArea;
        ImageView rowItemSendingInProgressIV;
        View rowItemRoot;
        TextView orderlistWorkOrderPriority;
        ImageView rowItemErrorIcon;
        View otherInfoArea;
    }

    /**
     * Any exception from the database is printed and treated as no errors, so binding a row does
     * not fail.
     */
    private boolean workorderHasErrors(String workOrderExternalId) {
        try {
            return mDatabaseManager.workorderHasErrors(workOrderExternalId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
