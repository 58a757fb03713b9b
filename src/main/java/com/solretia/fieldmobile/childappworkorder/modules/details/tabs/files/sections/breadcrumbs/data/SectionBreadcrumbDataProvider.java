/*
 * Turns the files data held by FilesViewDataController into a SectionBreadcrumbData for the
 * breadcrumbs. provide() fetches the files data once and returns null when there is none.
 * Otherwise it wraps that object, and each getter forwards to it when called.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.breadcrumbs.data;

import android.support.annotation.NonNull;

import com.solretia.fieldmobile.childappworkorder.modules.details.data.FilesViewDataController;
import com.solretia.fieldmobile.childappworkorder.modules.details.data.WorkorderDataProvider;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class SectionBreadcrumbDataProvider implements WorkorderDataProvider<SectionBreadcrumbData> {

    /**
     * Source of the files data; in SectionBreadcrumbDataProvider_ it is assigned when the instance
     * is set up or rebound.
     */
    @Bean(FilesViewDataController.class)
    protected FilesViewDataController mBaseProvider;

    @Override
    public SectionBreadcrumbData provide() {
        final FilesViewDataController.FilesData filesData = mBaseProvider.getFilesData();
        // The wrapper keeps filesData and copies nothing, so the paths are read from it at each
        // getter call.
        return (filesData != null) ? new SectionBreadcrumbData() {
            @Override
            public String getBasePath() {
                return retrieveBasePath(filesData);
            }

            @Override
            public String getCurrentPath() {
                return retrieveCurrentPath(filesData);
            }
        } : null;
    }

    private static String retrieveBasePath(@NonNull FilesViewDataController.FilesData filesData) {
        return filesData.getBasePath();
    }

    private static String retrieveCurrentPath(@NonNull FilesViewDataController.FilesData filesData) {
        return filesData.getCurrentPath();
    }

}
