package com.calnelia.accostlearn.service.web.request;

import com.calnelia.accostlearn.service.web.utils.RetrofitProvider;

import io.reactivex.g;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ApiProxy implements InvocationHandler {
    /**
     * Static, so it holds the type from the most recent create call and is shared by every proxy
     * instance.
     */
    static Class apiType = null;

    public static <T> T create(Class<T> service) {
        apiType = service;
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service},
                new ApiProxy());
    }

    /**
     * Exceptions thrown by the target method arrive wrapped in InvocationTargetException.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        return invokeRequest(proxy, method, args);
    }

    public g invokeRequest(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        // The result is cast to g, so every method of the proxied interface must return g, or the
        // call throws ClassCastException.
        Object obj = method.invoke(RetrofitProvider.getRetrofit().a(apiType), args);
        return ((g) obj).b(io.reactivex.d.a_2.a()).a(io.reactivex.a.b.a_2.a());
    }
}
