// Stand-in for OkHttpUtils (com.zhy:okhttputils) written for this project.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Request;

public class RequestCall {
    private final Request request;
    private final int id;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    public Request getRequest() {
        return request;
    }

    public int getId() {
        return id;
    }

    public void execute(Callback callback) {
        // A null callback throws here; OkHttpUtils skips onBefore for null.
        callback.onBefore(request, id);
        OkHttpUtils.getInstance().execute(this, callback);
    }
}
