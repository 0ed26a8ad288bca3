/*
 * Checks the OkHttp client inside RetrofitProvider's Retrofit. A request through it carries fixed
 * headers. A response flagged data_change is stored in KeyValueDBService under the request path.
 * The next request announces that stored body by its md5 in md5_content_code. A second test checks
 * that services from WebRequests.createService keep their own interface, and that each base URL
 * gets a Retrofit of its own. Both tests set UrlConfig.BaseUrl and then call
 * AppTestSupport.resetClients, so the clients are built for that base URL.
 */
package com.calnelia.accostlearn.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.calnelia.accostlearn.AppTestSupport;
import com.calnelia.accostlearn.base.MyApplication;
import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.accostlearn.util.Md5Utils;
import com.calnelia.accostlearn.util.UrlConfig;
import com.calnelia.accostlearn.service.web.api.KeyValueApi;
import com.calnelia.accostlearn.service.web.api.VipApi;
import com.calnelia.accostlearn.service.web.utils.RetrofitProvider;
import com.calnelia.accostlearn.service.web.utils.WebRequests;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Requests through RetrofitProvider's client: HeaderInterceptor's headers, ContentMd5Interceptor's cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RetrofitProviderTest {

    @Test
    public void addsHeadersAndStoresChangedContent() throws Exception {
        MyApplication.appContext = RuntimeEnvironment.getApplication();
        String body = "{\"code\":1,\"message\":\"ok\",\"data\":[{\"id\":1,\"name\":\"BT\"}]}";
        MockWebServer server = new MockWebServer();
        // Only the first response carries data_change, which is what makes its body get stored;
        // the second response exists only so its request can be inspected.
        server.enqueue(new MockResponse().setBody(body).setHeader("data_change", "true"));
        server.enqueue(new MockResponse().setBody(body));
        server.start();
        try {
            UrlConfig.BaseUrl = server.url("/").toString();
            AppTestSupport.resetClients();
            // callFactory gives the OkHttpClient with the app's interceptors, so a plain OkHttp
            // request exercises them without a Retrofit service.
            OkHttpClient client = (OkHttpClient) RetrofitProvider.getRetrofit().callFactory();
            Request request = new Request.Builder().url(UrlConfig.BaseUrl + "tribe_tools").build();

            try (Response response = client.newCall(request).execute()) {
                // The body passes through unchanged to the caller.
                assertEquals(body, response.body().string());
            }
            RecordedRequest first = server.takeRequest();
            assertEquals("accost_learn_android", first.getHeader("User-Agent"));
            assertEquals("text/html,application/xhtml+xml,application/xml;", first.getHeader("Accept"));
            assertEquals("text/html;charset=utf-8", first.getHeader("Content-Type"));
            assertNotNull(first.getHeader("phone_sign"));
            // Nothing is stored for this path yet, so md5_content_code is "default".
            assertEquals("default", first.getHeader("md5_content_code"));
            // The body is stored under the URL path, leading slash included.
            assertEquals(body, KeyValueDBService.getValue("/tribe_tools"));

            // the stored body is now announced by its md5
            client.newCall(request).execute().close();
            // The second request sends the md5 of the body stored by the first.
            assertEquals(Md5Utils.md5(body), server.takeRequest().getHeader("md5_content_code"));
        } finally {
            server.shutdown();
        }
    }

    /** A service proxy calls its own type after another is made; a second base URL gets its own client. */
    @Test
    public void servicesAndBaseUrlsKeepTheirOwn() throws Exception {
        MyApplication.appContext = RuntimeEnvironment.getApplication();
        // Port 1 is not expected to answer. findValue is only checked for a non-null result.
        UrlConfig.BaseUrl = "http://127.0.0.1:1/";
        AppTestSupport.resetClients();
        KeyValueApi keyValues = WebRequests.createService(KeyValueApi.class);
        WebRequests.createService(VipApi.class);
        // A proxy made before the VipApi service still serves KeyValueApi calls.
        assertNotNull(keyValues.findValue("scan_url"));

        RetrofitProvider.getRetrofitForBaseUrl("http://127.0.0.1:1/a/");
        // Asking for /b/ after /a/ gives a Retrofit whose base URL is /b/, not the one made for
        // /a/.
        assertEquals("http://127.0.0.1:1/b/", RetrofitProvider.getRetrofitForBaseUrl("http://127.0.0.1:1/b/").baseUrl().toString());
    }
}
