/*
 * Adapts the update library's HttpManager to OkHttpUtils: each method starts an asynchronous
 * request and forwards its outcome to the library's callback. Errors are passed on as the
 * exception's toString() text rather than as the exception itself.
 */
package com.calnelia.accostlearn.util;

import com.zhy.http.okhttp.callback.StringCallback;
import com.vector.update_app.HttpManager;

import java.io.File;
import java.util.Map;

public class UpdateAppHttpUtil implements HttpManager {
    @Override
    public void asyncGet(String url, Map<String, String> params, final HttpManager.Callback callback) {
        // Params are sent with the GET, and the whole response body is delivered as one string.
        com.zhy.http.okhttp.OkHttpUtils.get().url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                callback.onResponse(response);
            }

            @Override
            public void onError(okhttp3.Call call, Exception exception, int id) {
                callback.onError(exception.toString());
            }
        });

    }

    @Override
    public void asyncPost(String url, Map<String, String> params, final HttpManager.Callback callback) {
        // Same as asyncGet, except that the request is a POST built with the params.
        com.zhy.http.okhttp.OkHttpUtils.post().url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                callback.onResponse(response);
            }

            @Override
            public void onError(okhttp3.Call call, Exception exception, int id) {
                callback.onError(exception.toString());
            }
        });
    }

    @Override
    public void download(String url, String destDir, String destFileName, final HttpManager.FileCallback callback) {
        // No params are sent; FileCallBack writes the body to destFileName inside destDir and
        // hands the saved File on.
        com.zhy.http.okhttp.OkHttpUtils.get().url(url).build().execute(new com.zhy.http.okhttp.callback.FileCallBack(destDir, destFileName) {
            @Override
            public void onBefore(okhttp3.Request response, int id) {
                // The base onBefore runs before the library is notified that the download has
                // started.
                super.onBefore(response, id);
                callback.onBefore();
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                // progress and total are passed through unchanged.
                callback.onProgress(progress, total);
            }

            @Override
            public void onResponse(File file, int id) {
                callback.onResponse(file);
            }

            @Override
            public void onError(okhttp3.Call call, Exception exception, int id) {
                callback.onError(exception.toString());
            }
        });
    }
}
