/*
 * Sets fixed User-Agent, Accept and Content-Type values on every request before passing it on;
 * header() replaces any existing value of the same name instead of adding a second one.
 */
package com.calnelia.accostlearn.service.web.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 公共头部信息
 */

public class HeaderInterceptor implements Interceptor {


    public HeaderInterceptor() {
        super();

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request build = request.newBuilder()
                .header("User-Agent","accost_learn_android")
                .header("Accept","text/html,application/xhtml+xml,application/xml;")
                .header("Content-Type","text/html;charset=utf-8")
                .method(request.method(), request.body()).build();
        return chain.proceed(build);
    }
}
