/*
 * Handles the result of a Tinker patch. onPatchResult stops the patch service process, posts a
 * success or failure toast to the main thread, and on success deletes the raw patch file. When
 * checkIfNeedKill says a restart is needed it kills the app's own process, either at once if the
 * app is not in the foreground or, through ScreenOffWaiter, on the next screen-off broadcast.
 */
package com.calnelia.accostlearn.service.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.widget.Toast;

import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;

import java.io.File;

public class TinkerResultService extends DefaultTinkerResultService {


    private void killAppProcess() {
        TinkerLog.i("Tinker.SampleResultService", "app is background now, i can kill quietly");
        // Ends the current process at once, so no code after this call runs.
        Process.killProcess(Process.myPid());
    }

    @Override
    public void onPatchResult(PatchResult result) {
        // A null result is only logged; nothing is stopped, shown or deleted.
        if (result == null) {
            TinkerLog.e("Tinker.SampleResultService", "SampleResultService received null result!!!!");
            return;
        }
        TinkerLog.i("Tinker.SampleResultService", "SampleResultService receive result: %s", result.toString());

        // The patch service process is stopped on every non-null result, before success is
        // checked.
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        // Toasts must be shown on the main looper, so they are posted there while the rest of this
        // method carries on without waiting.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                if (result.isSuccess) {
                    Toast.makeText(getApplicationContext(), "patch success, please restart process", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "patch fail, please check reason", Toast.LENGTH_LONG).show();
                }

            }
        });


        // on success, delete the raw patch file and restart the process if needed
        if (result.isSuccess) {
            // The raw patch file is removed only on success, after the patch has been applied.
            File rawFile = new File(result.rawPatchFilePath);
            if (rawFile.exists()) {
                TinkerLog.i("Tinker.SampleResultService", "save delete raw patch file");
                com.tencent.tinker.loader.shareutil.SharePatchFileUtil.deleteRawPatchFile(rawFile);
            }

            // A restart happens only when checkIfNeedKill(result) is true; otherwise the patch version is
            // already in use.
            if (checkIfNeedKill(result)) {
                // If the process is not in the foreground, it is killed at once; otherwise the
                // kill waits until the screen turns off.
                ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
                // getMyMemoryState fills in the importance of this process; any value other than
                // IMPORTANCE_FOREGROUND, such as IMPORTANCE_VISIBLE, leads to an immediate kill.
                ActivityManager.getMyMemoryState(processInfo);
                if (processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    TinkerLog.i("Tinker.SampleResultService", "it is in background, just restart process");
                    killAppProcess();
                } else {
                    TinkerLog.i("Tinker.SampleResultService", "tinker wait screen to restart process");
                    // The waiter is not kept in a field; the receiver it registers holds the
                    // callback until the screen turns off.
                    new ScreenOffWaiter(getApplicationContext(), new ScreenOffWaiter.ScreenOffCallback() {
                        @Override
                        public void onScreenOff() {
                            killAppProcess();
                        }
                    });
                }
            } else {
                TinkerLog.i("Tinker.SampleResultService", "I have already install the newly patch version!");
            }
        }
    }

    /**
     * Turns the next ACTION_SCREEN_OFF broadcast into one callback call; all of the setup happens
     * in the constructor.
     */
    static class ScreenOffWaiter {

        interface ScreenOffCallback {
            void onScreenOff();
        }

        ScreenOffWaiter(Context context, final ScreenOffCallback callback) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(
                    new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            // A null intent is mapped to "" so the log line and the comparison
                            // below never see a null intent.
                            String action = intent == null ? "" : intent.getAction();
                            TinkerLog.i("Tinker.SampleResultService", "ScreenReceiver action [%s] ", action);
                            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                                // The receiver unregisters itself before calling back, so each
                                // waiter fires at most once even if more screen-off broadcasts
                                // arrive.
                                context.unregisterReceiver(this);
                                if (callback != null) {
                                    callback.onScreenOff();
                                }
                            }
                        }
                    },
                    intentFilter);
        }
    }
}
