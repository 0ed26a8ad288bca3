/*
 * Application class that runs one-time app setup in onCreate. It first stores the instance and
 * application context in static fields, then hands most third-party setup to a single RxUtil task:
 * push, screen metrics, leak detection, the X5 web core and logging, ending with an "ini_app" flag
 * in the key-value store. It then configures the crash screen and the floating-window library. The
 * static screen fields are shared state filled inside that task, so they read 0 until it has run.
 */
package com.calnelia.accostlearn.base;

import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;
import android.util.Log;

import cat.ereza.customactivityoncrash.config.CaocConfig;

import cn.jpush.android.api.JPushInterface;

import com.orhanobut.logger.Logger;
import com.lzf.easyfloat.EasyFloat;
import com.calnelia.accostlearn.activity.CrashActivity;
import com.calnelia.accostlearn.activity.FlashActivity;
import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.accostlearn.util.RxUtil;
import com.tencent.smtt.sdk.QbSdk;

import io.reactivex.ObservableEmitter;

public class MyApplication extends MultiDexApplication {
    private static MyApplication instance;
    public static Context appContext;
    private String tag = "MyApplication";
    /**
     * Stays 0, like the height and density below, until initScreenMetrics runs inside the startup
     * task.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static float screenDensity = 0f;

    public static Context getAppContext() {
        return appContext;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must be assigned before initThirdParty, because its task reads the context through
        // getAppContext.
        appContext = getApplicationContext();

        initThirdParty();
        // Crashes in the background are handled silently. Otherwise the error screen CrashActivity
        // shows details and a restart button that opens FlashActivity, and crashes less than 2000
        // ms apart are not shown on it again.
        CaocConfig.Builder.create()
                .backgroundMode(CaocConfig.BACKGROUND_MODE_SILENT)
                .enabled(true)
                .showErrorDetails(true)
                .showRestartButton(true)
                .logErrorOnRestart(true)
                .trackActivities(true)
                .minTimeBetweenCrashesMs(2000)
                .restartActivity(FlashActivity.class)
                .errorActivity(CrashActivity.class)
                .apply();
        EasyFloat.init(this, true);
    }

    private void initThirdParty() {
        RxUtil.execute(new RxUtil.Task() {
            @Override
            public void run(ObservableEmitter emitter) {
                JPushInterface.setDebugMode(true);
                JPushInterface.init(getAppContext());
                initScreenMetrics();
                initAppServices();
                //x5内核初始化接口
                QbSdk.PreInitCallback x5InitCallback = new QbSdk.PreInitCallback() {
                    @Override
                    public void onCoreInitFinished() {
                    }
                    @Override
                    public void onViewInitFinished(boolean isX5) {
                        Log.d("app", " onViewInitFinished is " + isX5);
                    }
                };
                // The result arrives in the callback above, which only logs whether the X5 core is
                // in use.
                QbSdk.initX5Environment(getApplicationContext(), x5InitCallback);
                Logger.addLogAdapter(new com.orhanobut.logger.AndroidLogAdapter());
                // Written last in the task, so the flag is stored only if every earlier step
                // returned without throwing.
                KeyValueDBService.putData("ini_app", true);
            }
        });
    }

    private void initScreenMetrics() {
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        //得到手机屏幕的宽度
        screenWidth = dm.widthPixels;
        //得到手机屏幕的高度
        screenHeight = dm.heightPixels;
        //得到手机屏幕的密度
        screenDensity = dm.density;
    }

    private void initAppServices() {
        // LeakCanary runs its heap analysis in a separate process that also creates this
        // Application, so install is skipped in that process.
        if (!com.squareup.leakcanary.LeakCanary.isInAnalyzerProcess(this)) {
            com.squareup.leakcanary.LeakCanary.install(this);
        }
    }
}
