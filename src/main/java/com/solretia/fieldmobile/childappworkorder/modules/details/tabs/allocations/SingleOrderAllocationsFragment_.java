/*
 * Concrete allocations fragment that the builder creates. It keeps the root view returned by
 * onCreateView so that findViewById can search it. It installs its own view-change notifier around
 * init_ and super.onCreate and restores the previous one afterwards. Once the view is created it
 * notifies listeners, and it routes both view-update methods to the main thread.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SingleOrderAllocationsFragment_ extends SingleOrderAllocationsFragment
    implements HasViews {

  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private Handler handler_ = new Handler(Looper.getMainLooper());

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in and then back out, so it is current only while this fragment
    // initialises.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public final View findViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, instead of searching a stale view.
    return (contentView_ == null)?null:contentView_.findViewById(id);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    return contentView_;
  }

  @Override
  public final void onDestroyView() {
    // Cleared before the base teardown, so findViewById returns null from this point on.
    contentView_ = null;
    super.onDestroyView();
  }

  private void init_(Bundle savedInstanceState) {
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @MainThread
  @Override
  final public void updateViewOnWorkorderChanged(final WorkOrderDataObject data) {
    // On the main thread the update runs at once. From any other thread it is posted to the main
    // looper and runs later, so the caller cannot assume it has finished.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.updateViewOnWorkorderChanged(data);
    } else {
      handler_.post(new Runnable() {

        @Override
        public void run() {
          SingleOrderAllocationsFragment_.super.updateViewOnWorkorderChanged(data);
        }
      });
    }
  }

  @Override
  final public void updateViewOnSendingStatusChanged(final WorkOrderDataObject workorder,
      final boolean updateSections) {
    // Uses the same thread check and posting as above. Both arguments are final so the posted
    // runnable can capture them.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.updateViewOnSendingStatusChanged(workorder, updateSections);
    } else {
      handler_.post(new Runnable() {

        @Override
        public void run() {
          SingleOrderAllocationsFragment_.super.updateViewOnSendingStatusChanged(workorder, updateSections);
        }
      });
    }
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SingleOrderAllocationsFragment> {

    @Override
    public SingleOrderAllocationsFragment build() {
      SingleOrderAllocationsFragment_ fragment_ = new SingleOrderAllocationsFragment_();
      // args holds the arguments collected by the builder. They are attached before the fragment
      // is returned.
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
