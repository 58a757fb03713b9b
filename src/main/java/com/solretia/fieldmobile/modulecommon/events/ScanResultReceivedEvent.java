/*
 * Event that carries one scan result string, set only in the constructor.
 */
package com.solretia.fieldmobile.modulecommon.events;

public class ScanResultReceivedEvent {

    private String mResult;

    public ScanResultReceivedEvent(String result) {
        mResult = result;
    }

    public String getResult() {
        return mResult;
    }
}
