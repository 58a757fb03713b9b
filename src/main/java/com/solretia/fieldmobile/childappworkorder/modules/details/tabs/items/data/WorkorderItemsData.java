/*
 * The items of one work order together with the external id they were loaded for.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.items.data;

import com.solretia.fieldmobile.childappworkorder.data_access.model.ItemDataObject;

import java.util.List;

public interface WorkorderItemsData {

    String getExternalId();
    List<ItemDataObject> getWorkorderItems();
}
