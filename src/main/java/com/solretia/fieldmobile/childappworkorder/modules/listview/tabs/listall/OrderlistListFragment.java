/*
 * Shows all work orders as a sectioned, paged list and keeps it in step with data that arrives
 * asynchronously. On a fresh start onCreate asks the data provider for offset 0. Results come back
 * on the main thread as an OrdelistTabDataRetrievedEvent through EventBus, and replaceList hands
 * the sections to the PaginationListAdapter, which requests further pages through
 * askForNextListItems. The section list, the first visible position and the scrolled-to-today flag
 * are saved in the instance state and read back in onCreate. After each view setup or new first
 * page, scrollTheList moves either to the restored position or to the first section for today.
 */
package com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.listall;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.foound.widget.AmazingListView;
import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.model.enums.DatabaseOperationType;
import com.solretia.fieldmobile.childappworkorder.modules.listview.WorkOrderSection;
import com.solretia.fieldmobile.childappworkorder.modules.listview.data.OrdelistTabData;
import com.solretia.fieldmobile.childappworkorder.modules.listview.events.OrdelistTabDataRetrievedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.BaseOrderlistFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class OrderlistListFragment extends BaseOrderlistFragment
{
   /**
    * Identifies this tab both in provider requests and in incoming events; events carrying another
    * tab id are ignored.
    */
   public static final int TAB_ID = 1;
   private static final String TAG = "OrderlistListFragment";
   private View mView;
   private ArrayList<WorkOrderSection> mList;
   private AmazingListView mListView;
   private PaginationListAdapter mAdapter;
   /**
    * True only between onActivityCreated and the next onCreateView. While it is false, replaceList
    * replaces mList but leaves the adapter alone, and the next setupList builds the adapter from
    * that list.
    */
   private boolean mIsActivityCreated;
   /**
    * Null means there is no restored position, so scrollTheList scrolls to today instead. It is
    * only set from saved state and cleared once applied, so only the first scroll after a restore uses it.
    */
   private Integer mScrollPosition;
   /**
    * Set once the automatic scroll to today's section has run, so later pages do not jump back to
    * it; a new first set clears it again.
    */
   private boolean mScrolledToToday;

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      // Registered for the fragment's whole life rather than its view's life, so the event handler
      // must itself check that a view and activity exist.
      EventBus.getDefault().register(this);

      if (savedInstanceState != null)
      {
         // The cast relies on the bundle holding the list that onSaveInstanceState wrote under
         // this key.
         mList =
               (ArrayList<WorkOrderSection>) savedInstanceState.getSerializable(
                     "WorkOrder_OrdersListTabs_All_ListItems");
         // With a default of 0, a restored fragment always has a non-null scroll position, so its
         // first scroll goes there instead of to today.
         mScrollPosition = savedInstanceState.getInt("WorkOrder_OrdersListTabs_All_ListPosition", 0);
         mScrolledToToday = savedInstanceState.getBoolean("WorkOrder_OrdersListTabs_All_ScrolledToToday", false);
      }
      else
      {
         // Starts with an empty list so setupList has something to hand the adapter before the
         // first page arrives. refreshData needs mDataProvider, which the subclass sets before
         // calling this method.
         mList = new ArrayList<>();
         refreshData();
      }
   }

   @Override
   public View onCreateView(
         LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      logDebugMessage("onCreateView");

      inflateView(inflater, container);
      // setupList looks the list up inside mView, so inflation has to come first.
      setupList(savedInstanceState);

      // A new view starts out without an activity; this flag turns true only in onActivityCreated.
      mIsActivityCreated = false;

      return mView;
   }

   private void inflateView(LayoutInflater inflater, ViewGroup container)
   {
      mView = inflater.inflate(R.layout.workorder_fragment_orderlist_list, container, false);
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState)
   {
      logDebugMessage("onActivityCreated");
      super.onActivityCreated(savedInstanceState);

      mIsActivityCreated = true;
   }

   @Override
   public void onSaveInstanceState(Bundle outState)
   {
      super.onSaveInstanceState(outState);

      outState.putSerializable("WorkOrder_OrdersListTabs_All_ListItems", mList);
      // Prefers the live first visible row. With no view it falls back to a restored position that
      // was not yet applied, or to 0, so a second save without a view keeps the position.
      outState.putInt("WorkOrder_OrdersListTabs_All_ListPosition",
            mListView != null ? mListView.getFirstVisiblePosition() : (mScrollPosition != null ? mScrollPosition : 0));
      outState.putBoolean("WorkOrder_OrdersListTabs_All_ScrolledToToday", mScrolledToToday);
   }

   @Override
   public void onDestroy()
   {
      super.onDestroy();
      EventBus.getDefault().unregister(this);
   }

   /**
    * Builds the list view with a loading view, a pinned header, an empty view and an adapter over
    * mList, then applies the pending scroll.
    */
   private void setupList(Bundle savedInstanceState)
   {
      mListView = (AmazingListView) mView.findViewById(R.id.orderlistListFragmentWorkorderList);
      mListView.setLoadingView(
            ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                  R.layout.workorder_loading_view, null));
      mListView.setPinnedHeaderView(
            LayoutInflater.from(getActivity())
                  .inflate(R.layout.workorder_orderlist_row_item_header, mListView, false));
      LayoutInflater inflater =
            (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View emptyView = inflater.inflate(R.layout.workorder_empty_view, null);
      TextView listEmptyViewTV = (TextView) emptyView.findViewById(R.id.listEmptyView);
      // A module id containing "police" gets the alternative empty-list text.
      listEmptyViewTV.setText(
            mModuleId.contains(
                  "police")? R.string.workorder_secondary_txt_orderlist_list_empty :
                  R.string.workorder_txt_orderlist_list_empty);
      ((ViewGroup) mListView.getParent()).addView(emptyView);
      mListView.setEmptyView(emptyView);

      mAdapter = new PaginationListAdapter(mModuleId, this, mList);

      mListView.setAdapter(mAdapter);

      scrollTheList();
   }

   @MainThread
   @UiThread(propagation = UiThread.Propagation.REUSE)
   void replaceList(ArrayList<WorkOrderSection> withList, boolean isFirstSet, int totalNrRecords)
   {
      mList = withList;

      if (mIsActivityCreated)
      {
         if (mAdapter != null)
         {
            mAdapter.replaceWorkorders(withList, isFirstSet, totalNrRecords);
         }
         else
         {
            mAdapter = new PaginationListAdapter(mModuleId, this, withList);
            mListView.setAdapter(mAdapter);
         }

         // A new first page means a fresh list, so the next scrollTheList aims for today again.
         if (isFirstSet)
         {
            mScrolledToToday = false;
         }

         scrollTheList();
      }
   }

   /**
    * Positions count work orders only, not headers. For example, with sections of 3 and 2 orders
    * before today's section, the target is 5: the list jumps to 4, then smooth-scrolls to 5. When
    * today's section is first or absent, nothing moves and mScrolledToToday stays false, so the
    * next call tries again.
    */
   private void scrollTheList()
   {
      if (mListView == null || mList == null || mList.isEmpty())
      {
         return;
      }

      if (mScrollPosition != null)
      {
         mListView.setSelection(mScrollPosition);
         mScrollPosition = null;
      }
      else if (!mScrolledToToday)
      {
         int positionToScrollTo = 0;

         for (WorkOrderSection section : mList)
         {
            if (section.isForToday())
            {
               if (positionToScrollTo > 0)
               {
                  final int pos = positionToScrollTo;

                  // The list jumps to the row before the target, so the smooth scroll only has to
                  // cover one row. Because that scroll is posted, it runs in a later message loop
                  // pass, after this call has finished.
                  mListView.setSelection(positionToScrollTo - 1);

                  mListView.post(new Runnable()
                  {
                     @Override
                     public void run()
                     {
                        mListView.smoothScrollToPositionFromTop(pos, 1, 100);
                        // This is set only when the posted runnable runs, so a call that arrives
                        // before then can start the scroll again.
                        mScrolledToToday = true;
                     }
                  });
               }

               break;
            }
            else
            {
               positionToScrollTo += section.getNrOfWorkOrders();
            }
         }
      }
   }

   /**
    * Handles only events for this tab, and only while the fragment is added and past
    * onActivityCreated.
    */
   public void onEventMainThread(final OrdelistTabDataRetrievedEvent event)
   {
      if (event.getTabId() == TAB_ID && mIsActivityCreated && isAdded())
      {
         final OrdelistTabData data = event.getData();

         replaceList(data.getSections(), data.isFirstSet(), data.getTotalNrRecords());
      }
   }

   public static void logDebugMessage(String msg)
   {
   }

   /**
    * The adapter passes its loaded work order count as the offset, so each request continues after
    * the last loaded row.
    */
   public void askForNextListItems(int offset)
   {
      mDataProvider.provideAsync(
            TAB_ID, offset, DatabaseOperationType.RETRIEVE_LIST_ALL_ITEMS, null,
            false, false, null);
   }

   @Override
   protected void refreshData()
   {
      // Restarts loading from the first row.
      askForNextListItems(0);
   }
}
