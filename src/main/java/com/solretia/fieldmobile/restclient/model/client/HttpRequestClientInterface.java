/*
 * Synchronous HTTP contract: unlike the service interfaces, both methods return their response
 * models directly instead of reporting through a callback.
 */
package com.solretia.fieldmobile.restclient.model.client;

import com.solretia.fieldmobile.domain.httprequests.GetResponseModel;
import com.solretia.fieldmobile.domain.httprequests.PostRequestModel;
import com.solretia.fieldmobile.domain.httprequests.PostResponseModel;
import com.solretia.fieldmobile.domain.httprequests.RequestModel;

public interface HttpRequestClientInterface {
    GetResponseModel executeGetRequest(RequestModel getInfo);

    /**
     * POST takes its own request model type, unlike the plain RequestModel used for GET.
     */
    PostResponseModel executePostRequest(PostRequestModel postInfo);
}
