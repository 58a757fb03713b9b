/*
 * Carries one SectionSignData from SectionSignDataProvider to EventBus subscribers; the provider
 * never posts it with null data.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature.sections.sign.data;

public class SectionSignDataRetrievedEvent {
    private SectionSignData mData;

    public SectionSignDataRetrievedEvent(SectionSignData data) {
        mData = data;
    }

    public SectionSignData getData() {
        return mData;
    }
}
