package com.solretia.fieldmobile.childappworkorder.modules.details.events;

/**
 * This event is fired when the signature is successfully being sent to the server
 */

public class SignatureApprovedEvent {

    private boolean mIsSignatureSent;

    /**
     * Despite the event name, receivers must check this flag, since it may be false.
     */
    public SignatureApprovedEvent(boolean isSignatureSent) {
        mIsSignatureSent = isSignatureSent;
    }

    public boolean isSignatureSent() {
        return mIsSignatureSent;
    }

}
