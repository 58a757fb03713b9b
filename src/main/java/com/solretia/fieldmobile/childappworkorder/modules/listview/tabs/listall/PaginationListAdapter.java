/*
 * Flattens a list of WorkOrderSection objects into one run of positions for a sectioned, paged
 * list view. Positions count work orders only: a position is mapped to its section and item by
 * walking the sections and subtracting their sizes, and mSize caches the total. Which parts of
 * each row's status text appear is decided once in the constructor from the configuration. When
 * the list reaches its end, onNextPageRequested asks the owning fragment for more rows from offset
 * mSize, and replaceWorkorders takes the new list and tells the view whether more pages may
 * follow.
 */
package com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.listall;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.foound.widget.AmazingAdapter;
import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.data_access.model.ListWorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.helpers.FragmentsHelper;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigTab;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigurationData;
import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler_;
import com.solretia.fieldmobile.childappworkorder.modules.listview.WorkOrderSection;
import com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.WorkordersListItemOnClickListener;
import com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.WorkordersListItemOnClickListener_;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;
import com.solretia.fieldmobile.modulecommon.customviews.WarningToast;

import java.util.ArrayList;

public class PaginationListAdapter extends AmazingAdapter
{
   private static final String TAG = "PaginationListAdapter";
   /**
    * All three flags start false and are only set in checkSectionsAvailability, which runs once
    * from the constructor.
    */
   private boolean hasTimeTrackingSection;
   private boolean hasSignatureSection;
   private boolean hasPoiSection;

   /* package */ static class ViewHolderItem
   {
      TextView orderlistRowItemFirstRow;
      TextView orderlistRowItemSecondRow;
      TextView orderlistRowItemThirdRow;
      TextView orderlistWorkOrderColor;
      TextView orderlistStatus;
      LinearLayout rowItemClickableArea;
      View rowItemSendingInProgressArea;
      ImageView rowItemSendingInProgressIV;
      View rowItemChangesAvailableIndicator;
      View rowItemRoot;
      ImageView rowItemWarningIcon;
      View otherInfoArea;
   }

   private OrderlistListFragment mOwner;
   private ArrayList<WorkOrderSection> mWorkorderSections;
   private WorkordersListItemOnClickListener mWorkordersListItemOnClickListener;
   /**
    * Total work orders across all sections. It must be recomputed whenever mWorkorderSections
    * changes, because getCount and the next-page offset read it.
    */
   private int mSize;

   public PaginationListAdapter(String moduleId, OrderlistListFragment owner, ArrayList<WorkOrderSection> items)
   {
      mOwner = owner;
      if (items == null)
      {
         mWorkorderSections = new ArrayList<>();
      }
      else
      {
         // The caller's list is kept by reference, so it is the same list the fragment holds.
         mWorkorderSections = items;
      }

      // A single listener serves every row; each row's clickable area carries that work order's
      // external id as its tag.
      mWorkordersListItemOnClickListener =
            WorkordersListItemOnClickListener_.getInstance_(owner.getActivity());
      mWorkordersListItemOnClickListener.setModuleId(moduleId);

      computeNumberOfWorkOrdersInList();

      checkSectionsAvailability(
            ConfigurationHandler_.getInstance_(mOwner.getActivity()).getConfig());
   }

   private void checkSectionsAvailability(ConfigurationData configuration)
   {
      ConfigTab configTab;

      // Without a configuration every part of the status text is shown. With one, a missing tab
      // leaves its flag false.
      if (configuration == null)
      {
         hasTimeTrackingSection = true;
         hasSignatureSection = true;
         hasPoiSection = true;
      }
      else
      {
         configTab = configuration.getTab("details");

         if (configTab != null)
         {
            hasTimeTrackingSection =
                  configTab.hasSection("time tracking");
         }

         configTab = configuration.getTab("signature");

         if (configTab != null)
         {
            hasSignatureSection =
                  configTab.hasSection("sign");
         }

         configTab = configuration.getTab("header");

         if (configTab != null)
         {
            hasPoiSection =
                  configTab.hasSection("header_poi");
         }
      }
   }

   @Override public int getCount()
   {
      return mSize;
   }

   /**
    * Walks the sections, subtracting the sizes of those passed. With sizes 3, 2 and 4, position 4
    * fails 4<3, moves currentPos to 3, then passes 4<5, giving item 1 of the second section. A
    * position past the end returns null.
    */
   @Override public ListWorkOrderDataObject getItem(int position)
   {
      int currentPos = 0;

      for (WorkOrderSection wo : mWorkorderSections)
      {
         if (position < currentPos + wo.getNrOfWorkOrders())
         {
            return wo.getItem(position - currentPos);
         }
         else
         {
            currentPos += wo.getNrOfWorkOrders();
         }
      }

      return null;
   }

   @Override public long getItemId(int position)
   {
      // The id is just the position, so ids do not follow a work order when the list is replaced.
      return position;
   }

   @Override protected void onNextPageRequested(int page)
   {
      // The page number is unused; the offset is the number of work orders already loaded.
      mOwner.askForNextListItems(mSize);
   }

   @Override
   protected void bindSectionHeader(View view, int position, boolean displaySectionHeader)
   {
      if (displaySectionHeader)
      {
         WorkOrderSection date = getSectionForWorkorderAtPosition(position);
         view.findViewById(R.id.header).setVisibility(View.VISIBLE);
         ((TextView) view.findViewById(R.id.header)).setText(date.getViewText());

         OverrideFonts.overrideFonts(mOwner.getActivity(), view.findViewById(R.id.header));
      }
      else
      {
         view.findViewById(R.id.header).setVisibility(View.GONE);
      }
   }

   /**
    * Same walk as getItem, but it returns the section. Positions past the end get a placeholder
    * section with "-" texts, so that header binding never gets null.
    */
   private WorkOrderSection getSectionForWorkorderAtPosition(int position)
   {
      int currentPos = 0;

      for (WorkOrderSection wo : mWorkorderSections)
      {
         if (position < currentPos + wo.getNrOfWorkOrders())
         {
            return wo;
         }
         else
         {
            currentPos += wo.getNrOfWorkOrders();
         }
      }

      return new WorkOrderSection("-", "-", new ArrayList<ListWorkOrderDataObject>(), false);
   }

   @Override
   public View getAmazingView(int position, View convertView, ViewGroup parent)
   {
      final ViewHolderItem viewHolder;

      if (convertView == null)
      {
         LayoutInflater inflater = (LayoutInflater) mOwner.getContext()
               .getApplicationContext()
               .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         convertView =
               inflater.inflate(R.layout.workorder_orderlist_row_item, parent, false);

         viewHolder = new ViewHolderItem();
         viewHolder.orderlistRowItemFirstRow =
               (TextView) convertView.findViewById(R.id.orderlistRowItemFirstRow);
         viewHolder.orderlistRowItemSecondRow =
               (TextView) convertView.findViewById(R.id.orderlistRowItemSecondRow);
         viewHolder.orderlistRowItemThirdRow =
               (TextView) convertView.findViewById(R.id.orderlistRowItemThirdRow);
         viewHolder.orderlistWorkOrderColor =
               (TextView) convertView.findViewById(R.id.orderlistWorkOrderColor);
         viewHolder.orderlistStatus = (TextView) convertView.findViewById(R.id.orderlistRowItemFourthRow);
         viewHolder.rowItemClickableArea =
               (LinearLayout) convertView.findViewById(R.id.rowItemClickableArea);
         viewHolder.rowItemClickableArea.setClickable(true);
         viewHolder.rowItemClickableArea.setOnClickListener(mWorkordersListItemOnClickListener);
         viewHolder.rowItemSendingInProgressArea =
               convertView.findViewById(R.id.rowItemSendingInProgressArea);
         viewHolder.rowItemSendingInProgressArea.setClickable(true);
         viewHolder.rowItemSendingInProgressIV =
               (ImageView) convertView.findViewById(R.id.rowItemSendingInProgressIV);
         viewHolder.rowItemChangesAvailableIndicator =
               convertView.findViewById(R.id.rowItemChangesAvailableIndicator);
         viewHolder.rowItemRoot = convertView.findViewById(R.id.rowItemRoot);
         viewHolder.rowItemWarningIcon = (ImageView) convertView.findViewById(R.id.rowItemWarningIV);
         // A final copy, so the click listener keeps this row's holder.
         final ViewHolderItem item = viewHolder;
         viewHolder.rowItemWarningIcon.setOnClickListener(new View.OnClickListener()
         {
            WarningToast mToast;
            int iconWidth;
            int iconHeight;
            int[] warningIconLocation;

            @Override public void onClick(View view)
            {
               // The toast and icon size are created on the first click and reused, while the
               // icon's screen position is read on every click because the row may have scrolled.
               if(mToast == null)
               {
                  mToast = WarningToast.makeText(
                        mOwner.getActivity(), R.string.workorder_txt_synchronization_issue_warning,
                        Toast.LENGTH_SHORT);
                  iconWidth = item.rowItemWarningIcon.getWidth();
                  iconHeight = item.rowItemWarningIcon.getHeight();
                  warningIconLocation = new int[2];
               }

               item.rowItemWarningIcon.getLocationOnScreen(warningIconLocation);

               // Places the toast just below the icon: its top on screen plus its height, with the
               // icon width as the horizontal offset from the right.
               final int offsetY = warningIconLocation[1] + iconHeight;

               mToast.setGravity(Gravity.TOP | Gravity.RIGHT, iconWidth, offsetY);
               mToast.show();
            }
         });
         viewHolder.otherInfoArea = convertView.findViewById(R.id.otherInfoArea);

         convertView.setTag(viewHolder);

         OverrideFonts.overrideFonts(mOwner.getActivity(), convertView);
      }
      else
      {
         viewHolder = (ViewHolderItem) convertView.getTag();
      }

      ListWorkOrderDataObject item = getItem(position);
      // A null item leaves a recycled row showing its previous contents.
      if (item != null)
      {
         viewHolder.orderlistRowItemFirstRow.setText(item.getListFirstRowText());
         if(hasPoiSection)
         {
            viewHolder.orderlistRowItemSecondRow.setText(item.getListSecondRowText());
         }
         else
         {
            // Cleared explicitly because a recycled row may still show another order's second row.
            viewHolder.orderlistRowItemSecondRow.setText("");
         }
         viewHolder.orderlistRowItemThirdRow.setText(item.getFormattedTimeForList());

         // Example: with both flags on, the text is "status, signed-text". With only the signature
         // flag, it is the signed or not-signed text alone. With neither flag, it is empty.
         StringBuilder sb = new StringBuilder();
         if(hasTimeTrackingSection)
         {
            sb.append(item.getWorkOrderStatusName());
         }

         if(hasSignatureSection && hasTimeTrackingSection)
         {
            sb.append(", ");
         }

         if(hasSignatureSection)
         {
            if(item.isWorkOrderSigned())
            {
               sb.append(mOwner.getString(R.string.workorder_txt_workorder_signed));
            }
            else
            {
               sb.append(mOwner.getString(R.string.workorder_txt_workorder_not_signed));
            }
         }

         viewHolder.orderlistStatus.setText(sb.toString());
         viewHolder.orderlistWorkOrderColor.setBackgroundColor(item.getLabelColor());

         // A result of -1 means there is no sending-status image to show.
         int sendingStatusResId = FragmentsHelper.getSendingInProgressImageRes(item.getSendingStatus());
         boolean isOtherInfoAvailable = false;
         if (sendingStatusResId != -1)
         {
            viewHolder.rowItemSendingInProgressArea.setVisibility(View.VISIBLE);
            viewHolder.rowItemSendingInProgressIV.setImageResource(sendingStatusResId);
            isOtherInfoAvailable = true;
         }
         else
         {
            viewHolder.rowItemSendingInProgressArea.setVisibility(View.GONE);
         }

         if (item.hasSyncIssues())
         {
            viewHolder.rowItemWarningIcon.setVisibility(View.VISIBLE);
            isOtherInfoAvailable = true;
         }
         else
         {
            viewHolder.rowItemWarningIcon.setVisibility(View.GONE);
         }

         // The extra info area is shown only when the sending image or the warning icon is
         // visible.
         viewHolder.otherInfoArea.setVisibility(isOtherInfoAvailable? View.VISIBLE : View.GONE);

         viewHolder.rowItemClickableArea.setTag(item.getWorkOrderExternalId());

         if (item.hasUpdates())
         {
            viewHolder.rowItemRoot.setBackgroundColor(
                  mOwner.getResources().getColor(R.color.workorder_changes_available_bg_color));
            viewHolder.rowItemChangesAvailableIndicator.setVisibility(View.VISIBLE);
         }
         else
         {
            viewHolder.rowItemRoot.setBackgroundColor(
                  mOwner.getResources().getColor(R.color.workorder_orderlist_bg_color));
            // INVISIBLE rather than GONE keeps the indicator's space, so rows stay the same shape
            // either way.
            viewHolder.rowItemChangesAvailableIndicator.setVisibility(View.INVISIBLE);
         }
      }

      return convertView;
   }

   public void configurePinnedHeader(View header, int position, int alpha) {
      TextView sectionHeader = (TextView) header;
      sectionHeader.setText(getSectionForWorkorderAtPosition(position).getViewText());

      OverrideFonts.overrideFonts(mOwner.getActivity(), sectionHeader);
   }

   /**
    * The section is clamped into range, then the sizes of earlier sections are summed. With sizes
    * 3, 2 and 4, section 2 maps to position 5. An empty list clamps the section to -1, the loop
    * does not run, and the result is 0.
    */
   public int getPositionForSection(int section) {
      if (section < 0) section = 0;
      if (section >= mWorkorderSections.size()) section = mWorkorderSections.size() - 1;

      int firstElementPosition = 0;
      int i = 0;

      for (WorkOrderSection wo : mWorkorderSections)
      {
         if (section == i)
         {
            return firstElementPosition;
         }
         else
         {
            firstElementPosition += wo.getNrOfWorkOrders();
         }

         i++;
      }

      return 0;
   }

   /**
    * With sizes 3, 2 and 4, position 4 is in section 1; positions past the end fall back to
    * section 0.
    */
   public int getSectionForPosition(int position)
   {
      int currentPos = 0;
      int i = 0;

      for (WorkOrderSection wo : mWorkorderSections)
      {
         if (position < currentPos + wo.getNrOfWorkOrders())
         {
            return i;
         }
         else
         {
            currentPos += wo.getNrOfWorkOrders();
         }
         i++;
      }

      return 0;
   }

   /**
    * One header text per section, in list order, which matches the indexes of
    * getPositionForSection.
    */
   public Object[] getSections()
   {
      String[] sections = new String[mWorkorderSections.size()];
      int i = 0;

      for (WorkOrderSection wo : mWorkorderSections)
      {
         sections[i] = wo.getViewText();
         i++;
      }

      return sections;
   }

   public void replaceWorkorders(
         ArrayList<WorkOrderSection> withList, boolean isFirstSet, int totalNrRecords)
   {
      // A null list is replaced with an empty one, so that the later loops can run.
      mWorkorderSections = withList == null ? new ArrayList<WorkOrderSection>() : withList;

      computeNumberOfWorkOrdersInList();

      // Example: 20 orders loaded out of 35 total leaves more pages, while 35 out of 35 ends
      // paging. The size is recomputed first so that this comparison uses the new list.
      boolean couldHaveMorePages = mSize < totalNrRecords;
      notifyDataSetChanged();

      if (couldHaveMorePages)
      {
         notifyMayHaveMorePages();
      }
      else {
         notifyNoMorePages();
      }
   }

   private void computeNumberOfWorkOrdersInList ()
   {
      int nrItems = 0;
      if(mWorkorderSections != null)
      {
         for (WorkOrderSection wo : mWorkorderSections)
         {
            nrItems += wo.getNrOfWorkOrders();
         }
      }

      mSize = nrItems;
   }
}
