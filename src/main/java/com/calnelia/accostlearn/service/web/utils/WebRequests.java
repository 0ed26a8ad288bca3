/*
 * Helpers for issuing network calls. request posts a parameter map to a URL through DynamicPostApi
 * on the default Retrofit instance. createService obtains API implementations from ApiProxy.
 * subscribe routes each emitted WebData to a ResultCallback. Both request and subscribe run the
 * upstream work on the I/O scheduler and deliver results on the Android main thread, so callbacks
 * may touch views.
 */
package com.calnelia.accostlearn.service.web.utils;

import com.calnelia.accostlearn.bean.WebData;
import com.calnelia.accostlearn.service.web.api.DynamicPostApi;
import com.calnelia.accostlearn.service.web.listener.ResultCallback;
import com.calnelia.accostlearn.service.web.request.ApiProxy;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

public class WebRequests{

    public static Observable request(String url, Map params) {
        // Always uses the default-base-URL instance with its 30-second timeouts. Call
        // getRetrofitForBaseUrl directly for other hosts.
        return RetrofitProvider.getRetrofit().create(DynamicPostApi.class)
                .postUrl(url, params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public static <T> T createService(Class<T> clazz){
        return ApiProxy.create(clazz);
    }

    /**
     * callback.onComplete runs once, when the stream completes normally.
     */
    public static <T> void subscribe(Observable observable, final ResultCallback callback) {

        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer(){

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object obj) {
                        // Each emission is cast to WebData without a check, so the observable must
                        // emit WebData items.
                        handleData((WebData<T>) obj);
                    }

                    public void handleData(WebData<T> webData) {
                        // Routing works as follows. A null item or null data goes to onDataNull,
                        // whatever the code. Data with code > 0 goes to onSuccess with the data
                        // alone. Data with code 0 or below goes to onFailure with the whole
                        // WebData. For example, code 1 with data succeeds, and code 0 with data
                        // fails.
                        if (webData != null && (webData.getData() != null)) {
                            if(webData.getCode()>0){
                                callback.onSuccess(webData.getData());
                            }else{
                                callback.onFailure(webData);
                            }
                        }else {
                            callback.onDataNull(webData);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error goes to onError. After an error onComplete is not called, so
                        // cleanup must not rely on onComplete alone.
                        callback.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }
                });
    }

}
