/*
 * Carries no data; posting it is itself the signal that the server connection changed.
 */
package com.solretia.fieldmobile.mainapp.events;

public class ConnectionToServerChangedEvent {
}
