/*
 * Shared harness for the Robolectric tests. startServer returns the app to a fresh-install state
 * against the stub server, and the idle helpers drive the paused main looper while requests answer
 * on background threads. The sandbox keeps static state between tests, so the reset also clears
 * database tables, caches, HTTP clients, ButterKnife's debounce flag, event-bus subscribers and
 * floating windows, using reflection where needed. An RxJava io-scheduler hook counts outstanding
 * background tasks, so the previous test's work can be waited out before state is wiped. The view
 * helpers find visible TextViews by exact text and tap the list rows that hold them.
 */
package com.calnelia.accostlearn;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.FlashActivity;
import com.calnelia.accostlearn.activity.LoginActivity;
import com.calnelia.accostlearn.activity.MainActivity;
import com.calnelia.accostlearn.base.MyApplication;
import com.calnelia.accostlearn.core.DatabaseManager;
import com.calnelia.accostlearn.core.IndexHolder;
import com.calnelia.accostlearn.service.UserSession;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Test helpers: the replacement server on loopback, and waiting on the paused main looper. */
public final class AppTestSupport {
    private AppTestSupport() {}

    /**
     * Starts (or reuses) the replacement server with its seed data and points the app at it. The app's
     * process state (database rows, ObjectCache, clients) outlives a test in Robolectric's sandbox, so
     * it is cleared here, as for a freshly installed app.
     */
    public static String startServer() throws Exception {
        // Must run first, or late answers from the previous test could write rows or log in after
        // the wipe below.
        finishBackgroundWork();
        String base = StubServer.start();
        // Returns the server to its seed data even when it was already running.
        StubServer.reset();
        MyApplication.appContext = RuntimeEnvironment.getApplication();
        DaoSession session = DatabaseManager.getInstance().getSession();
        session.getKeyValueDao().deleteAll();
        session.getSearchHistoryDao().deleteAll();
        session.getHoldGirlBookHistoryDao().deleteAll();
        // -1 is the index before the launcher has run; startAfterLauncher then sets 0.
        IndexHolder.getInstance().setIndex(-1);
        // All three base URLs point at the same stub server.
        UrlConfig.BaseUrl = base;
        UrlConfig.TvBaseUrl = base;
        UrlConfig.TvApiUrl = base;
        // Memory state is cleared after the database, as after a reinstall.
        newProcess();
        // ButterKnife's click debounce is one static flag re-armed by a posted runnable; a test that
        // ends right after a click drops that runnable with the looper, leaving every later click dead.
        Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        // The field is static, so set takes null as its target.
        debounce.set(null, true);
        // Screens of earlier tests are never destroyed: drop their event-bus registrations and the float.
        org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();
        Field subscribers = bus.getClass().getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        // Iterates over a copy because unregister removes entries from this same map.
        for (Object o : new java.util.ArrayList<>(((Map<?, ?>) subscribers.get(bus)).keySet())) bus.unregister(o);
        Field floats = com.lzf.easyfloat.EasyFloat.class.getDeclaredField("floats");
        floats.setAccessible(true);
        ((Map<?, ?>) floats.get(null)).clear();
        com.calnelia.accostlearn.view.SpeechcraftFloatView.instance = null;
        return base;
    }

    /** {@link #startServer()}, then what the launcher does before any other screen (FlashActivity sets the screen
     *  index every screen checks; without it BaseActivity sends to FlashActivity). */
    public static String startAfterLauncher() throws Exception {
        String base = startServer();
        // 0 is the value FlashActivity would set, so screens built directly skip the redirect.
        IndexHolder.getInstance().setIndex(0);
        return base;
    }

    /** A new app process: the in-memory session (ObjectCache, clients) is gone, the database stays. */
    public static void newProcess() throws Exception {
        // Empties the singleton's map in place, so code already holding getInstance() sees the
        // cleared cache.
        Field cache = ObjectCache.class.getDeclaredField("cache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(ObjectCache.getInstance())).clear();
        resetClients();
    }

    /** The app's RxJava background tasks (requests, database work) scheduled and not yet done. */
    private static final java.util.concurrent.atomic.AtomicInteger background = new java.util.concurrent.atomic.AtomicInteger();

    /** Lets the background work of an earlier test (or step) finish, and its answers reach the main looper, before the
     *  state is cleared: else it lands in this test (a history row, a login, a toast). At most 5 s. */
    private static void finishBackgroundWork() throws Exception {
        // Installs the counting hook only once, because the handler is global and would otherwise
        // wrap the scheduler again on every test.
        if (io.reactivex.plugins.RxJavaPlugins.getIoSchedulerHandler() == null) {
            io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(io -> new io.reactivex.Scheduler() {
                @Override
                public Worker createWorker() {
                    // Each wrapping worker delegates to a real io worker, so threads and delays
                    // behave as they do in the app.
                    Worker w = io.createWorker();
                    return new Worker() {
                        @Override
                        public io.reactivex.disposables.Disposable schedule(Runnable r, long delay, java.util.concurrent.TimeUnit unit) {
                            // The count rises at scheduling, even for delayed tasks, and the
                            // finally block lowers it even when a task throws.
                            background.incrementAndGet();
                            return w.schedule(() -> {
                                try {
                                    r.run();
                                } finally {
                                    background.decrementAndGet();
                                }
                            }, delay, unit);
                        }

                        @Override
                        public void dispose() {
                            w.dispose();
                        }

                        @Override
                        public boolean isDisposed() {
                            return w.isDisposed();
                        }
                    };
                }
            });
        }
        long end = System.currentTimeMillis() + 5000;
        // The main looper idles between checks so results observed on main are delivered, and
        // those may schedule more io work.
        while (background.get() > 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // One last idle delivers answers from tasks that finished during the final sleep.
        ShadowLooper.idleMainLooper();
        // Reset after the wait because a task disposed before it runs never lowers the count,
        // which would stall every later wait for the full 5 s.
        background.set(0);
    }

    /** RetrofitProvider keeps its clients (and their cookies) in static fields, the auto-login interceptor its
     *  state: start each test afresh, as a new app process would. */
    public static void resetClients() throws Exception {
        // Nulling both Retrofit instances and the remembered base URL drops clients that still
        // hold cookies or an old address.
        AutoLoginInterceptor.loggedIn = false;
        for (String name : new String[]{"defaultRetrofit", "baseUrlRetrofit", "currentBaseUrl"}) {
            Field f = RetrofitProvider.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Points the app at a server that answers each request as given; the caller shuts it down. */
    public static okhttp3.mockwebserver.MockWebServer answering(java.util.function.Function<okhttp3.mockwebserver.RecordedRequest, okhttp3.mockwebserver.MockResponse> answer) throws Exception {
        okhttp3.mockwebserver.MockWebServer server = new okhttp3.mockwebserver.MockWebServer();
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public okhttp3.mockwebserver.MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                // Runs on MockWebServer's own thread for each request, so the function must not
                // touch views.
                return answer.apply(request);
            }
        });
        server.start();
        // Only BaseUrl changes; TvBaseUrl and TvApiUrl keep their previous values.
        UrlConfig.BaseUrl = server.url("/").toString();
        // Clients are dropped after the URL change so that none keeps the previous address.
        resetClients();
        return server;
    }

    /** Runs the main looper until the condition holds (requests answer on other threads), at most 10 s. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time because background threads run in real time. The
        // condition is checked after each idle, so one that already holds returns after a single
        // pass.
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
        // The do-while idles at least once, even for 0 ms.
        do {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Logs in through LoginActivity as a user does (seed password); returns once the screen closes. */
    public static void login(String username) throws Exception {
        // setup drives the activity through create, start and resume, so its views exist before
        // the fields are filled.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.et_username.setText(username);
        a.et_password.setText("abc123");
        a.btn_login.performClick();
        // The screen finishes only on success; a refused login fails here after the 10 s wait.
        idleUntil(a::isFinishing);
    }

    /** Starts the app as the launcher does: FlashActivity, then the MainActivity it opens, once its four pages are built. */
    public static MainActivity launch() throws Exception {
        Activity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        // FlashActivity starts MainActivity itself; replaying its recorded intent carries the same
        // extras over.
        Intent next = Shadows.shadowOf(flash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        android.support.v4.view.ViewPager pager = main.findViewById(R.id.main_vp);
        // The pager's adapter is set asynchronously, so the wait is for all four main tabs to
        // exist.
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        return main;
    }

    /** Shows MainActivity's 个人 tab to a logged-in user, once it has settled. The tab builds when first shown; for a
     *  user who logged in before that, it drops the session (its stored profile is empty) until its own auto-login
     *  restores it. Its check-in state comes after the stored profile is applied (the button looks the same before;
     *  only then is its background set by resource). */
    public static void showMyTab(MainActivity main) throws Exception {
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.main_vp)).setCurrentItem(3);
        // View stores the id of a background set by resource in this private field; a non-zero
        // value on the check-in button shows that the state has been applied.
        Field resource = View.class.getDeclaredField("mBackgroundResource");
        resource.setAccessible(true);
        // Settled means the tab is built, the session is logged in, the login prompt is hidden and
        // the check-in background has been set.
        Callable<Boolean> settled = () -> main.findViewById(R.id.user_login_rl) != null && UserSession.isLoggedIn()
                && main.findViewById(R.id.user_login_rl).getVisibility() != View.VISIBLE
                && resource.getInt(main.findViewById(R.id.check_in_tv)) != 0;
        try {
            idleUntil(settled);
        } catch (AssertionError e) {
            // The stored profile can be read after the auto-login has answered, and so drop the session for good;
            // the page's own auto-login call brings it back.
            UserSession.autoLoginSilently();
            // The second wait gets a fresh 10 s.
            idleUntil(settled);
        }
    }

    /** True once the screen listens to this favourite star (ShineButton): screens attach the listener only when the
     *  server's state has come, and the star looks the same before; a tap before then is lost. */
    public static boolean starListens(View star) throws Exception {
        // Reads ShineButton's private listener field; non-null means a tap will be handled.
        Field f = com.sackcentury.shinebuttonlib.ShineButton.class.getDeclaredField("listener");
        f.setAccessible(true);
        return f.get(star) != null;
    }

    /** The first visible TextView under v showing exactly this text, or null. */
    public static TextView find(View v, String text) {
        // A hidden view hides its whole subtree, so the search stops there. Matching uses equals,
        // so partial text never counts.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Depth-first in child index order, so the first match found is returned.
                TextView t = find(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** How many visible TextViews under v show exactly this text. */
    public static int count(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return 0;
        // Counts the view itself plus every visible descendant, so nested matches add up.
        int n = v instanceof TextView && text.equals(((TextView) v).getText().toString()) ? 1 : 0;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            n += count(((android.view.ViewGroup) v).getChildAt(i), text);
        }
        return n;
    }

    /** True when a visible TextView under the view shows exactly this text. */
    public static boolean showsText(View v, String text) {
        return find(v, text) != null;
    }

    /** Waits until the text shows under v and returns its view. */
    public static TextView await(View v, String text) throws Exception {
        idleUntil(() -> find(v, text) != null);
        // The wait only reports that a match exists, so the search runs again to return the view.
        return find(v, text);
    }

    /** The activity's window, with everything it shows. */
    public static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Starts the activity the given one asked for, with its intent. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Robolectric removes the recorded start it returns, so repeated calls walk through the
        // started activities in order.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        // Fails with both class names when the screen opened something else.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A tap; idling re-arms ButterKnife's click debounce for the next tap. */
    public static void click(View v) {
        v.performClick();
        // Idling runs the posted runnable that turns ButterKnife's debounce back on.
        ShadowLooper.idleMainLooper();
    }

    /** The row (direct child of its RecyclerView) holding the view. */
    public static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        // The view must sit inside a RecyclerView; otherwise the walk reaches the window root and
        // fails.
        return v;
    }

    /** Taps the list row showing this text (already shown). */
    public static void tapRow(View root, String text) {
        // find returns null when the text is absent, and row then fails.
        row(find(root, text)).performClick();
    }

    /** Waits until the text shows on the screen, then taps the list row showing it. */
    public static void tapRow(Activity a, String text) throws Exception {
        row(await(root(a), text)).performClick();
    }

    /** True when the latest dialog is showing this text. */
    public static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the most recent dialog is checked; an earlier dialog still showing is ignored.
        return d != null && d.isShowing() && showsText(d.getWindow().getDecorView(), text);
    }

    /** The text of the latest toast. */
    public static String toast() {
        // Null when no toast has been shown in this sandbox.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the latest toast shows this text; on time-out names the last one. */
    public static void waitToast(String text) throws Exception {
        try {
            idleUntil(() -> text.equals(toast()));
        } catch (AssertionError e) {
            // Reports the last toast text in place of the bare time-out message, to show what
            // appeared instead.
            throw new AssertionError("last toast: " + toast());
        }
    }
}
