/*
 * Sends requests to the resource server and delivers each result to a ResultCallback on the
 * Android main thread. uploadImages turns local paths into multipart parts and posts them through
 * the shared Retrofit instance. search builds a Retrofit for the given base URL and sends the
 * query map unchanged. Both go through subscribe, which runs the network work on the io scheduler.
 */
package com.calnelia.accostlearn.service.web;

import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.service.web.utils.RetrofitProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * 资源服务：上传本地图片得到网络地址（img_url_list），按资源校验码搜索磁力（magnet_list）
 */
public class ResourceSignService {

    interface ResourceApi {
        @Multipart
        @POST("resource/upload")
        Observable<UserCodeJsonBean> upload(@Part List<MultipartBody.Part> files);

        @GET("magnet/search")
        Observable<UserCodeJsonBean> search(@QueryMap Map<String, Object> params);
    }

    public static void uploadImages(List<String> paths, final ResultCallback callback) {
        List<MultipartBody.Part> files = new ArrayList<>();
        for (String path : paths) {
            File file = new File(path);
            files.add(MultipartBody.Part.createFormData("file", file.getName(),
                    RequestBody.create(MediaType.parse("image/*"), file)));
        }
        if (files.isEmpty()) {
            // 没有图片也照常请求（得到空的 img_url_list）；multipart 请求体至少要有一个部分
            files.add(MultipartBody.Part.createFormData("count", "0"));
        }
        subscribe(RetrofitProvider.getRetrofit().create(ResourceApi.class).upload(files), callback);
    }

    /**
     * @param baseUrl 资源服务器地址（UrlConfig.TvBaseUrl）
     */
    public static void search(String baseUrl, Map<String, Object> params, final ResultCallback callback) {
        subscribe(RetrofitProvider.getRetrofitForBaseUrl(baseUrl).create(ResourceApi.class).search(params), callback);
    }

    private static void subscribe(Observable<UserCodeJsonBean> observable, final ResultCallback callback) {
        // subscribeOn moves the request onto the io scheduler, and observeOn delivers every
        // callback method on the main thread, so those methods may touch views. onError and
        // onComplete never both fire, so a callback sees either onSuccess followed by onComplete,
        // or onFailure alone.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserCodeJsonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }
                });
    }

    /**
     * 与 UserCodeApi.ResultCallback 相同，结果为 UserCodeJsonBean
     */
    public abstract static class ResultCallback extends UserCodeApi.ResultCallback<UserCodeJsonBean> {
    }
}
