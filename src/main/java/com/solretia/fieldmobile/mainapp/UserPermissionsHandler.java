/*
 * Keeps the ordered list of modules that the stored app records allow. refreshData rebuilds it
 * from every record, sorted by drawer position, and publishes it by swapping a volatile reference.
 * Queries read whichever list was last published. When the refresh runs in the background, callers
 * that ask before it finishes see an empty list.
 */
package com.solretia.fieldmobile.mainapp;

import android.support.annotation.NonNull;

import com.solretia.fieldmobile.dataaccess.AppsAdapter;
import com.solretia.fieldmobile.dataaccess.model.AppDataObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class UserPermissionsHandler {

    /**
     * refreshData replaces this list as a whole instead of editing it, so readers see either the
     * old list or the new one.
     */
    private volatile List<Module> mApprovedModules = new ArrayList<Module>();

    public UserPermissionsHandler() {
        // If this object is a subclass that overrides refreshData, the override runs here, before
        // the subclass's own fields are set.
        refreshData();
    }

    public @NonNull List<Module> getAllowedModules() {
        return mApprovedModules;
    }

    public boolean isModuleApproved(String moduleId) {
        return isModuleApproved(Module.locate(moduleId));
    }

    /**
     * Compares the module by identity against each entry of the current list. A null module, which
     * is what locate returns for unknown ids, is never approved.
     */
    public boolean isModuleApproved(Module module) {
        if (module != null) {
            for (Module enabledModule : mApprovedModules) {
                if (enabledModule == module) {
                    return true;
                }
            }
        }
        return false;
    }

    @Background
    public void refreshData() {
        ArrayList<AppDataObject> appDataObjects = new AppsAdapter().getAllRecords();
        Collections.sort(appDataObjects, new Comparator<AppDataObject>() {

            @Override
            public int compare(AppDataObject lhs, AppDataObject rhs) {
                // Sorts in ascending drawer position: records at positions 3 and 1 end up ordered
                // 1 then 3.
                return lhs.getPositionInDrawer() - rhs.getPositionInDrawer();
            }
        });

        List<Module> approvedModules = new ArrayList<Module>(appDataObjects.size());

        for (AppDataObject appDataObject : appDataObjects) {
            // Records whose package name matches no module are skipped, and duplicate records
            // produce duplicate entries in the list.
            Module module = Module.locate(appDataObject.getPackageName());
            if (module != null) {
                approvedModules.add(module);
            }
        }
        mApprovedModules = approvedModules;
    }
}
