/*
 * Declares the server's HTTP endpoints as a Retrofit interface. Each method maps to a path
 * relative to the base URL of the Retrofit instance that implements it, and each returns an
 * Observable of UserCodeJsonBean, so callers subscribe to run the request and receive the parsed
 * response body. Parameters travel three ways: named @Query values in the URL, @QueryMap maps
 * whose keys are sent as given, and @FormUrlEncoded @Field or @FieldMap values in the request
 * body. Several POST methods take @QueryMap, so their data goes in the URL rather than the body.
 */
package com.calnelia.accostlearn.service.web.api;

import com.calnelia.accostlearn.bean.UserCodeJsonBean;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

public interface ApiService {
    /**
     * pageNum and pageSize are boxed, so passing null drops that query parameter entirely; a null
     * uid is dropped the same way.
     */
    @GET("speech_craft/user_speech_craft")
    Observable<UserCodeJsonBean> getUserSpeechCrafts(@Query("uid") String uid, @Query("page_num") Integer pageNum, @Query("page_size") Integer pageSize);

    /**
     * Unlike the boxed page arguments elsewhere, these are primitive ints and are always sent, for
     * example page_num=0&page_size=20 when called with 0 and 20.
     */
    @GET("feed/find_feed")
    Observable<UserCodeJsonBean> findFeeds(@Query("id") String id, @Query("page_num") int pageNum, @Query("page_size") int pageSize);

    /**
     * Each map entry becomes one query parameter carrying its value's toString(); Retrofit rejects
     * a map holding a null key or value, so leave absent filters out of the map instead of mapping
     * them to null.
     */
    @GET("feed")
    Observable<UserCodeJsonBean> getFeeds(@QueryMap Map<String, Object> params);

    @GET("feed/feed_content_comment")
    Observable<UserCodeJsonBean> getFeedComments(@Query("page_num") Integer pageNum, @Query("page_size") Integer pageSize, @Query("feed_id") String feedId);

    @GET("feed_comment/find_son")
    Observable<UserCodeJsonBean> findSonComments(@Query("comment_id") String commentId, @Query("page_num") Integer pageNum, @Query("page_size") Integer pageSize);

    @GET("feed_scan/add_feed_scan")
    Observable<UserCodeJsonBean> addFeedScan(@Query("feed_id") String feedId);

    /**
     * Liking and unliking share this GET; Boolean.TRUE yields like=true, and a null like omits the
     * parameter.
     */
    @GET("feed_like/feed_like_action")
    Observable<UserCodeJsonBean> setFeedLike(@Query("feed_id") String feedId, @Query("like") Boolean like);

    @GET("feed_comment_like/insert")
    Observable<UserCodeJsonBean> setCommentLike(@Query("feed_comment_id") String feedCommentId, @Query("is_like") Boolean isLike);

    @POST("crash/add")
    Observable<UserCodeJsonBean> addCrashReport(@QueryMap Map<String, Object> params);

    @POST("feed_comment/insert")
    Observable<UserCodeJsonBean> addFeedComment(@QueryMap Map<String, Object> params);

    @GET("speech_craft/post_type")
    Observable<UserCodeJsonBean> getPostTypes(@QueryMap Map<String, Object> params);

    @POST("speech_craft/insert")
    Observable<UserCodeJsonBean> insertSpeechCraft(@QueryMap Map<String, Object> params);

    @GET("article/article_content")
    Observable<UserCodeJsonBean> getArticleContent(@Query("id") String id);

    @GET("speech_craft")
    Observable<UserCodeJsonBean> getSpeechCrafts(@Query("page_num") Integer pageNum, @Query("page_size") Integer pageSize);

    @GET("speech_craft/search")
    Observable<UserCodeJsonBean> searchSpeechCrafts(@Query("page_num") Integer pageNum, @Query("page_size") Integer pageSize, @Query("content") String content);

    @GET("speech_craft_title/all_title")
    Observable<UserCodeJsonBean> getAllTitles(@Query("code") String code);

    @GET("speech_craft_title/title2")
    Observable<UserCodeJsonBean> getTitlesByTitle1(@Query("title1_id") Integer title1Id);

    @GET("speech_craft/speech_craft_content")
    Observable<UserCodeJsonBean> getSpeechCraftContent(@QueryMap Map<String, String> params);

    /**
     * Form-encoded, so every entry of params goes into the request body as key=value, and a null
     * value makes Retrofit throw instead of sending.
     */
    @FormUrlEncoded
    @POST("user/register")
    Observable<UserCodeJsonBean> register(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/login")
    Observable<UserCodeJsonBean> login(@FieldMap Map<String, String> params);

    @GET("relative_me")
    Observable<UserCodeJsonBean> getRelatives(@QueryMap Map<String, String> params);

    @GET("collection/user_collection")
    Observable<UserCodeJsonBean> getUserCollection(@Query("page_num") int pageNum, @Query("page_size") int pageSize);

    @GET("collection/insert")
    Observable<UserCodeJsonBean> addToCollection(@QueryMap Map<String, String> params);

    @POST("feedback/add")
    Observable<UserCodeJsonBean> addFeedback(@QueryMap Map<String, String> params);

    @POST("speechcraft_alter/add")
    Observable<UserCodeJsonBean> addSpeechCraftAlter(@QueryMap Map<String, Object> params);

    @POST("article/article_recomment")
    Observable<UserCodeJsonBean> getRecommendedArticles(@QueryMap Map<String, Object> params);

    @GET("article")
    Observable<UserCodeJsonBean> getArticles(@QueryMap Map<String, Object> params);

    /**
     * A null typeId leaves the type_id field out of the body rather than sending an empty value.
     */
    @FormUrlEncoded
    @POST("article/publish")
    Observable<UserCodeJsonBean> publishArticle(@Field("title") String title, @Field("content") String content, @Field("type_id") Integer typeId);

    /**
     * Each element of imgUrlList becomes its own img_url_list field, so ["a", "b"] is sent as
     * img_url_list=a&img_url_list=b; an empty list sends no such field.
     */
    @FormUrlEncoded
    @POST("feed/publish")
    Observable<UserCodeJsonBean> publishFeed(@Field("img_url_list") List<String> imgUrlList, @Field("content") String content);

    @GET("search_keyword/suggest")
    Observable<UserCodeJsonBean> suggestKeywords(@Query("keyword") String keyword);

    @GET("user/quit")
    Observable<UserCodeJsonBean> quit();

    @GET("user/logout")
    Observable<UserCodeJsonBean> logout();

    @FormUrlEncoded
    @POST("user/update_user_info")
    Observable<UserCodeJsonBean> updateUserInfo(@Field("info_type") String infoType, @Field("value") String value);

    @FormUrlEncoded
    @POST("user/update_avatar")
    Observable<UserCodeJsonBean> updateAvatar(@Field("avatar_url") String avatarUrl);

    @GET("user/resource_sign")
    Observable<UserCodeJsonBean> getResourceSign(@QueryMap Map<String, Object> params);

    @GET("image_battle/add_hot")
    Observable<UserCodeJsonBean> addHotImageBattle(@QueryMap Map<String, Object> params);

    @GET("user_fans/insert")
    Observable<UserCodeJsonBean> addFan(@Query("fuid") String fuid, @Query("valid") Boolean valid);

    @GET("user_fans/my_fans")
    Observable<UserCodeJsonBean> getMyFans(@Query("page_num") Integer pageNum, @Query("page_size") Integer pageSize);

    @GET("user_fans/my_focus")
    Observable<UserCodeJsonBean> getMyFocus(@Query("page_num") Integer pageNum, @Query("page_size") Integer pageSize);

    @GET("user_fans/fans_posts_count")
    Observable<UserCodeJsonBean> getFansPostsCount();

    @GET("user_fans/fans_home_page_count")
    Observable<UserCodeJsonBean> getFansHomePageCount(@Query("uid") String uid);
}
