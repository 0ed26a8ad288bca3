package com.calnelia.accostlearn.service.web.request;

import com.calnelia.accostlearn.service.web.utils.RetrofitProvider;

import io.reactivex.Observable;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ApiProxy implements InvocationHandler {
    /**
     * The type given to the create call that made this proxy instance.
     */
    final Class apiType;

    ApiProxy(Class apiType) {
        this.apiType = apiType;
    }

    public static <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service},
                new ApiProxy(service));
    }

    /**
     * Exceptions thrown by the target method arrive wrapped in InvocationTargetException.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        return invokeRequest(proxy, method, args);
    }

    public Observable invokeRequest(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        // The result is cast to Observable, so every method of the proxied interface must return Observable, or the
        // call throws ClassCastException.
        Object obj = method.invoke(RetrofitProvider.getRetrofit().create(apiType), args);
        return ((Observable) obj).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}
