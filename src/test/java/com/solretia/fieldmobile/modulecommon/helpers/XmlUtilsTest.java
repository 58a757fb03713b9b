/*
 * Round-trips a module response through XmlUtils inside a ResponseContent under Robolectric. It
 * checks both the serialized XML text and the fields read back, including the nested response
 * object.
 */
package com.solretia.fieldmobile.modulecommon.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solretia.fieldmobile.modulecommon.model.ResponseContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@RunWith(RobolectricTestRunner.class)
public class XmlUtilsTest {

    /** A module response, shaped like the status module's. */
    @Root(name = "Content", strict = false)
    public static class StatusResponse {
        /**
         * Only this element is declared, and strict = false on the root lets Simple XML skip any
         * other children of a Content element when reading.
         */
        @Element(name = "StatusCode")
        int code;
    }

    @Test
    public void moduleResponseTravelsInResponseContentAndIsReadBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StatusResponse response = new StatusResponse();
        response.code = 42;

        // ResponseContent takes the child app id, the company id, the vehicle id and the module's
        // own response. The asserts check that the first two appear as ChildAppID and CompanyID
        // elements.
        String xml = XmlUtils.serialize(app, new ResponseContent("pkg.childappstatus", 7, "-1", response));
        assertTrue(xml, xml.startsWith("<Content>"));
        assertTrue(xml, xml.contains("<ChildAppID>pkg.childappstatus</ChildAppID>"));
        assertTrue(xml, xml.contains("<CompanyID>7</CompanyID>"));

        ResponseContent back = XmlUtils.deserialize(app, ResponseContent.class, xml);
        assertEquals("pkg.childappstatus", back.getChildAppID());
        assertEquals("-1", back.getVehicleID());
        // The cast succeeds only if deserialize rebuilt the nested response as a StatusResponse,
        // and its code of 42 must survive the trip.
        assertEquals(42, ((StatusResponse) back.getResponse()).code);
    }
}
