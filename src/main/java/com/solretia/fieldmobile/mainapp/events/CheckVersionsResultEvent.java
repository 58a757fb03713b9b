/*
 * Carries the result of a version check, together with whether the default driver changed and
 * whether a result is still awaited.
 */
package com.solretia.fieldmobile.mainapp.events;

public class CheckVersionsResultEvent {

    private boolean mSuccessful;

    private boolean mDefaultDriverChanged;

    private boolean mResultAwaited;

    /**
     * Leaves both the driver-changed and result-awaited flags false.
     */
    public CheckVersionsResultEvent(boolean isSuccessful) {
        this.mSuccessful = isSuccessful;
    }

    public CheckVersionsResultEvent(boolean isSuccessful, boolean defaultDriverChanged, boolean isResultAwaited) {
        this.mSuccessful = isSuccessful;
        this.mDefaultDriverChanged = defaultDriverChanged;
        this.mResultAwaited = isResultAwaited;
    }

    public boolean isSuccessful() {
        return mSuccessful;
    }

    public boolean isDefaultDriverChanged()
    {
        return mDefaultDriverChanged;
    }

    public boolean isResultAwaited()
    {
        return mResultAwaited;
    }
}
