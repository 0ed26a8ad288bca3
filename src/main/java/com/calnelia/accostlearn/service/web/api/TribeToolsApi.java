/*
 * Fetches the whole tribe tools list in one call, with no parameters and no paging.
 */
package com.calnelia.accostlearn.service.web.api;

import com.calnelia.accostlearn.bean.TribeTools;
import com.calnelia.accostlearn.bean.WebData;

import io.reactivex.Observable;
import retrofit2.http.GET;

import java.util.List;

public interface TribeToolsApi {
    @GET("tribe_tools")
    Observable<WebData<List<TribeTools>>> getTribeTools();
}
