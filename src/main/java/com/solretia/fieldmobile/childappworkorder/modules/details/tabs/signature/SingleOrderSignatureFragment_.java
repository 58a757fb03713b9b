/*
 * Subclass of SingleOrderSignatureFragment that connects view lookup to the fragment lifecycle and
 * forces three view-update methods onto the main thread. During onCreate it installs its own
 * OnViewChangedNotifier, so any listener that registers in that window is bound to this fragment.
 * After onViewCreated it notifies those listeners, passing this fragment as the HasViews. Their
 * lookups then go through findViewById, which searches the view returned by onCreateView. The
 * nested builder creates instances and attaches the collected arguments.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature;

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

public final class SingleOrderSignatureFragment_ extends SingleOrderSignatureFragment implements HasViews {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;
  private Handler handler_ = new Handler(Looper.getMainLooper());

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in only for the span of init_ and super.onCreate, and the previous
    // one is restored afterwards. Listeners registered in that span attach here, while
    // registrations made later go to whatever notifier was current before.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public final View findViewById(int id) {
    // This returns null before onCreateView and after onDestroyView, so listeners that resolve
    // views outside that span get null fields.
    return (contentView_ == null)? null : contentView_.findViewById(id);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    return contentView_;
  }

  @Override
  public final void onDestroyView() {
    // Dropping the reference lets the destroyed hierarchy be released while the fragment instance
    // lives on, and it makes findViewById return null from here on.
    contentView_ = null;
    super.onDestroyView();
  }

  private void init_(Bundle savedInstanceState) {
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // This fires after super.onViewCreated, when contentView_ is already set, so the registered
    // listeners can bind their view fields through findViewById.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static SingleOrderSignatureFragment_.FragmentBuilder_ builder() {
    return new SingleOrderSignatureFragment_.FragmentBuilder_();
  }

  @Override
  @MainThread public final void updateViewOnWorkorderChanged(final WorkOrderDataObject workorder) {
    // On the main thread the update runs inline. From any other thread it is posted to the main
    // looper, so the caller returns before the update happens and later calls run in posting
    // order.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.updateViewOnWorkorderChanged(workorder);
    } else {
      handler_.post(
          new Runnable() {

            @Override
            public void run() {
              SingleOrderSignatureFragment_.super.updateViewOnWorkorderChanged(workorder);
            }
          });
    }
  }

  @Override
  @MainThread public final void manageTabChanged() {
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.manageTabChanged();
    } else {
      handler_.post(
          new Runnable() {

            @Override
            public void run() {
              SingleOrderSignatureFragment_.super.manageTabChanged();
            }
          });
    }
  }

  @Override
  @MainThread public final void updateViewOnSendingStatusChanged(final WorkOrderDataObject workorder, final boolean updateSections) {
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.updateViewOnSendingStatusChanged(workorder, updateSections);
    } else {
      handler_.post(
          new Runnable() {

            @Override
            public void run() {
              SingleOrderSignatureFragment_.super.updateViewOnSendingStatusChanged(workorder, updateSections);
            }
          });
    }
  }

  public static class FragmentBuilder_ extends FragmentBuilder<SingleOrderSignatureFragment_.FragmentBuilder_, SingleOrderSignatureFragment> {

    @Override
    public SingleOrderSignatureFragment build() {
      SingleOrderSignatureFragment_ fragment_ = new SingleOrderSignatureFragment_();
      // The args Bundle is filled by the builder's setters and handed over before the fragment is
      // attached.
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
