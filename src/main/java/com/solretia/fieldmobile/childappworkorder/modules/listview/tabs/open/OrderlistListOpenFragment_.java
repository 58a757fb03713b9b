/*
 * Subclass of OrderlistListOpenFragment that wires in its dependencies and view lookup. onCreate
 * fills the data provider and shared preferences from per-activity singletons before the parent's
 * onCreate runs. onCreateView keeps the inflated root so that findViewById can search it, and
 * onDestroyView drops it. replaceList is always carried out on the main thread, and the nested
 * builder creates instances with an arguments bundle.
 */
package com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.open;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solretia.fieldmobile.childappworkorder.modules.listview.WorkOrderSection;
import com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.ListFragmentDataProvider_;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations_;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderlistListOpenFragment_ extends OrderlistListOpenFragment
    implements HasViews {

  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private Handler handler_ = new Handler(Looper.getMainLooper());

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // Installs this fragment's notifier while init_ runs so view-change registrations made then go
    // to it, then restores the previous notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public final View findViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, when no root view is held.
    if (contentView_ == null) {
      return null;
    }
    return contentView_.findViewById(id);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    return contentView_;
  }

  @Override
  public final void onDestroyView() {
    contentView_ = null;
    super.onDestroyView();
  }

  private void init_(Bundle savedInstanceState) {
    // Both lookups use getActivity(), so this depends on onCreate running while the fragment is
    // attached.
    mDataProvider = ListFragmentDataProvider_.getInstance_(getActivity());
    mSharedPreferences = SharedPreferencesOperations_.getInstance_(getActivity());
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Listeners registered during init_ are told only once the view hierarchy exists.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  /**
   * The mechanism to instantiate this class as a fragment.
   * 
   */
  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @MainThread
  @Override
  public final void replaceList(final ArrayList<WorkOrderSection> withList, final boolean isFirstSet, final int totalNrRecords) {
    // Callers on the main thread update the list right away; callers on any other thread post the
    // update to the main looper, so it runs later and asynchronously.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.replaceList(withList, isFirstSet, totalNrRecords);
    } else {
      handler_.post(new Runnable() {


        @Override
        public void run() {
          OrderlistListOpenFragment_.super.replaceList(withList, isFirstSet, totalNrRecords);
        }
      }
      );
    }
  }

  /**
   * A fragment builder for creating instances and their bundle of parameters.
   * 
   */
  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, OrderlistListOpenFragment> {


    @Override
    public OrderlistListOpenFragment build() {
      OrderlistListOpenFragment_ fragment_ = new OrderlistListOpenFragment_();
      // The bundle collected by the base builder becomes the fragment's arguments.
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
