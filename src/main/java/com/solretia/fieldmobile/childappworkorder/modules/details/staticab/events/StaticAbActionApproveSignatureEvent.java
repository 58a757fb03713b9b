/*
 * Carries no data, so only its type tells subscribers what happened.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.staticab.events;

public class StaticAbActionApproveSignatureEvent {

    public StaticAbActionApproveSignatureEvent() {
    }
}
