/*
 * Supplies the files tab's container and loading view ids, its configuration id and its three
 * sections (breadcrumbs, header and list) to the base view holder. Data work is forwarded to a
 * FilesViewDataController. The controller's data is loaded as soon as the holder is configured,
 * saved on request from the fragment, and read for the folder currently being browsed.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.modules.details.data.FilesViewDataController;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.BaseSingleOrderFragment;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.BaseSingleOrderFragmentViewHolder;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.SingleOrderFragmentSectionController;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.breadcrumbs.SectionBreadcrumbController_;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.header.SectionHeaderController_;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.list.SectionListController_;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class SingleOrderFilesFragmentViewHolder extends BaseSingleOrderFragmentViewHolder
{
  @Bean(FilesViewDataController.class)
  protected FilesViewDataController mDataController;

  @Override
  public void configure(BaseSingleOrderFragment owner, View ownerView)
  {
    super.configure(owner, ownerView);
    // Runs after the base configuration, so data loading starts only once the base setup is
    // complete.
    refreshData();
  }

  @Override
  protected int getRootContainerId()
  {
    return R.id.singleOrder_fFiles_container;
  }

  @Override
  protected int getLoadingViewId()
  {
    return R.id.singleOrder_fFiles_loading_view;
  }

  @Override
  @NonNull
  protected String getConfigTabId()
  {
    return "files";
  }

  @Override
  @NonNull
  protected SingleOrderFragmentSectionController[] getSections(Context context)
  {
    // A new set of section controllers is created for the given context on each call.
    return new SingleOrderFragmentSectionController[] {
        SectionBreadcrumbController_.getInstance_(context),
        SectionHeaderController_.getInstance_(context),
        SectionListController_.getInstance_(context)
    };
  }

  public void saveState()
  {
    mDataController.save(mOwner.getActivity());
  }

  public String getCurrentPath()
  {
    FilesViewDataController.FilesData data = mDataController.getFilesData();
    // Returns null until the controller has loaded its files data.
    return data == null ? null : data.getCurrentPath();
  }

  public void refreshData()
  {
    mDataController.configure(mOwner.getActivity());
  }
}
