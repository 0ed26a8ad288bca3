package com.calnelia.accostlearn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calnelia.accostlearn.activity.FlashActivity;
import com.calnelia.accostlearn.activity.LoginActivity;
import com.calnelia.accostlearn.activity.MainActivity;
import com.calnelia.accostlearn.base.MyApplication;
import com.calnelia.accostlearn.core.DatabaseManager;
import com.calnelia.accostlearn.core.IndexHolder;
import com.calnelia.accostlearn.greendao.dao.DaoSession;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.service.web.interceptor.AutoLoginInterceptor;
import com.calnelia.accostlearn.service.web.utils.RetrofitProvider;
import com.calnelia.accostlearn.util.UrlConfig;
import com.calnelia.stubserver.StubServer;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Test helpers: the replacement server on loopback, and waiting on the paused main looper. */
public final class AppTestSupport {
    private AppTestSupport() {}

    /**
     * Starts (or reuses) the replacement server with its seed data and points the app at it. The app's
     * process state (database rows, ObjectCache, clients) outlives a test in Robolectric's sandbox, so
     * it is cleared here, as for a freshly installed app.
     */
    public static String startServer() throws Exception {
        String base = StubServer.start();
        StubServer.reset();
        MyApplication.appContext = RuntimeEnvironment.getApplication();
        DaoSession session = DatabaseManager.getInstance().getSession();
        session.getKeyValueDao().deleteAll();
        session.getSearchHistoryDao().deleteAll();
        session.getHoldGirlBookHistoryDao().deleteAll();
        Field cache = ObjectCache.class.getDeclaredField("cache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(ObjectCache.getInstance())).clear();
        IndexHolder.getInstance().setIndex(-1);
        UrlConfig.BaseUrl = base;
        UrlConfig.TvBaseUrl = base;
        UrlConfig.TvApiUrl = base;
        resetClients();
        return base;
    }

    /** RetrofitProvider keeps its clients (and their cookies) in static fields, the auto-login interceptor its
     *  state: start each test afresh, as a new app process would. */
    public static void resetClients() throws Exception {
        AutoLoginInterceptor.loggedIn = false;
        for (String name : new String[]{"defaultRetrofit", "baseUrlRetrofit", "currentBaseUrl"}) {
            Field f = RetrofitProvider.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds (requests answer on other threads), at most 10 s. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for the given time. */
    public static void idleFor(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Logs in through LoginActivity as a user does (seed password); returns once the screen closes. */
    public static void login(String username) throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.et_username.setText(username);
        a.et_password.setText("abc123");
        a.btn_login.performClick();
        idleUntil(a::isFinishing);
    }

    /** Starts the app as the launcher does: FlashActivity, then the MainActivity it opens. */
    public static MainActivity launch() {
        Activity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        Intent next = Shadows.shadowOf(flash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** True when a visible TextView under the view shows exactly this text. */
    public static boolean showsText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (showsText(g.getChildAt(i), text)) return true;
        }
        return false;
    }
}
