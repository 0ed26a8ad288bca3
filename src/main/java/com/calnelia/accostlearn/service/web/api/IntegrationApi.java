/*
 * Fetches the user's integration count as a UserIntegration inside WebData and takes no
 * parameters.
 */
package com.calnelia.accostlearn.service.web.api;

import com.calnelia.accostlearn.bean.UserIntegration;
import com.calnelia.accostlearn.bean.WebData;

import io.reactivex.Observable;
import retrofit2.http.GET;

public interface IntegrationApi {
    @GET("integration/count")
    Observable<WebData<UserIntegration>> getIntegrationCount();
}
