/*
 * A placeholder day tab of the order list: it inflates its own layout with no parent attached and
 * returns it as the fragment's view, and it holds no data.
 */
package com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.day;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.BaseOrderlistFragment;

public class OrderlistDayFragment extends BaseOrderlistFragment
{
   private View mView;

   public static OrderlistDayFragment getInstance()
   {
      return new OrderlistDayFragment();
   }

   @Override
   public View onCreateView(
         LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      inflateView(inflater, container);

      return mView;
   }

   private void inflateView(LayoutInflater inflater, ViewGroup container)
   {
      // Passing false leaves the layout detached so the fragment manager can add it; the container
      // only supplies layout parameters.
      mView = inflater.inflate(R.layout.workorder_fragment_orderlist_day, container, false);
   }

   @Override
   protected void refreshData()
   {

   }
}
