package com.calnelia.accostlearn.service.web.request;

import com.calnelia.accostlearn.service.web.api.HoldGirlBookApi;
import com.calnelia.accostlearn.service.web.listener.ResultCallback;
import com.calnelia.accostlearn.service.web.utils.RetrofitProvider;
import com.calnelia.accostlearn.service.web.utils.WebRequests;

public class TitleRequests {

    public static HoldGirlBookApi getTitleApi() {
        // The api object is looked up again on every request rather than cached in a field.
        return RetrofitProvider.getRetrofit().create(HoldGirlBookApi.class);
    }

    /**
     * Each method only starts the request and returns nothing; results arrive only through
     * resultCallback.
     */
    public static void fetchBooks(int title1Id, ResultCallback resultCallback) {
        WebRequests.subscribe(getTitleApi().listBooks(title1Id), resultCallback);
    }

    public static void fetchFreeBooks(int title1Id, ResultCallback resultCallback) {
        WebRequests.subscribe(getTitleApi().listFreeBooks(title1Id), resultCallback);
    }

    public static void fetchVipBooks(int title1Id, ResultCallback resultCallback) {
        WebRequests.subscribe(getTitleApi().listVipBooks(title1Id), resultCallback);
    }
}
