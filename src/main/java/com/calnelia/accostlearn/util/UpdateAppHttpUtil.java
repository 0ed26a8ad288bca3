package com.calnelia.accostlearn.util;

import com.f.a.a.b.c;
import com.vector.update_app.HttpManager;

import java.io.File;
import java.util.Map;

/**
 * Bridges the update library's HttpManager to the app's HTTP client. Every failure reaches the
 * callback only as exception.toString(), so callers get text, never the exception itself.
 */
public class UpdateAppHttpUtil implements HttpManager {
    @Override
    public void asyncGet(String url, Map<String, String> params, final HttpManager.a_2 callback) {
        ((com.f.a.a.a.a_2) com.f.a.a.a_2.d().a(url)).a(params).a().b(new c() {
            @Override
            public void a(String response, int id) {
                callback.a(response);
            }

            @Override
            public void a(okhttp3.e call, Exception exception, int id) {
                callback.b(exception.toString());
            }
        });

    }

    @Override
    public void asyncPost(String url, Map<String, String> params, final HttpManager.a_2 callback) {
        ((com.f.a.a.a.c) com.f.a.a.a_2.e().a(url)).a(params).a().b(new c() {
            @Override
            public void a(String response, int id) {
                callback.a(response);
            }

            @Override
            public void a(okhttp3.e call, Exception exception, int id) {
                callback.b(exception.toString());
            }
        });
    }

    @Override
    public void download(String url, String destDir, String destFileName, final HttpManager.b_2 callback) {
        com.f.a.a.a_2.d().a(url).a().b(new com.f.a.a.b.b_2(destDir, destFileName) {
            @Override
            public void a(okhttp3.z response, int id) {
                // The superclass handler runs first, and only then is the callback notified. Keep
                // this order.
                super.a(response, id);
                callback.a();
            }

            @Override
            public void a(float progress, long total, int id) {
                callback.a(progress, total);
            }

            @Override
            public void a(File file, int id) {
                callback.a(file);
            }

            @Override
            public void a(okhttp3.e call, Exception exception, int id) {
                callback.a(exception.toString());
            }
        });
    }
}
