/*
 * Single-method version-check contract with the same shape as the other service calls: gcmId,
 * params, callback and no return value.
 */
package com.solretia.fieldmobile.restclient.model.client;

import com.solretia.fieldmobile.domain.versions.VersionsServiceParams;
import com.solretia.fieldmobile.restclient.TaskFinishedCallback;

public interface VersionsServiceClientInterface {
    void checkVersions(String gcmId, VersionsServiceParams params, TaskFinishedCallback mainActivity);
}
