/*
 * Asks whether an item is collected, sending its id as collection_id and an int type as query
 * parameters.
 */
package com.calnelia.accostlearn.service.web.api;

import com.calnelia.accostlearn.bean.WebData;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CollectionApi {
    @GET("collection/collection_state")
    Observable<WebData<Boolean>> collectionState(@Query("collection_id") String id, @Query("type") int type);
}
