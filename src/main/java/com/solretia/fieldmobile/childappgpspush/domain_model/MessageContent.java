/*
 * Deserialization root for an incoming message body, holding the single required Incident element.
 */
package com.solretia.fieldmobile.childappgpspush.domain_model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false) // The whole body of the message
public class MessageContent {

    /**
     * Parsing fails if Incident is missing.
     */
    @Element(name = "Incident", required = true)
    private MessageIncident mIncident;

    public MessageIncident getIncident() {
        return mIncident;
    }
}
