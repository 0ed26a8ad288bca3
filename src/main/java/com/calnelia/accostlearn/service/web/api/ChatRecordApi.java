/*
 * Buys a chat-record article by posting a form with id and buy_type, and pages through every
 * article.
 */
package com.calnelia.accostlearn.service.web.api;

import com.calnelia.accostlearn.bean.Article;
import com.calnelia.accostlearn.bean.WebData;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

public interface ChatRecordApi {
    @FormUrlEncoded
    @POST("chat_record/buy")
    Observable<WebData<Article>> buy(@Field("id") String articleId, @Field("buy_type") int buyType);

    /**
     * A null page leaves page_num out of the query.
     */
    @GET("chat_record/list_all")
    Observable<WebData<List<Article>>> listAll(@Query("page_num") Integer page);
}
