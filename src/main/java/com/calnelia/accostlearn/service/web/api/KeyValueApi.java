/*
 * Looks up the server-side value for a key and returns it as a string inside WebData.
 */
package com.calnelia.accostlearn.service.web.api;

import com.calnelia.accostlearn.bean.WebData;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface KeyValueApi {
    @GET("key_value/find_value")
    Observable<WebData<String>> findValue(@Query("key") String key);
}
