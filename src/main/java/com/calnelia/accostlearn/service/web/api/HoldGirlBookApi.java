/*
 * Retrofit calls for the book section: paged lists of all, free and vip books, buying with a buy
 * type, detail and scan lookups by id, GET requests to any path, and a raw download.
 */
package com.calnelia.accostlearn.service.web.api;

import com.calnelia.accostlearn.bean.HoldGirlBook;
import com.calnelia.accostlearn.bean.WebData;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import java.util.List;
import java.util.Map;

public interface HoldGirlBookApi {
    @GET("hold_girl_book/list")
    Observable<WebData<List<HoldGirlBook>>> listBooks(@Query("page_num") int page);

    @GET("hold_girl_book/free")
    Observable<WebData<List<HoldGirlBook>>> listFreeBooks(@Query("page_num") int page);

    @GET("hold_girl_book/vip")
    Observable<WebData<List<HoldGirlBook>>> listVipBooks(@Query("page_num") int page);

    @FormUrlEncoded
    @POST("hold_girl_book/buy")
    Observable<WebData<HoldGirlBook>> buyBook(@Field("id") String bookId, @Field("buy_type") int buyType);

    @GET("hold_girl_book/detail")
    Observable<WebData<HoldGirlBook>> getBookDetail(@Query("id") String id);

    @GET("hold_girl_book/scan")
    Observable<WebData<HoldGirlBook>> scanBook(@Query("id") String id);

    /**
     * fetchUrl and request are declared the same way. path may be relative to the base URL or
     * absolute, and every params entry is added as a query parameter.
     */
    @GET
    Observable<WebData<List<HoldGirlBook>>> fetchUrl(@Url String path, @QueryMap Map<String, String> params);

    @GET
    Observable<WebData<List<HoldGirlBook>>> request(@Url String path, @QueryMap Map<String, String> params);

    @Streaming
    @GET
    Call<ResponseBody> downloadRaw(@Url String url);
}
