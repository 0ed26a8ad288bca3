/*
 * Base listener for WebRequests.subscribe, with no-op defaults apart from the stack trace and
 * debug toast on errors; subclasses implement onSuccess and override only the hooks they need.
 */
package com.calnelia.accostlearn.service.web.listener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calnelia.accostlearn.bean.WebData;
import com.calnelia.accostlearn.util.MessageUtil;

public abstract class ResultCallback<T> {
    public abstract void onSuccess(T t);

    public void onStart() {
    }

    public void onEmptyData(WebData webData) {
    }

    public void onRequestFailed(WebData webData) {
    }

    public void onFailure(Throwable e) {
        e.printStackTrace();
        MessageUtil.showDebugToast("请求服务器出错:" + e.toString());
    }

    /**
     * WebRequests.subscribe 的回调：code 不大于 0 时 onFailure(WebData)，data 为空时 onDataNull，
     * 请求出错时 onError，结束时 onComplete；默认交给上面对应的方法
     */
    public void onFailure(WebData webData) {
        onRequestFailed(webData);
    }

    public void onDataNull(WebData webData) {
        onEmptyData(webData);
    }

    public void onError(Throwable e) {
        onFailure(e);
    }

    public void onComplete() {
    }

    /**
     * For paged lists: puts the adapter's load-more footer into its failed state, then logs and
     * toasts the same way onFailure(Throwable) does.
     */
    public void onLoadMoreFailure(Throwable e, BaseQuickAdapter adapter) {
        adapter.loadMoreFail();
        e.printStackTrace();
        MessageUtil.showDebugToast("请求服务器出错:" + e.toString());
    }
}
