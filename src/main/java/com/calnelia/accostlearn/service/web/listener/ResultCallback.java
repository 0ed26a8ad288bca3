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

    /**
     * The default only logs and shows a debug toast; override it to tell the user.
     */
    public void onFailure(Throwable e) {
        e.printStackTrace();
        MessageUtil.showDebugToast("请求服务器出错:" + e.toString());
    }

    public void onLoadMoreFailure(Throwable e, BaseQuickAdapter adapter) {
        // Throws if adapter is null.
        adapter.loadMoreFail();
        e.printStackTrace();
        MessageUtil.showDebugToast("请求服务器出错:" + e.toString());
    }
}
