/*
 * Asks whether the user has bought an item, identified by its id and an int type.
 */
package com.calnelia.accostlearn.service.web.api;

import com.calnelia.accostlearn.bean.WebData;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PurchaseRecordApi {
    @GET("purchase_record/check_buy")
    Observable<WebData<Boolean>> checkBuy(@Query("id") String id, @Query("type") int type);
}
