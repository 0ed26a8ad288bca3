/*
 * Adds auto-login headers to outgoing requests, driven by a process-wide login flag and the time
 * since the previous request. Until the flag is set, every request gets a device sign. It also
 * gets the stored login code and uid when auto-login is enabled and both values are non-empty.
 * When they are missing, the flag is set so later requests stop trying. Once the flag is set, here
 * or by LoggingInterceptor reading a response header, credentials are attached again only after a
 * gap of 20 minutes or more. Both static fields are shared by every instance.
 */
package com.calnelia.accostlearn.service.web.interceptor;

import android.text.TextUtils;

import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.accostlearn.util.AppHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AutoLoginInterceptor implements Interceptor {

    /**
     * Null until the first request passes through. It is read as 0, so the first gap after login
     * counts as very large.
     */
    private static Long lastRequestTime = null;
    public static boolean loggedIn = false;

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        Request.Builder newRequestBuilder = null;
        if(loggedIn){
            long past = lastRequestTime==null?0:lastRequestTime;
            // Integer division truncates. For example, a gap of 19 min 59 s gives 19 and no
            // headers are added, while exactly 20 min gives 20 and the credentials are
            // re-attached.
            long minutes = (System.currentTimeMillis() - past) / 1000 / 60;
            if(minutes<20){
                //距离上次请求不到20分钟，直接发送请求
            }else{
                //距离上次请求超过20分钟，重新附带自动登录信息
                String userCode = KeyValueDBService.getEncryptString("auto_login_code", "user_login_code");
                String uid = KeyValueDBService.getEncryptString("uid", "auto_login_uid");
                if (KeyValueDBService.getData("auto_login_sign", false) && !TextUtils.isEmpty(userCode) && !TextUtils.isEmpty(uid)) {
                    newRequestBuilder = request.newBuilder()
                            .addHeader("auto_login_code",userCode)
                            .addHeader("uid",uid)
                            .addHeader("phone_sign", AppHelper.getDeviceId())
                            .method(request.method(), request.body());
                }
            }
        }else{
            //没有登录过，

            String userCode = KeyValueDBService.getEncryptString("auto_login_code", "user_login_code");
            String uid = KeyValueDBService.getEncryptString("uid","auto_login_uid");
            newRequestBuilder = request.newBuilder()
                    .addHeader("phone_sign", AppHelper.getDeviceId());
            if (KeyValueDBService.getData("auto_login_sign", false) && !TextUtils.isEmpty(userCode) && !TextUtils.isEmpty(uid)) {
                newRequestBuilder.addHeader("auto_login_code",userCode);
                newRequestBuilder.addHeader("uid",uid);
            }else{
                // With no usable credentials the flag is set anyway, so later requests take the
                // timed branch and skip the device sign. They get credentials only if the
                // credentials appear and 20 minutes have passed.
                loggedIn = true;
            }
            newRequestBuilder.method(request.method(), request.body());
        }

        // A null builder means the timed branch added nothing, and the request is forwarded
        // unchanged.
        request = newRequestBuilder!=null?newRequestBuilder.build():request;
        // Stamped on every request in either branch, before proceeding. Any traffic therefore
        // restarts the 20-minute window.
        lastRequestTime = System.currentTimeMillis();
        return chain.proceed(request);
    }
}
