/*
 * Sends a code as a query parameter to pay/code_app and returns a string inside WebData.
 */
package com.calnelia.accostlearn.service.web.api;

import com.calnelia.accostlearn.bean.WebData;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PayApi {
    @GET("pay/code_app")
    Observable<WebData<String>> getCodeApp(@Query("code") String code);
}
