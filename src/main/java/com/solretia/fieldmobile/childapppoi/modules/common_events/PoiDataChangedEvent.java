/*
 * Empty marker type with no fields; only its class carries meaning.
 */
package com.solretia.fieldmobile.childapppoi.modules.common_events;

public class PoiDataChangedEvent {
}
