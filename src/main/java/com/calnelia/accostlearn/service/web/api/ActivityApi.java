/*
 * Retrofit declarations for check-in: whether the user has checked in, the check-in itself, the
 * week history and the activity list. Each result is wrapped in WebData.
 */
package com.calnelia.accostlearn.service.web.api;

import com.calnelia.accostlearn.bean.UserIntegrationActivity;
import com.calnelia.accostlearn.bean.UserIntegrationHistory;
import com.calnelia.accostlearn.bean.WebData;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.POST;

import java.util.List;

public interface ActivityApi {
    @GET("activity/is_check_in")
    Observable<WebData<Boolean>> isCheckIn();

    @POST("activity/check_in")
    Observable<WebData<Integer>> checkIn();

    @GET("activity/week_history")
    Observable<WebData<List<UserIntegrationHistory>>> getWeekHistory();

    @GET("activity/activities")
    Observable<WebData<List<UserIntegrationActivity>>> getActivities();
}
