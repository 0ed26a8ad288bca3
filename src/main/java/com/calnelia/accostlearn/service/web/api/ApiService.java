package com.calnelia.accostlearn.service.web.api;

import com.calnelia.accostlearn.bean.UserCodeJsonBean;

import io.reactivex.g;
import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;
import retrofit2.b.u;

import java.util.Map;

/**
 * Every endpoint returns the same UserCodeJsonBean wrapper, so the payload's shape is known only
 * from the path and not from the return type.
 */
public interface ApiService {
    /**
     * Boxed Integer paging values let callers pass null, unlike findFeeds and getUserCollection,
     * which take primitive int.
     */
    @f(a = "speech_craft/user_speech_craft")
    g<UserCodeJsonBean> getUserSpeechCrafts(@t(a = "uid") String uid, @t(a = "page_num") Integer pageNum, @t(a = "page_size") Integer pageSize);

    @f(a = "feed/find_feed")
    g<UserCodeJsonBean> findFeeds(@t(a = "id") String id, @t(a = "page_num") int pageNum, @t(a = "page_size") int pageSize);

    /**
     * Map-based methods accept any keys; nothing here checks key names or value types, so they
     * must match what the server expects.
     */
    @f(a = "feed")
    g<UserCodeJsonBean> getFeeds(@u Map<String, Object> params);

    @f(a = "feed/feed_content_comment")
    g<UserCodeJsonBean> getFeedComments(@t(a = "page_num") Integer pageNum, @t(a = "page_size") Integer pageSize, @t(a = "feed_id") String feedId);

    @f(a = "feed_comment/find_son")
    g<UserCodeJsonBean> findSonComments(@t(a = "comment_id") String commentId, @t(a = "page_num") Integer pageNum, @t(a = "page_size") Integer pageSize);

    @f(a = "feed_scan/add_feed_scan")
    g<UserCodeJsonBean> addFeedScan(@t(a = "feed_id") String feedId);

    /**
     * The flag key here is "like", while setCommentLike uses "is_like"; each name must match its
     * own endpoint.
     */
    @f(a = "feed_like/feed_like_action")
    g<UserCodeJsonBean> setFeedLike(@t(a = "feed_id") String feedId, @t(a = "like") Boolean like);

    @f(a = "feed_comment_like/insert")
    g<UserCodeJsonBean> setCommentLike(@t(a = "feed_comment_id") String feedCommentId, @t(a = "is_like") Boolean isLike);

    @o(a = "crash/add")
    g<UserCodeJsonBean> addCrashReport(@u Map<String, Object> params);

    @o(a = "feed_comment/insert")
    g<UserCodeJsonBean> addFeedComment(@u Map<String, Object> params);

    @f(a = "speech_craft/post_type")
    g<UserCodeJsonBean> getPostTypes(@u Map<String, Object> params);

    @o(a = "speech_craft/insert")
    g<UserCodeJsonBean> insertSpeechCraft(@u Map<String, Object> params);

    @f(a = "article/article_content")
    g<UserCodeJsonBean> getArticleContent(@t(a = "id") String id);

    @f(a = "speech_craft")
    g<UserCodeJsonBean> getSpeechCrafts(@t(a = "page_num") Integer pageNum, @t(a = "page_size") Integer pageSize);

    @f(a = "speech_craft/search")
    g<UserCodeJsonBean> searchSpeechCrafts(@t(a = "page_num") Integer pageNum, @t(a = "page_size") Integer pageSize, @t(a = "content") String content);

    @f(a = "speech_craft_title/all_title")
    g<UserCodeJsonBean> getAllTitles(@t(a = "code") String code);

    @f(a = "speech_craft_title/title2")
    g<UserCodeJsonBean> getTitlesByTitle1(@t(a = "title1_id") Integer title1Id);

    @f(a = "speech_craft/speech_craft_content")
    g<UserCodeJsonBean> getSpeechCraftContent(@u Map<String, String> params);

    @o(a = "user/register")
    g<UserCodeJsonBean> register(@u Map<String, String> params);

    @o(a = "user/login")
    g<UserCodeJsonBean> login(@u Map<String, String> params);

    @f(a = "relative_me")
    g<UserCodeJsonBean> getRelatives(@u Map<String, String> params);

    @f(a = "collection/user_collection")
    g<UserCodeJsonBean> getUserCollection(@t(a = "page_num") int pageNum, @t(a = "page_size") int pageSize);

    @f(a = "collection/insert")
    g<UserCodeJsonBean> addToCollection(@u Map<String, String> params);

    @o(a = "feedback/add")
    g<UserCodeJsonBean> addFeedback(@u Map<String, String> params);

    @o(a = "speechcraft_alter/add")
    g<UserCodeJsonBean> addSpeechCraftAlter(@u Map<String, Object> params);

    @o(a = "article/article_recomment")
    g<UserCodeJsonBean> recommendArticle(@u Map<String, Object> params);

    @f(a = "article")
    g<UserCodeJsonBean> getArticles(@u Map<String, Object> params);

    /**
     * These methods name each field in the signature, so adding a field means changing the method
     * rather than a map.
     */
    @e
    @o(a = "article/publish")
    g<UserCodeJsonBean> publishArticle(@c(a = "title") String title, @c(a = "content") String content, @c(a = "type_id") Integer typeId);

    @f(a = "search_keyword/suggest")
    g<UserCodeJsonBean> suggestKeywords(@t(a = "keyword") String keyword);

    /**
     * quit and logout take no arguments, so no user id is passed through these calls.
     */
    @f(a = "user/quit")
    g<UserCodeJsonBean> quit();

    @f(a = "user/logout")
    g<UserCodeJsonBean> logout();

    @e
    @o(a = "user/update_user_info")
    g<UserCodeJsonBean> updateUserInfo(@c(a = "info_type") String infoType, @c(a = "value") String value);

    @e
    @o(a = "user/update_avatar")
    g<UserCodeJsonBean> updateAvatar(@c(a = "avatar_url") String avatarUrl);

    @f(a = "user/resource_sign")
    g<UserCodeJsonBean> getResourceSign(@u Map<String, Object> params);

    @f(a = "image_battle/add_hot")
    g<UserCodeJsonBean> addHotImageBattle(@u Map<String, Object> params);

    /**
     * valid is a boxed Boolean, so a caller can pass null.
     */
    @f(a = "user_fans/insert")
    g<UserCodeJsonBean> addFan(@t(a = "fuid") String fuid, @t(a = "valid") Boolean valid);

    @f(a = "user_fans/my_fans")
    g<UserCodeJsonBean> getMyFans(@t(a = "page_num") Integer pageNum, @t(a = "page_size") Integer pageSize);

    @f(a = "user_fans/my_focus")
    g<UserCodeJsonBean> getMyFocus(@t(a = "page_num") Integer pageNum, @t(a = "page_size") Integer pageSize);

    @f(a = "user_fans/fans_posts_count")
    g<UserCodeJsonBean> getFansPostsCount();

    @f(a = "user_fans/fans_home_page_count")
    g<UserCodeJsonBean> getFansHomePageCount(@t(a = "uid") String uid);
}
