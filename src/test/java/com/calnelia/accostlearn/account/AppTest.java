/*
 * Robolectric tests of app-wide behaviour against the stub server: values fetched at start and the
 * back-press hint, crash handling through CustomActivityOnCrash's error screen, push broadcasts
 * reaching the receiver, and the hot-fix result service. Every test starts the stub server first.
 * The crash tests share crashIntent, which installs the crash handler, raises an uncaught
 * exception inside Screens.trapExit and returns the intent of the error screen. Each of those
 * tests then builds that screen under different conditions: the default config, a config without a
 * restart class, or a server that can't be reached. Calls to System.exit are recorded in
 * Screens.exits instead of ending the JVM, so the tests read the status from there afterwards.
 */
package com.calnelia.accostlearn.account;

import static com.calnelia.accostlearn.AppTestSupport.click;
import static com.calnelia.accostlearn.AppTestSupport.idleFor;
import static com.calnelia.accostlearn.AppTestSupport.idleUntil;
import static com.calnelia.accostlearn.AppTestSupport.launch;
import static com.calnelia.accostlearn.AppTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.support.v7.app.AlertDialog;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;
import cat.ereza.customactivityoncrash.provider.CaocInitProvider;

import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.CrashActivity;
import com.calnelia.accostlearn.activity.FlashActivity;
import com.calnelia.accostlearn.activity.MainActivity;
import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.accostlearn.service.service.AppService;
import com.calnelia.accostlearn.service.service.TinkerResultService;
import com.calnelia.accostlearn.util.AppHelper;
import com.calnelia.accostlearn.util.UrlConfig;
import com.calnelia.stubserver.StubServer;
import com.tencent.tinker.lib.service.PatchResult;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** A1 (what StartTest leaves out), A17 crash recovery, A18 push broadcasts, A19 hot-fix result. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The Robolectric application, used to read started services and activities, get system
     * services and send broadcasts.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void startFetchesServerValuesAndAsksTwiceBeforeLeaving() throws Exception {
        startServer();
        MainActivity main = launch();
        // The launch requests run asynchronously, so each stored value is awaited with idleUntil
        // rather than asserted at once; the sign's timestamp is only checked after the sign itself
        // has arrived.
        idleUntil(() -> !KeyValueDBService.getValue("resource_sign").isEmpty());
        assertTrue(KeyValueDBService.getData("resource_sign_time", 0L) > 0);
        // The base URL saved under magnetw_url must equal UrlConfig.BaseUrl, and the TV base URL
        // is expected to be that same value.
        idleUntil(() -> UrlConfig.BaseUrl.equals(KeyValueDBService.getValue("magnetw_url")));
        assertEquals(UrlConfig.BaseUrl, UrlConfig.TvBaseUrl);
        // Exactly one update-check request is expected; getNextStartedService then removes
        // AppService from the queue of started services as it reads it.
        idleUntil(() -> StubServer.hits("app/update_check") == 1);
        assertEquals(AppService.class.getName(),
                Shadows.shadowOf(app()).getNextStartedService().getComponent().getClassName());
        // the push alias is this device's own id
        idleUntil(() -> ShadowLog.getLogsForTag("testtest").stream()
                .anyMatch(item -> item.msg.endsWith("msg" + AppHelper.getDeviceId())));

        // A single press only shows the hint toast and leaves the activity running; the second
        // press is not made here.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    /** A crash while the app shows, caught by the handler that CustomActivityOnCrash's provider installs (the host starts
     *  the provider; Robolectric doesn't) with MyApplication's settings: the error screen it opens before the exit. */
    private static Intent crashIntent() throws Exception {
        // The provider replaces the JVM-wide default handler, so the previous one is saved and
        // restored in the finally block; otherwise later tests in the same JVM would run with the
        // crash handler still installed.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Setting up the provider is what installs the handler that is read back and invoked
        // below.
        Robolectric.setupContentProvider(CaocInitProvider.class, "com.calnelia.accostlearn.customactivityoncrashinitprovider");
        try {
            launch();
            // The handler is called directly rather than by throwing, so the crash is handled
            // synchronously on the test thread and its System.exit is recorded by trapExit.
            Screens.trapExit(() -> Thread.getDefaultUncaughtExceptionHandler()
                    .uncaughtException(Thread.currentThread(), new IllegalStateException("boom")));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // The error screen's intent is read from the application's queue of started activities;
        // getNextStartedActivity removes it, so each test gets it only once.
        assertEquals(10, (int) Screens.exits.get(0));
        Intent error = Shadows.shadowOf(app()).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), error.getComponent().getClassName());
        return error;
    }

    @Test
    public void crashIsReportedAndTheAppRestarts() throws Exception {
        startServer();
        Intent error = crashIntent();
        // With the default config the error screen uploads the report and then restarts the app
        // and exits, so it is built inside trapExit; the wait ends as soon as one exit status has
        // been recorded.
        Screens.trapExit(() -> {
            CrashActivity crash = Robolectric.buildActivity(CrashActivity.class, error).setup().get();
            idleUntil(() -> !Screens.exits.isEmpty());
            assertEquals(10, (int) Screens.exits.get(0));
            assertTrue(crash.isFinishing());
        });
        // The restart targets FlashActivity, and the stub server's crashes table holds a report
        // that contains the exception text.
        Intent restart = Shadows.shadowOf(app()).getNextStartedActivity();
        assertEquals(FlashActivity.class.getName(), restart.getComponent().getClassName());
        String report = StubServer.rows("crashes").get(0).get("crash_code").getAsString();
        assertTrue(report, report.contains("IllegalStateException: boom"));
    }

    /** A config without a restart class: the server's answer to the upload restarts nothing, the screen stays. */
    @Test
    public void crashWithoutRestartClassStaysOnScreen() throws Exception {
        startServer();
        Intent error = crashIntent();
        // The config travels inside the error intent, so it is read, changed and put back under
        // the library's extra key; the screen built below then has no restart class.
        CaocConfig config = CustomActivityOnCrash.getConfigFromIntent(error);
        config.setRestartActivityClass(null);
        error.putExtra("cat.ereza.customactivityoncrash.EXTRA_CONFIG", config);
        List<Throwable> errors = new ArrayList<>();
        // Unhandled RxJava errors are collected instead of being thrown, so the test can assert
        // that handling the server's answer raised none.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            CrashActivity crash = Robolectric.buildActivity(CrashActivity.class, error).setup().get();
            idleUntil(() -> StubServer.hits("crash/add") == 1);
            // The short extra idle after the upload request gives the answer's handling time to
            // run before the checks.
            idleFor(200);
            assertTrue(errors.toString(), errors.isEmpty());
            assertFalse(crash.isFinishing());
        } finally {
            // Restores RxJava's default handling so that later tests are not affected.
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    @Test
    public void crashIsKeptWhenTheServerCannotBeReached() throws Exception {
        startServer();
        Intent error = crashIntent();
        // The base URL is changed and resetClients is called before the error screen is built, so
        // the upload is sent to an address that can't be reached.
        UrlConfig.BaseUrl = "http://127.0.0.1:1/";
        com.calnelia.accostlearn.AppTestSupport.resetClients();
        CrashActivity crash = Robolectric.buildActivity(CrashActivity.class, error).setup().get();
        // After the failed upload the report is kept in the key-value store under crash_data and
        // read back as a map; the screen stays open.
        idleUntil(() -> !KeyValueDBService.getValue("crash_data").isEmpty());
        Map<?, ?> kept = KeyValueDBService.getData("crash_data", new java.util.HashMap<String, String>());
        assertTrue(kept.get("crash_code").toString().contains("IllegalStateException: boom"));
        assertFalse(crash.isFinishing());

        // details can be read and copied; the button restarts the app
        click(crash.findViewById(R.id.customactivityoncrash_error_activity_more_info_button));
        // The more-info button opens an AlertDialog; its neutral button copies the details to the
        // clipboard, which is then checked for the exception message.
        AlertDialog details = (AlertDialog) ShadowDialog.getLatestDialog();
        click(details.getButton(DialogInterface.BUTTON_NEUTRAL));
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("boom"));
        // The restart button calls System.exit, so the click runs inside trapExit; afterwards the
        // status and the FlashActivity start are checked.
        Screens.trapExit(() -> click(crash.findViewById(R.id.customactivityoncrash_error_activity_restart_button)));
        assertEquals(10, (int) Screens.exits.get(0));
        assertEquals(FlashActivity.class.getName(),
                Shadows.shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Push broadcasts are simulated with the app's package as both category and target package, so
     * only this app receives them.
     */
    private static Intent jpush(String action) {
        return new Intent(action).addCategory("com.calnelia.accostlearn").setPackage("com.calnelia.accostlearn");
    }

    @Test
    public void pushBroadcastsReachMessageReceiver() throws Exception {
        startServer();
        app().sendBroadcast(jpush("cn.jpush.android.intent.REGISTRATION").putExtra("cn.jpush.android.REGISTRATION_ID", "reg-42"));
        app().sendBroadcast(jpush("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.MESSAGE", "今晚八点更新"));
        app().sendBroadcast(jpush("cn.jpush.android.intent.CONNECTION").putExtra("cn.jpush.android.CONNECTION_CHANGE", true));
        // Broadcasts are delivered on the main looper, so a brief idle lets the receiver run; its
        // effects are only visible through its log lines under this tag.
        idleFor(100);
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JIGUANG-Example")) logged.add(item.msg);
        assertTrue(logged.toString(), logged.contains("[MyReceiver] 接收Registration Id : reg-42"));
        assertTrue(logged.contains("[MyReceiver] 接收到推送下来的自定义消息: 今晚八点更新"));
        assertTrue(logged.contains("[MyReceiver]cn.jpush.android.intent.CONNECTION connected state change to true"));
    }

    @Test
    public void hotFixResult() throws Exception {
        startServer();
        // setupService creates the service and runs it through onCreate, so onPatchResult can be
        // called on it directly.
        TinkerResultService service = Robolectric.setupService(TinkerResultService.class);
        // A real temporary file serves as the raw patch path, so the test can check that the
        // success path deletes it.
        File raw = File.createTempFile("patch", ".apk");
        PatchResult ok = new PatchResult();
        ok.isSuccess = true;
        ok.rawPatchFilePath = raw.getPath();
        service.onPatchResult(ok);
        idleFor(50);
        assertEquals("patch success, please restart process", ShadowToast.getTextOfLatestToast());
        assertFalse(raw.exists());
        // the process is ended once the screen goes off
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idleFor(50);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // in the background the process is ended at once
        ShadowProcess.clearKilledProcesses();
        // Robolectric's ActivityManager reports the process list set here; marking this pid with
        // cached importance makes the same success result end the process without waiting.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo();
        background.pid = Process.myPid();
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        Shadows.shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(java.util.Collections.singletonList(background));
        service.onPatchResult(ok);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // A new PatchResult leaves isSuccess at its default of false, so it takes the failure path
        // and shows the failure toast.
        PatchResult failed = new PatchResult();
        service.onPatchResult(failed);
        idleFor(50);
        assertEquals("patch fail, please check reason", ShadowToast.getTextOfLatestToast());
    }
}
