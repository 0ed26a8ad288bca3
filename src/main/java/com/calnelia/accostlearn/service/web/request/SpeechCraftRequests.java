/*
 * Static wrappers that pair each forum endpoint call with WebRequests.subscribe, so callers pass
 * only the arguments and a ResultCallback that receives the outcome.
 */
package com.calnelia.accostlearn.service.web.request;

import com.calnelia.accostlearn.service.web.api.ForumApi;
import com.calnelia.accostlearn.service.web.listener.ResultCallback;
import com.calnelia.accostlearn.service.web.utils.RetrofitProvider;
import com.calnelia.accostlearn.service.web.utils.WebRequests;

public class SpeechCraftRequests {
    /**
     * Private, unlike TitleRequests.getBookApi, so outside code can reach this api only through
     * these wrappers.
     */
    private static ForumApi getForumApi() {
        // Retrofit.create builds a new proxy on each call, so no api instance is held between
        // requests.
        return RetrofitProvider.getRetrofit().create(ForumApi.class);
    }

    public static void loadForumClassifications(ResultCallback resultCallback) {
        WebRequests.subscribe(getForumApi().getClassifications(), resultCallback);
    }

    public static void loadForumList(Integer classificationId, Integer currentPage, ResultCallback resultCallback) {
        // Arguments are passed to listForums unchanged, so their null handling is whatever that
        // api method declares.
        WebRequests.subscribe(getForumApi().listForums(classificationId, currentPage), resultCallback);
    }

    public static void loadForum(String forumId, ResultCallback resultCallback) {
        WebRequests.subscribe(getForumApi().getContent(forumId), resultCallback);
    }
}
