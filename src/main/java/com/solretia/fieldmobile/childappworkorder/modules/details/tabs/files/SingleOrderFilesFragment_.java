/*
 * Concrete runtime version of the files fragment. It injects preferences before the base onCreate
 * runs and keeps the inflated root view so findViewById works. It also notifies view-changed
 * listeners and forces work order updates and tab changes onto the main thread. The nested builder
 * creates an instance carrying the builder's arguments.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SingleOrderFilesFragment_ extends SingleOrderFilesFragment implements HasViews
{

  private   View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private Handler handler_ = new Handler(Looper.getMainLooper());

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    // The notifier is swapped in only while init runs, so any registrations made then reach this
    // fragment's notifier. The previous one is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Preferences must be injected before super.onCreate, so the base lifecycle and event handlers
    // never see a null mPreferences.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public final View findViewById(int id)
  {
    // Returns null before the view is created or after it is destroyed.
    return (contentView_ == null?null:contentView_.findViewById(id));
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    return contentView_;
  }

  @Override
  public final void onDestroyView()
  {
    // The reference is dropped so the destroyed view hierarchy is not kept alive by the fragment.
    contentView_ = null;
    super.onDestroyView();
  }

  private void init_(Bundle savedInstanceState)
  {
    mPreferences = SharedPreferencesOperations_.getInstance_(getActivity());
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder()
  {
    return new FragmentBuilder_();
  }

  @MainThread
  @Override
  public final void updateViewOnWorkorderChanged(final WorkOrderDataObject data)
  {
    // On the main thread the update runs immediately. From any other thread it is posted to the
    // main looper, so it runs later and the caller returns first.
    if (Thread.currentThread() == Looper.getMainLooper().getThread())
    {
      super.updateViewOnWorkorderChanged(data);
    } else
    {
      handler_.post(new Runnable()
      {

        @Override
        public void run()
        {
          SingleOrderFilesFragment_.super.updateViewOnWorkorderChanged(data);
        }

      });
    }
  }

  @MainThread
  @Override
  public final void manageTabChanged()
  {
    // Same main-thread rule as for work order updates: off-thread callers get the call posted and
    // return before it runs.
    if (Thread.currentThread() == Looper.getMainLooper().getThread())
    {
      super.manageTabChanged();
    } else
    {
      handler_.post(new Runnable()
      {

        @Override
        public void run()
        {
          SingleOrderFilesFragment_.super.manageTabChanged();
        }

      });
    }
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, SingleOrderFilesFragment> {


    @Override
    public SingleOrderFilesFragment build() {
      SingleOrderFilesFragment_ fragment_ = new SingleOrderFilesFragment_();
      // Arguments collected by the builder are attached before the fragment is returned.
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
