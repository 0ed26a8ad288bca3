/*
 * Reads the user's like state for a book as an Integer, and records a like value for a book with a
 * form post carrying book_id and like.
 */
package com.calnelia.accostlearn.service.web.api;

import com.calnelia.accostlearn.bean.WebData;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HoldGirlBookLikeApi {
    @GET("hold_girl_book_like/check_user_like")
    Observable<WebData<Integer>> checkUserLike(@Query("book_id") String bookId);

    @FormUrlEncoded
    @POST("hold_girl_book_like/add_like")
    Observable<WebData<Object>> addLike(@Field("book_id") String bookId, @Field("like") int like);
}
