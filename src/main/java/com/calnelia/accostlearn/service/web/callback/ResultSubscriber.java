/*
 * Adapts an RxJava Observer to a success, empty and failure callback scheme for server responses:
 * onNext casts each item to WebData and handleResult routes it by its code and data, while onError
 * shows a toast chosen by network state. Subclasses must implement onSuccess and may override the
 * other hooks, which are empty by default.
 */
package com.calnelia.accostlearn.service.web.callback;

import com.calnelia.accostlearn.bean.WebData;
import com.calnelia.accostlearn.util.AppHelper;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Collection;

public abstract class ResultSubscriber<T> implements Observer {
    public abstract void onSuccess(T t);

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onError(Throwable throwable) {
        //对网络错误进行处理
        LogUtil.error("请求错误：" + throwable);
        if (!AppHelper.isNetworkAvailable()) {
            MessageUtil.showToast("请检查网络是否连接");

        } else {
            MessageUtil.showToast("请求服务器出错,请重试");
        }
        onFinish();
    }

    public void onFinish() {
        onComplete();
    }

    @Override
    public void onNext(Object obj) {
        // The raw Observer type hands over Object, so this unchecked cast assumes the stream emits
        // WebData; any other item type fails with ClassCastException.
        handleResult((WebData<T>) obj);
    }

    public void handleResult(WebData<T> webData) {
        if (webData.getCode() > 0) {
            if (webData == null || webData.getData() == null) {
                onEmptyData(webData);
            } else {
                // A Collection payload counts as empty when it has no elements, so an empty list
                // goes to onEmptyData while a one-item list goes to onSuccess; other non-null
                // payloads go straight to onSuccess.
                if (webData.getData() instanceof Collection) {
                    if (((Collection) webData.getData()).isEmpty()) {
                        onEmptyData(webData);
                    } else {
                        onSuccess(webData.getData());
                    }
                } else {
                    onSuccess(webData.getData());
                }
            }
            onAfterSuccess(webData);
        } else {
            onFailureCode(webData);
        }
        onComplete();
    }

    public void onEmptyData(WebData webData) {
    }

    public void onFailureCode(WebData webData) {
        MessageUtil.showToast(webData.getMessage());
        onFinish();
    }

    public void onAfterSuccess(WebData webData) {
        onComplete();
    }

    @Override
    public void onComplete() {
    }
}
