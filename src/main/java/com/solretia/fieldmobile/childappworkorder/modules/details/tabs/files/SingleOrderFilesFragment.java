/*
 * Files tab of the single work order screen, built on BaseSingleOrderFragment. It supplies the
 * layout, the tab id and a SingleOrderFilesFragmentViewHolder. It saves its editable and selected
 * flags across recreation and reacts to event objects. Sort and path changes go to
 * SharedPreferencesOperations, a captured image is handed to ImageHandler together with the folder
 * currently being browsed, and a settings change reloads the holder's data.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solretia.fieldmobile.childappworkorder.IocContainer;
import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler_;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.BackPressedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.BaseSingleOrderFragment;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.BaseSingleOrderFragmentViewHolder;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.actions.capture.data.ImageHandler;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.events.OrderingValueTypeChangedEvent;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations;
import com.solretia.fieldmobile.modulecommon.DeviceUtil;
import com.solretia.fieldmobile.modulecommon.events.CaptureTakenEvent;
import com.solretia.fieldmobile.modulecommon.events.FileSettingsChangedEvent;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class SingleOrderFilesFragment extends BaseSingleOrderFragment
{
  private static final String TAG = "SingleOrderFilesFragm";

  @Bean
  SharedPreferencesOperations mPreferences;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState)
  {
    // The flag is reset before the base class builds the view, so a recreated view starts out as
    // not yet created.
    mIsActivityCreated = false;

    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);

    // The keys must match the ones written in onSaveInstanceState, or the restored flags fall back
    // to false.
    if (savedInstanceState != null)
    {
      mIsWorkorderEditable =
          savedInstanceState
              .getBoolean("WorkOrder_SingleOrderTabs_Files_IsWorkorderEditable");
      mIsThisTabSelected =
          savedInstanceState
              .getBoolean("WorkOrder_SingleOrderTabs_Files_IsThisTabSelected");
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);

    outState.putBoolean("WorkOrder_SingleOrderTabs_Files_IsWorkorderEditable",
                        mIsWorkorderEditable);
    outState.putBoolean("WorkOrder_SingleOrderTabs_Files_IsThisTabSelected",
                        mIsThisTabSelected);

    // The view holder is absent when no view was ever configured. Otherwise the data controller's
    // state is saved along with the flags.
    if (mViewHolder != null)
    {
      ((SingleOrderFilesFragmentViewHolder) mViewHolder).saveState();
    }
  }

  @Override
  public int getTabId()
  {
    // id of the files tab
    return 6;
  }

  @Override
  protected int getLayoutResourceId()
  {
    return R.layout.workorder_fragment_single_order_files;
  }

  @Override
  protected void updateViewOnSendingStatusChanged(
      final WorkOrderDataObject workorder,
      final boolean updateSections)
  {
    // nothing to do here
  }

  @Override
  @MainThread
  @UiThread(propagation = UiThread.Propagation.REUSE)
  protected void manageTabChanged()
  {
    // When this tab becomes the selected one, the keyboard is hidden so it does not stay open from
    // a previous tab.
    if (mIsThisTabSelected)
    {
      DeviceUtil.hideKeyboard(getView());
    }
  }

  @Override
  protected BaseSingleOrderFragmentViewHolder getViewHolder(Activity activity)
  {
    return SingleOrderFilesFragmentViewHolder_.getInstance_(activity);
  }

  @Override
  protected int getScrollPosition()
  {
    // The files tab always restores its scroll to the top.
    return 0;
  }

  private void handleCapturedImage(final String savedCapturePath)
  {
    // A null capture path is ignored. The image is only handled once both a view holder, which
    // supplies the current browsed folder, and a files-tab identifier exist.
    if (savedCapturePath != null)
    {
      try
      {
        final Activity activity = getActivity();
        final String workorderIdentifier = ConfigurationHandler_.getInstance_(getActivity()).getIdentifierForFilesTab();

        if (mViewHolder != null && workorderIdentifier != null)
        {
          // ImageHandler is resolved from the IoC container each time rather than injected.
          final ImageHandler imageHandler = (ImageHandler) IocContainer.getInstance().locate(ImageHandler.class);

          imageHandler.handleImage(activity, savedCapturePath, ((SingleOrderFilesFragmentViewHolder) mViewHolder)
              .getCurrentPath(), workorderIdentifier, FileHelper.getFilesDirectoryPath());
        }
      }
      catch (Exception exc)
      {
        WorkOrderLogger.logException("UpdateView", exc);
        Log.e(TAG, "onCaptureTakenEvent", exc);
      }
    }
  }

  public void onEvent(final OrderingValueTypeChangedEvent event)
  {
    // The sort field and direction are stored, so the ordering survives leaving the tab.
    mPreferences.setOrderingValueType(event.getOrderingValueType());
    mPreferences.setOrderingAscending(event.isAscending());
  }

  public void onEvent(final BackPressedEvent event)
  {
    // Clearing the stored folder makes the next visit start from the root rather than the last
    // browsed subfolder.
    mPreferences.setCurrentFilesPath(null);
  }

  /**
   * Handled on the main thread because ImageHandler receives the Activity.
   */
  public void onEventMainThread(final CaptureTakenEvent event)
  {
    handleCapturedImage(event.getSavedCapturePath());
  }

  /**
   * Runs on the main thread so that refreshing the data controller can update views.
   */
  public void onEventMainThread(final FileSettingsChangedEvent event)
  {
    ((SingleOrderFilesFragmentViewHolder) mViewHolder).refreshData();
  }
}
