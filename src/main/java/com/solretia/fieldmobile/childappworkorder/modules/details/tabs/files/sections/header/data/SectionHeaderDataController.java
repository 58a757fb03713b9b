/*
 * A single operation that switches the ordering key of the files list.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.header.data;

public interface SectionHeaderDataController {

	void changeOrdering(OrderingValueType valueType);

}
