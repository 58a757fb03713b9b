/*
 * Single-method authentication contract taking a gcmId, AuthenticationParams and a callback; it
 * returns void, so any outcome reaches the caller only through the callback.
 */
package com.solretia.fieldmobile.restclient.model.client;

import com.solretia.fieldmobile.domain.authentication.AuthenticationParams;
import com.solretia.fieldmobile.restclient.TaskFinishedCallback;

public interface AuthServiceClientInterface {
    void authenticate(String gcmId, AuthenticationParams params, TaskFinishedCallback mainActivity);
}
