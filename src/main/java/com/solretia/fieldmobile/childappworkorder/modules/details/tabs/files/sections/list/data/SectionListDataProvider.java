package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.list.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solretia.fieldmobile.childappworkorder.modules.details.data.FilesViewDataController;
import com.solretia.fieldmobile.childappworkorder.modules.details.data.WorkorderDataProvider;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.header.data.OrderingValueType;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * Adapts FilesViewDataController data into SectionListData for the files list section.
 */
@EBean
public class SectionListDataProvider implements WorkorderDataProvider<SectionListData> {

    @Bean(FilesViewDataController.class)
    protected FilesViewDataController mBaseProvider;

    /**
     * Receives data required for displaying an appropriate files list which is using
     * to navigation between folders etc.
     *
     * @return {@link SectionListData} object with all needed information
     */
    @Override
    public @Nullable
    SectionListData provide() {
        // Returns null when the controller has no files data yet, so callers must handle a null
        // result.
        final FilesViewDataController.FilesData filesData = mBaseProvider.getFilesData();
        // Each getter forwards to filesData when called, so values are read at call time rather
        // than copied when this object is built.
        return filesData != null ? new SectionListData() {
            @Override
            public String getCurrentPath() {
                return retrieveCurrentPath(filesData);
            }

            @Override
            public OrderingValueType getOrderingValueType() {
                return retrieveOrderingValueType(filesData);
            }

            @Override
            public boolean isAscending() {
                return checkAscending(filesData);
            }
        } : null;
    }

    /**
     * Tries to retrieve current path from {@link FilesViewDataController.FilesData}
     *
     * @param filesData
     * @return path
     */
    private static String retrieveCurrentPath(@NonNull FilesViewDataController.FilesData filesData) {
        return filesData.getCurrentPath();
    }

    /**
     * Tries to retrieve OrderingValueType from {@link FilesViewDataController.FilesData}
     *
     * @param filesData
     * @return OrderingValueType
     */
    private static OrderingValueType retrieveOrderingValueType(@NonNull FilesViewDataController.FilesData filesData) {
        return filesData.getOrderingValueType();
    }

    /**
     * Check up if files are ordered in ASC or DESC way
     *
     * @param filesData
     * @return true-ASC, false-DESC
     */
    private static boolean checkAscending(@NonNull FilesViewDataController.FilesData filesData) {
        return filesData.isAscending();
    }
}
