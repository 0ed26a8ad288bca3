/*
 * Builds and caches Retrofit instances, each on its own OkHttp client. Every client persists
 * cookies in shared preferences, uses a 66 MB disk cache, and runs the header, auto-login and MD5
 * interceptors, plus logging in debug builds. getRetrofit lazily builds one instance for
 * UrlConfig.BaseUrl with 30-second timeouts. getRetrofitForBaseUrl keeps a single instance for the
 * most recent non-empty URL, with 1800-second timeouts. Both accessors are synchronized on the
 * class, so concurrent callers never build the same slot twice at once.
 */
package com.calnelia.accostlearn.service.web.utils;

import android.text.TextUtils;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.calnelia.accostlearn.base.MyApplication;
import com.calnelia.accostlearn.service.web.interceptor.AutoLoginInterceptor;
import com.calnelia.accostlearn.service.web.interceptor.ContentMd5Interceptor;
import com.calnelia.accostlearn.service.web.interceptor.HeaderInterceptor;
import com.calnelia.accostlearn.service.web.interceptor.LoggingInterceptor;
import com.calnelia.accostlearn.util.StorageUtil;
import com.calnelia.accostlearn.util.UrlConfig;
import com.calnelia.accostlearn.util.LogUtil;

import java.io.File;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitProvider {

    /**
     * Two cached instances: one for UrlConfig.BaseUrl and one for the last caller-supplied base URL.
     */
    private static Retrofit defaultRetrofit;
    private static Retrofit baseUrlRetrofit;
    private static String currentBaseUrl;

    /**
     * 获取retrofit实例
     */
    public synchronized static Retrofit getRetrofit() {
        if (defaultRetrofit == null) {
            defaultRetrofit = createRetrofit(UrlConfig.BaseUrl, 30);
            LogUtil.print("创建新retrofit," + defaultRetrofit);
        } else {
            LogUtil.print("没有创建新retrofit," + defaultRetrofit);
        }
        return defaultRetrofit;
    }

    /**
     * 获取retrofit实例
     */
    public synchronized static Retrofit getRetrofitForBaseUrl(String baseUrl) {
        // Rebuilt whenever a non-empty URL differs from the one the instance was built for; an
        // empty URL returns the last instance, or null before the first.
        if (!TextUtils.isEmpty(baseUrl) && !baseUrl.equals(currentBaseUrl)) {
            currentBaseUrl = baseUrl;
            // For example, calls with A, A, B, then "" build for A, reuse A, rebuild for B, and
            // return B's instance.
            baseUrlRetrofit = createRetrofit(baseUrl, 1800);
        }
        return baseUrlRetrofit;
    }

    private static Retrofit createRetrofit(String baseUrl, int timeoutSeconds) {
        //持久化存储cookie
        PersistentCookieJar cookieJar = new PersistentCookieJar(
                new SetCookieCache(),
                new SharedPrefsCookiePersistor(MyApplication.getAppContext()));

        CookieManager cookiemanager = new CookieManager();
        cookiemanager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);

        //66M大小的缓存
        File cacheFile = new File(StorageUtil.getCacheDir(MyApplication.getAppContext()), "accost_learn");
        if (!cacheFile.exists()) {
            boolean mkdirs = cacheFile.mkdirs();
            // A failed mkdirs is only logged. The Cache below is still created on that directory.
            if (!mkdirs) {
                LogUtil.error("[initRetrofit]创建缓存文件失败");
            }
        }
        // 1024 * 1024 * 66 = 69,206,016 bytes, which is 66 MiB.
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 66);
        //handle cookies

        OkHttpClient.Builder okBuilder = new OkHttpClient()
                .newBuilder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .cache(cache)
                .addInterceptor(new HeaderInterceptor()) //请求拦截
                .addInterceptor(new AutoLoginInterceptor()) //自动登录
                .addInterceptor(new ContentMd5Interceptor()) //md5拦截器
                .cookieJar(cookieJar);

        // Added after the other three, so logging is the innermost application interceptor. It
        // sees the final request and is the first to handle the response.
        if (LogUtil.isDebug()) {
            okBuilder.addInterceptor(new LoggingInterceptor());
        }
        // Gson converts bodies, and the RxJava2 adapter lets API methods return Observables.
        // Retrofit rejects a base URL that does not end in "/".
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okBuilder.build())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

}
