/*
 * Carries no data; ActionStopOnClickListener posts it when its dialog's positive button is
 * pressed.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.staticab.events;

public class StaticAbActionStopEvent {

    public StaticAbActionStopEvent() {
    }
}
