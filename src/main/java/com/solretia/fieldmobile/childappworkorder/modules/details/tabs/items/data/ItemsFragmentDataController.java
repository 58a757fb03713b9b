/*
 * Operations the items tab needs: changing an item's amount or description, and removing an item,
 * each keyed by a long id.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.items.data;

public interface ItemsFragmentDataController {

    void updateAmount(long externalItemId, double amount);

    void updateDescription(long itemId, String newDescription);

    void removeItem(long externalItemId);

}
