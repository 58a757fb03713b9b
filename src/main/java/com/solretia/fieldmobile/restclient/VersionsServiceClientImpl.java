/*
 * Queries the versions service by posting the params object's toString() text to the base URL plus
 * /apps/modules, run through getFinalURL. VersionsServiceResponseObject is the expected reply
 * type, and the caller's callback is passed through.
 */
package com.solretia.fieldmobile.restclient;

import com.solretia.fieldmobile.domain.versions.VersionsServiceParams;
import com.solretia.fieldmobile.domain.versions.VersionsServiceResponseObject;
import com.solretia.fieldmobile.restclient.model.client.VersionsServiceClientInterface;

public class VersionsServiceClientImpl extends AbstractServiceClient implements VersionsServiceClientInterface {
    
    @Override
    public void checkVersions(String serviceBaseURL,
                              VersionsServiceParams serviceParams,
                              TaskFinishedCallback callback) {

        String url = getFinalURL(serviceBaseURL + "/apps" + "/modules", null, true);
        getServicePOSTResponse(url,
                serviceParams.toString(),
                null,
                VersionsServiceResponseObject.class,
                callback);
    }
}
