/*
 * For a fixed set of paths, tells the server which version of the content the app already holds,
 * and keeps the server's copy when it reports a change. The stored text for the path is hashed and
 * sent as a header. The reply body is copied, and it is saved under the same path when the
 * data_change header is "true". A fresh response is then built from that text. Other paths are
 * forwarded untouched.
 */
package com.calnelia.accostlearn.service.web.interceptor;

import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.accostlearn.util.Md5Utils;
import com.calnelia.accostlearn.util.LogUtil;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ContentMd5Interceptor implements Interceptor {

    /**
     * Keys are compared to the request's encoded path exactly, so the query string plays no part.
     * A path is enabled only when its value is the string "true".
     */
    HashMap cachePaths = new HashMap() {
        {
            put("/speech_craft_title/all_title", "true");
            put("/tribe_tools", "true");
        }
    };

    @Override
    public Response intercept(Chain chain) throws IOException {

        Response newResponse;
        Request request = chain.request();
        String encodePath = request.url().encodedPath();
        // 取出内容放在header之中
        LogUtil.print("encodePath:" + request.url().encodedPath());
        if (org.apache.commons.lang3.StringUtils.equals("true", (String) cachePaths.get(encodePath))) {
            //如果是检查数据库是否有更新的地址
            //取出当前地址对应的md5和地址
            String localContent = KeyValueDBService.getValue(encodePath);

            String md5Content = Md5Utils.md5(localContent);
            // The hash is computed before this check. It is replaced with "default" when nothing
            // is stored (null or empty), so the server can tell that no local copy exists.
            if (org.apache.commons.lang3.StringUtils.isEmpty(localContent)) {
                md5Content = "default";
            }
            Request.Builder mainRequest = request.newBuilder()
                    .addHeader("md5_content_code", md5Content)
                    .method(request.method(), request.body());
            LogUtil.print("md_5发送过去:" + md5Content);
            Response response = chain.proceed(mainRequest.build());
            // peekBody copies the whole body into memory with no size cap, leaving the original
            // stream unread.
            ResponseBody md5ResponseBody = response.peekBody(Long.MAX_VALUE);

            String result = md5ResponseBody.string();
            String contentChange = response.header("data_change");
            if (org.apache.commons.lang3.StringUtils.equals("true", contentChange)) {
                // Only a flagged change overwrites the stored text. An unchanged reply keeps the
                // earlier copy, which is the one hashed next time.
                KeyValueDBService.putData(encodePath, result);
            }

            // The caller always receives the body the server sent in this reply, not the stored
            // copy. This holds even when nothing changed.
            ResponseBody body = ResponseBody.create(md5ResponseBody.contentType(), result);
            Response.Builder newBuilder = response.newBuilder();
            newBuilder.body(body);
            newResponse = newBuilder.build();
        } else {
            newResponse = chain.proceed(request);
        }
        return newResponse;
    }

}
