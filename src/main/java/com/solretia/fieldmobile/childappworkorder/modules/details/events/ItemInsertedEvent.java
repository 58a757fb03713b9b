package com.solretia.fieldmobile.childappworkorder.modules.details.events;

import com.solretia.fieldmobile.childappworkorder.data_access.model.ItemDataObject;

/**
 * This bit of information is fired when the item is successfully inserted to the database
 */

public class ItemInsertedEvent {
    private ItemDataObject mItemData;

    /**
     * Holds the inserted item's data object as given, read back through getItemData.
     */
    public ItemInsertedEvent(ItemDataObject itemData) {
        mItemData = itemData;
    }

    public ItemDataObject getItemData() {
        return mItemData;
    }
}
