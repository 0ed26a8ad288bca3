/*
 * Activates vip with a code sent as a form field, and queries the current vip state. Both return a
 * UserVip inside WebData.
 */
package com.calnelia.accostlearn.service.web.api;

import com.calnelia.accostlearn.bean.UserVip;
import com.calnelia.accostlearn.bean.WebData;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface VipApi {
    @FormUrlEncoded
    @POST("vip/activate")
    Observable<WebData<UserVip>> activateVip(@Field("code") String code);

    @GET("vip/query")
    Observable<WebData<UserVip>> queryVip();
}
