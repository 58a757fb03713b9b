package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.header.data;

/**
 * Read-only view of how the files list is sorted: which value it is sorted by, and in which
 * direction.
 */
public interface SectionHeaderData {

	/**
	 * Return selected item, based on which files would be ordered.
	 * @return  {@code OrderingValueType} item.
	 */
	OrderingValueType getOrderingValueType();

	/**
	 * Check for ascending order.
	 * @return  {@code TRUE} - ascending order will be used to display files, {@code FALSE} otherwise.
	 */
	boolean isAscending();

}
