/*
 * Sends device registration and unregistration requests. Each method appends a fixed path to the
 * given base URL and passes it through the parent's getFinalURL. It then hands
 * getServicePOSTResponse that URL, the params object's toString() text as the request body,
 * RegistrationServiceResponseObject as the expected reply type, and the caller's callback.
 */
package com.solretia.fieldmobile.restclient;

import com.solretia.fieldmobile.domain.registration.RegisterDeviceParams;
import com.solretia.fieldmobile.domain.registration.RegistrationServiceResponseObject;
import com.solretia.fieldmobile.domain.registration.UnregisterDeviceParams;
import com.solretia.fieldmobile.restclient.model.client.RegistrationServiceClientInterface;

class RegistrationServiceClientImpl extends AbstractServiceClient implements RegistrationServiceClientInterface {
    
    @Override
    public void registerDevice(
            String serviceBaseURL,
            RegisterDeviceParams registrationServiceParams,
            TaskFinishedCallback callback) {

        String url = getFinalURL(serviceBaseURL + "/devices" + "/register", null, true);
        getServicePOSTResponse(url,
                registrationServiceParams.toString(),
                null,
                RegistrationServiceResponseObject.class,
                callback);
    }

    @Override
    public void unregisterDevice(
            String serviceBaseURL,
            UnregisterDeviceParams registrationServiceParams,
            TaskFinishedCallback callback) {

        // Only the path differs from registerDevice, and both expect the same response type, so
        // callers tell the two results apart by which callback they passed.
        String url = getFinalURL(serviceBaseURL + "/devices" + "/unregister", null, true);
        getServicePOSTResponse(url,
                registrationServiceParams.toString(),
                null,
                RegistrationServiceResponseObject.class,
                callback);
    }
}
