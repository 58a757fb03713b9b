/*
 * Wraps the SectionCheckData that provideAsync built, so subscribers on the default EventBus
 * receive it. The data is never null when posted.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature.sections.check.data;

public class SectionCheckDataRetrievedEvent {

    private SectionCheckData mData;

    public SectionCheckDataRetrievedEvent(SectionCheckData data) {
        mData = data;

    }

    public SectionCheckData getData() {
        return mData;
    }

}
