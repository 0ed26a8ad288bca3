// Stand-in for update-app (com.qianwen:update-app) written for this project.
package com.vector.update_app;

import org.json.JSONObject;

/** Steps of UpdateAppManager.checkNewApp; override to parse the answer and react to the outcome. */
public class UpdateCallback {
    protected UpdateAppBean parseJson(String json) {
        UpdateAppBean bean = new UpdateAppBean();
        try {
            JSONObject obj = new JSONObject(json);
            bean.setUpdate(obj.optString("update")).setNewVersion(obj.optString("new_version"))
                    .setApkFileUrl(obj.optString("apk_file_url")).setUpdateLog(obj.optString("update_log"))
                    .setTargetSize(obj.optString("target_size")).setConstraint(obj.optBoolean("constraint"))
                    .setNewMd5(obj.optString("new_md5"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialogFragment();
    }

    protected void onBefore() {
    }

    protected void onAfter() {
    }

    protected void noNewApp(String error) {
    }
}
