/*
 * Keeps the current user in ObjectCache under the "user_bean" key, and every accessor reads it
 * back through getUserBean, so saveUserBean, the getters and autoLogin's callbacks all share that
 * one entry. Most getters return a fallback of "", null or false when no bean is cached.
 * Auto-login is a flag in KeyValueDBService. autoLogin checks the flag, sends the stored code and
 * uid plus device info through UserApi, and in both ResultSubscriber callbacks replaces the cached
 * bean, posts it on EventBus and notifies the optional LoginCallback.
 */
package com.calnelia.accostlearn.service;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.calnelia.accostlearn.bean.UserBean;
import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.accostlearn.service.web.api.UserApi;
import com.calnelia.accostlearn.service.web.callback.ResultSubscriber;
import com.calnelia.accostlearn.service.web.utils.WebRequests;
import com.calnelia.accostlearn.util.AppHelper;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class UserSession {

    public static UserBean getUserBean() {
        // The getters below treat a null result from here as having no user.
        return (UserBean) ObjectCache.get("user_bean");
    }

    public static void saveUserBean(UserBean userBean) {
        // Overwrites any earlier bean; storing an empty bean still leaves a non-null entry, so
        // isLoggedIn then depends only on that bean's username.
        ObjectCache.put("user_bean", userBean);
    }

    /**
     * 判断用户是否已登录
     */
    public static boolean isLoggedIn() {
        // A cached bean alone is not enough; its username must also pass the StringUtils.isEmpty check.
        return getUserBean() != null && !StringUtils.isEmpty(UserSession.getUserBean().getUsername());
    }

    /**
     * 判断是否vip用户
     *
     * @return true 是VIP, false 不是VIP
     */
    public static boolean isVip() {
        if(getUserBean() == null) {
            return false;
        }else{
            return getUserBean().isVip();
        }
    }

    //vip到期时间
    public static String getExpireDistance() {
        if(getUserBean() == null) {
            return "";
        }else{
            return getUserBean().getExpire_distance();
        }
    }

    public static String getNickname() {
        // Unlike the other getters this one has no null check, so a bean must be cached before
        // calling it; getDisplayName calls it only after its own check.
        return getUserBean().getNickname();
    }

    public static String getUsername() {
        if(getUserBean() == null) {
            return null;
        }else{
            return getUserBean().getUsername();
        }
    }

    public static String getUserId() {
        if (getUserBean() == null) {
            return null;
        } else {
            return getUserBean().getId();
        }
    }

    public static String getAvatarUrl() {
        if (getUserBean() == null) {
            return "";
        } else {
            return getUserBean().getAvatar_url();
        }
    }

    public static String getDisplayName() {
        // With no bean the result is ""; otherwise an empty or null nickname falls back to the
        // username, e.g. nickname "" and username "u01" gives "u01".
        String userName;
        if (getUserBean() == null) {
            userName = "";
        } else {
            userName = getNickname();
            if (TextUtils.isEmpty(userName)) {
                userName = getUsername();
            }
        }
        return userName;
    }

    // 以下为调用处使用的别名
    public static String getUid() {
        // The aliases below only forward, so they share the fallbacks of the methods they call.
        return getUserId();
    }

    public static UserBean getUser() {
        return getUserBean();
    }

    public static boolean isVip2() {
        return isVip();
    }

    /**
     * 是否开启了自动登录
     */
    public static boolean isAutoLoginEnabled() {
        // Defaults to false when the flag was never stored, so auto-login stays off until
        // setAutoLoginEnabled(true) runs.
        return KeyValueDBService.getData("auto_login_sign", false);
    }

    /**
     * 设置是否开启自动登录
     */
    public static void setAutoLoginEnabled(boolean enabled) {
        KeyValueDBService.putData("auto_login_sign", enabled);
    }

    /**
     * 判断是否需要登录，若需要登录，则自动登录，登录后回调。
     *
     * @return true 已是登录状态，可直接获得登录用户信息；false 需要登录，并尝试自动登录中。
     */
    public static boolean requireLogin(LoginCallback<UserBean> callback) {
        // Returns at once; the outcome reaches the caller only through the callback, so false
        // means a login attempt was started or refused, not that it failed.
        if (!UserSession.isLoggedIn()) {
            UserSession.autoLogin(callback);
            return false;
        }
        return true;
    }

    /**
     * 在后台自动登录
     */
    public static void autoLoginSilently() {
        // With a null callback the result only reaches the cache and EventBus subscribers.
        autoLogin(null);
    }

    /**
     * 自动登录
     *
     * @param callback 完成回调
     */
    public static synchronized void autoLogin(final LoginCallback<UserBean> callback) {
        // With auto-login off no request is sent and the callback gets onLoggedOut straight away.
        if (!isAutoLoginEnabled()) {
            if (callback != null) {
                callback.onLoggedOut();
            }
            return;
        }

        // The stored login code and uid are read with getEncryptString and sent exactly as
        // returned.
        String autoLoginCode = KeyValueDBService.getEncryptString("auto_login_code","user_login_code");
        String userIdWithEncrypt = KeyValueDBService.getEncryptString("uid","auto_login_uid");

        // Capacity 8 holds the six request parameters without a resize.
        Map<String, String> params = new HashMap<>(8);


        params.put("auto_login_code", autoLoginCode);
        params.put("uid", userIdWithEncrypt);

        params.put("phone_sign", AppHelper.getDeviceId());
        params.put("phone_model", AppHelper.getDeviceModel());
        params.put("phone_brand", AppHelper.getDeviceBrand());
        params.put("platform", "Android " + AppHelper.getVersionName());

        UserApi userApi = WebRequests.createService(UserApi.class);
        userApi.autoLogin(params)
                .subscribe(new ResultSubscriber<UserBean>() {
                    @Override
                    public void onFinish() {
                        // A blank UserBean replaces the cached user and is posted like a real
                        // login, and auto-login is switched off, so later autoLogin calls go
                        // straight to onLoggedOut.
                        UserBean userBean = new UserBean();
                        ObjectCache.put("user_bean", userBean);
                        EventBus.getDefault().post(userBean);
                        setAutoLoginEnabled(false);
                        MessageUtil.showToast("请重新登录");
                        if (callback != null) {
                            callback.onLoggedOut();
                        }
                    }

                    @Override
                    public void onSuccess(UserBean userBean) {
                        // The server's bean becomes the session user before EventBus listeners and
                        // the callback are told about it.
                        ObjectCache.put("user_bean", userBean);

                        LogUtil.log("自动登录成功:" + new Gson().toJson(userBean));
                        EventBus.getDefault().post(userBean);

                        if (callback != null) {
                            callback.onSuccess(userBean);
                        }
                    }
                });
    }

    /**
     * Overriding onLoggedOut is optional; by default it does nothing.
     */
    public static abstract class LoginCallback<T> {
        /**
         * Called with the bean that has just been cached and posted.
         */
        public abstract void onSuccess(T userBean);

        public void onLoggedOut() {
        }
    }


}
