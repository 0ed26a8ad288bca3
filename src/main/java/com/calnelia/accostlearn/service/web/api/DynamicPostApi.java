/*
 * Posts a form to a URL chosen at call time, resolved against the Retrofit base URL when relative.
 * Each map value is sent in its string form.
 */
package com.calnelia.accostlearn.service.web.api;

import com.calnelia.accostlearn.bean.WebData;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

import java.util.LinkedHashMap;
import java.util.Map;

public interface DynamicPostApi {
    @FormUrlEncoded
    @POST
    Observable<WebData<LinkedHashMap<String, Object>>> postUrl(@Url String url, @FieldMap Map<String, Object> params);
}
