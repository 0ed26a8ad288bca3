/*
 * Static wrappers that build the book api from Retrofit and subscribe one of its three paged
 * listing calls, handing the result to a ResultCallback.
 */
package com.calnelia.accostlearn.service.web.request;

import com.calnelia.accostlearn.service.web.api.HoldGirlBookApi;
import com.calnelia.accostlearn.service.web.listener.ResultCallback;
import com.calnelia.accostlearn.service.web.utils.RetrofitProvider;
import com.calnelia.accostlearn.service.web.utils.WebRequests;

public class TitleRequests {

    /**
     * Public, so callers may also use the api directly and subscribe on their own; each call
     * creates a new proxy.
     */
    public static HoldGirlBookApi getBookApi() {
        return RetrofitProvider.getRetrofit().create(HoldGirlBookApi.class);
    }

    public static void fetchBooks(int page, ResultCallback resultCallback) {
        WebRequests.subscribe(getBookApi().listBooks(page), resultCallback);
    }

    public static void fetchFreeBooks(int page, ResultCallback resultCallback) {
        WebRequests.subscribe(getBookApi().listFreeBooks(page), resultCallback);
    }

    public static void fetchVipBooks(int page, ResultCallback resultCallback) {
        WebRequests.subscribe(getBookApi().listVipBooks(page), resultCallback);
    }
}
