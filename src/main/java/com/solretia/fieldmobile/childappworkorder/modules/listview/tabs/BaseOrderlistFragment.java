/*
 * Base fragment for the order-list tabs. A DataChangedEvent makes it call the subclass's
 * refreshData. The module id set through setModuleId is saved with the instance state and read
 * back in onCreate, so it survives recreation of the fragment.
 */
package com.solretia.fieldmobile.childappworkorder.modules.listview.tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solretia.fieldmobile.childappworkorder.modules.events.DataChangedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.listview.WorkOrderSection;

import java.util.ArrayList;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public abstract class BaseOrderlistFragment extends Fragment {

    /**
     * Bundle key under which the module id is saved and restored.
     */
    private static final String MODULE_ID = "BaseOrderlistFragment_ModuleId";
    @Bean
    protected ListFragmentDataProvider mDataProvider;

    protected ArrayList<WorkOrderSection> mList;
    protected String mModuleId;

    /**
     * The onEventMainThread name follows the event-bus convention for main-thread delivery; each
     * subclass decides how to reload.
     */
    public void onEventMainThread(DataChangedEvent event) {
        refreshData();
    }

    protected abstract void refreshData();

    public void setModuleId(String moduleId) {
        this.mModuleId = moduleId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment has saved state, and in that case the restored id replaces any
        // value set earlier through setModuleId.
        if (savedInstanceState != null) {
            mModuleId = savedInstanceState.getString(MODULE_ID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(MODULE_ID, mModuleId);
    }
}
