/*
 * Turns the files data from the shared FilesViewDataController into a SectionHeaderData for the
 * header section. provide() fetches the files data once and returns null when there is none.
 * Otherwise the returned object reads the ordering key and direction from that captured FilesData
 * object on each call, through two static helpers, instead of copying the values.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.header.data;

import android.support.annotation.NonNull;

import com.solretia.fieldmobile.childappworkorder.modules.details.data.FilesViewDataController;
import com.solretia.fieldmobile.childappworkorder.modules.details.data.WorkorderDataProvider;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class SectionHeaderDataProvider implements WorkorderDataProvider<SectionHeaderData> {

	@Bean(FilesViewDataController.class)
	protected FilesViewDataController mBaseProvider;

	@Override
	public SectionHeaderData provide() {
		final FilesViewDataController.FilesData filesData = mBaseProvider.getFilesData();
		// A null result means callers get no header data at all and must handle it.
		if (filesData == null) return null;
		return new SectionHeaderData() {
			@Override
			public OrderingValueType getOrderingValueType() {
				return retrieveOrderingValueType(filesData);
			}

			@Override
			public boolean isAscending() {
				return checkAscending(filesData);
			}
		};
	}

	private static OrderingValueType retrieveOrderingValueType(@NonNull FilesViewDataController.FilesData filesData) {
		return filesData.getOrderingValueType();
	}

	private static boolean checkAscending(@NonNull FilesViewDataController.FilesData filesData) {
		return filesData.isAscending();
	}

}
