/*
 * Fetches a captcha as a raw, undecoded ResponseBody and sends the scene argument as the query
 * parameter type.
 */
package com.calnelia.accostlearn.service.web.api;


import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CaptchaApi {
    @GET("captcha")
    Observable<ResponseBody> getCaptcha(@Query("type") String scene);
}
