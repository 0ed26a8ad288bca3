/*
 * Auto login is a POST that puts every params entry in the URL query string instead of a form
 * body, and it returns a UserBean.
 */
package com.calnelia.accostlearn.service.web.api;

import com.calnelia.accostlearn.bean.UserBean;
import com.calnelia.accostlearn.bean.WebData;

import io.reactivex.Observable;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface UserApi {
    @POST("user/auto_login")
    Observable<WebData<UserBean>> autoLogin(@QueryMap Map<String, String> params);
}
