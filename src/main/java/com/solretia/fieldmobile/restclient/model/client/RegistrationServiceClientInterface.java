/*
 * Contract for registering and unregistering the device. Each call takes the gcmId, its own
 * parameter type and a TaskFinishedCallback, and returns void, so results come back only through
 * the callback.
 */
package com.solretia.fieldmobile.restclient.model.client;

import com.solretia.fieldmobile.domain.registration.RegisterDeviceParams;
import com.solretia.fieldmobile.domain.registration.UnregisterDeviceParams;
import com.solretia.fieldmobile.restclient.TaskFinishedCallback;

public interface RegistrationServiceClientInterface {

    public void registerDevice(String gcmId, RegisterDeviceParams params, TaskFinishedCallback mainActivity);

    public void unregisterDevice(String gcmId, UnregisterDeviceParams unregisterDeviceParams, TaskFinishedCallback mainActivity);
}
