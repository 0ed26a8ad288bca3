/*
 * Logs each request and response, and also acts on response headers. It sets
 * AutoLoginInterceptor's login flag from logged_in, and then updates the cached user bean with the
 * vip flag and posts it on EventBus. It decompresses bodies flagged as gzip and starts an
 * auto-login when mobile_code is -10. RetrofitProvider adds it last among the interceptors, so it
 * sees the request after the header, auto-login and MD5 interceptors have changed it. The response
 * it rebuilds, already decompressed, is what ContentMd5Interceptor then peeks and may store.
 * Responses whose type header is "file" pass through with their original body.
 */
package com.calnelia.accostlearn.service.web.interceptor;

import android.text.TextUtils;
import android.util.Log;

import com.calnelia.accostlearn.bean.UserBean;
import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.accostlearn.service.UserSession;
import com.calnelia.accostlearn.util.GzipUtils;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 打印请求中的信息
 */

public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();

        long t1 = System.nanoTime();
        LogUtil.print("-----------------发送请求-------------------------------------------------------------------------------------------------");
        // Only form-encoded POST bodies are logged, with their parameters. Other POST bodies
        // produce no request log at all.
        if ("POST".equals(request.method())) {
            StringBuilder sbParams = new StringBuilder();
            if (request.body() instanceof FormBody) {
                FormBody params = (FormBody) request.body();
                for (int i = 0; i < params.size(); i++) {
                    sbParams.append(params.name(i) + "=" + params.value(i) + ",");
                }
                // Drops the trailing comma, so "a=1,b=2," becomes "a=1,b=2".
                if (sbParams.length() > 0) {
                    sbParams.delete(sbParams.length() - 1, sbParams.length());
                }
                Log.d("LoggingInterceptor_post", String.format("发送请求 %s on %s %n%s %nRequestParams:{%s}",
                        request.url(), chain.connection(), request.headers(), sbParams.toString()));
            }
        } else {
            LogUtil.print(String.format("发送请求 %s on %s%n%s",
                    request.url(), chain.connection(), request.headers()));
        }

        Response response = chain.proceed(request);

        long t2 = System.nanoTime();
        //这里不能直接使用response.body().string()的方式输出日志
        //因为response.body().string()之后，response中的流会被关闭，程序会报错，我们需要创建出一
        //个新的response给应用层处理
        ResponseBody responseBody = response.peekBody(Long.MAX_VALUE);

        // Checked only while the flag is unset. After the first logged_in=true response, these
        // headers are no longer read here.
        if(!AutoLoginInterceptor.loggedIn){
            String loggedIn = response.header("logged_in", "false");
            String vip = response.header("vip","false");
            if("true".equals(loggedIn)){
                AutoLoginInterceptor.loggedIn = true;
                LogUtil.print("已经自动登录");
                // The bean comes from the key-value store, or a new one if none is saved. vip is
                // only ever set to true here, never cleared.
                UserBean userBean = KeyValueDBService.getData("user_bean", new UserBean());
                if("true".equals(vip)){
                    userBean.setVip(true);
                }
                ObjectCache.put("user_bean", userBean);
                EventBus.getDefault().post(userBean);
            }
        }

        // A file response is returned with its original body untouched. It is neither decoded nor
        // logged.
        if("file".equals(response.header("type"))){
            LogUtil.print("文件发送过来");
        }else{
            //发送格式不是文件，进行处理
            String isZip = response.header("gzip", "false");
            String result;
            if("true".equals(isZip)){
                // The gzip flag comes from a custom header rather than Content-Encoding. The
                // peeked copy is inflated and decoded as UTF-8.
                result = new String(GzipUtils.gunzip(responseBody.byteStream()), "UTF-8");
            }else{
                result = responseBody.string();
            }

            LogUtil.print(String.format("接收响应: [%s] %n返回json:【%s】 %.1fms %n%s",
                    response.request().url(),
                    result,
                    (t2 - t1) / 1e6d,
                    response.headers()));

            String mobile_code = response.header("mobile_code");
            // The check is on the exact string "-10". The login runs alongside this response,
            // which is still returned as received.
            if(!TextUtils.isEmpty(mobile_code) && mobile_code.equals("-10")){
                if(UserSession.isAutoLoginEnabled()){
                    LogUtil.print("开始自动登录");
                    UserSession.autoLogin(null);
                }
            }


            LogUtil.print(isZip);
            // The original content type is kept. The new body is plain text, so a body that was
            // gzip-flagged reaches callers already decompressed.
            ResponseBody body = ResponseBody.create(responseBody.contentType(), result);
            Response.Builder newBuilder = response.newBuilder();
            newBuilder.body(body);
            response = newBuilder.build();
        }


        return response;
    }
}
