// Stand-in for Tinker (com.tencent.tinker:tinker-android-lib) written for this project: no hot patching.
package com.tencent.tinker.lib.service;

import android.app.IntentService;
import android.content.Intent;

/** Receives a PatchResult under RESULT_EXTRA and hands it to onPatchResult. */
public class DefaultTinkerResultService extends IntentService {
    public static final String RESULT_EXTRA = "result_extra";

    public DefaultTinkerResultService() {
        super("TinkerResultService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            onPatchResult((PatchResult) intent.getSerializableExtra(RESULT_EXTRA));
        }
    }

    /**
     * This method is empty in this stub. Tinker's default implementation stops the patch process
     * and cleans up after a successful patch.
     */
    public void onPatchResult(PatchResult result) {
    }

    /** No patch is ever loaded in this build, so a successful patch always needs a restart. */
    public boolean checkIfNeedKill(PatchResult result) {
        return result != null && result.isSuccess;
    }
}
