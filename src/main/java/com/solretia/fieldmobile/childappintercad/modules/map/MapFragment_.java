/*
 * Extends MapFragment with injection and UI-thread dispatch. init_ sets the data and navigation
 * handlers and loads the event before MapFragment.onCreate runs, so onCreate and every later
 * lifecycle step see them. The root view from onCreateView is kept so findViewById can search it
 * until onDestroyView clears it. update() is routed to the main thread, and builder() is how the
 * navigation handler creates instances.
 */
package com.solretia.fieldmobile.childappintercad.modules.map;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solretia.fieldmobile.childappintercad.modules.CadNavigationHandler_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MapFragment_ extends MapFragment implements HasViews {
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private Handler handler_ = new Handler(Looper.getMainLooper());

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in only around init_ and onCreate, and the previous one is put back
    // afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public final View findViewById(int id) {
    // Returns null before onCreateView and after onDestroyView.
    return (contentView_ == null ? null : contentView_.findViewById(id));
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    return contentView_;
  }

  @Override
  public final void onDestroyView() {
    contentView_ = null;
    super.onDestroyView();
  }

  private void init_(Bundle savedInstanceState) {
    // Uses getActivity() as the context; CadNavigationHandler_ sets its activity only when that
    // context is an AppCompatActivity.
    mDataHandler = MapFragmentDataHandler_.getInstance_(getActivity());
    mNavigationHandler = CadNavigationHandler_.getInstance_(getActivity());
    retrieveData();
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public final void update() {
    // Runs inline on the main thread; when called from another thread it is posted to the main
    // looper and runs later.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.update();
    } else {
      handler_.post(new Runnable() {
        @Override
        public void run() {
          MapFragment_.super.update();
        }
      }
      );
    }
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MapFragment> {
    @Override
    public MapFragment build() {
      MapFragment_ fragment_ = new MapFragment_();
      // Arguments collected by the builder are attached to the new fragment.
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
