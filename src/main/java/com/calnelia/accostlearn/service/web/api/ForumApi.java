/*
 * Retrofit calls for forum posts: resource download by article id, keyword search, the
 * classification list, listing by classification, and one post's content.
 */
package com.calnelia.accostlearn.service.web.api;

import com.calnelia.accostlearn.bean.Forum;
import com.calnelia.accostlearn.bean.ForumClassification;
import com.calnelia.accostlearn.bean.WebData;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

import java.util.List;

public interface ForumApi {
    @GET("forum/download_res")
    Observable<WebData<Forum>> downloadRes(@Query("id") String articleId);

    @GET("forum/search")
    Observable<WebData<List<Forum>>> searchForums(@Query("keyword") String keyword, @Query("page_num") int page);

    @GET("forum/classifications")
    Observable<WebData<List<ForumClassification>>> getClassifications();

    @GET("forum/list")
    Observable<WebData<List<Forum>>> listForums(@Query("classification_id") Integer classificationId, @Query("page_num") Integer page);

    @GET("forum/content")
    Observable<WebData<Forum>> getContent(@Query("id") String forumId);
}
