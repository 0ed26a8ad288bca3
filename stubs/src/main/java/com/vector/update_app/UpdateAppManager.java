// Stand-in for update-app (com.qianwen:update-app) written for this project.
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Asks the update URL through the HttpManager; a newer version is offered in a dialog and downloaded to the target path. */
public class UpdateAppManager {
    private final Activity activity;
    private final HttpManager httpManager;
    private final String updateUrl;
    private final boolean isPost;
    private final Map<String, String> params;
    private final String targetPath;
    private UpdateAppBean updateApp;

    private UpdateAppManager(Builder builder) {
        activity = builder.activity;
        httpManager = builder.httpManager;
        updateUrl = builder.updateUrl;
        isPost = builder.isPost;
        params = builder.params;
        targetPath = builder.targetPath;
    }

    public void checkNewApp(final UpdateCallback callback) {
        callback.onBefore();
        Map<String, String> query = params != null ? params : new HashMap<String, String>();
        HttpManager.Callback answer = new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                callback.onAfter();
                if (result != null) {
                    process(result, callback);
                }
            }

            @Override
            public void onError(String error) {
                callback.onAfter();
                callback.noNewApp(error);
            }
        };
        if (isPost) {
            httpManager.asyncPost(updateUrl, query, answer);
        } else {
            httpManager.asyncGet(updateUrl, query, answer);
        }
    }

    private void process(String result, UpdateCallback callback) {
        try {
            updateApp = callback.parseJson(result);
            if (updateApp.isUpdate()) {
                callback.hasNewApp(updateApp, this);
            } else {
                callback.noNewApp("没有新版本");
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.noNewApp(String.format("解析自定义更新配置消息出错[%s]", e.getMessage()));
        }
    }

    /** Offers the new version; "升级" downloads the package into the target path (no install). */
    public void showDialogFragment() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setTitle("是否升级到" + updateApp.getNewVersion() + "版本？")
                .setMessage("新版本大小：" + updateApp.getTargetSize() + "\n\n" + updateApp.getUpdateLog())
                .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                })
                .setCancelable(!updateApp.isConstraint());
        if (!updateApp.isConstraint()) {
            dialog.setNegativeButton("取消", null);
        }
        dialog.show();
    }

    private void download() {
        String url = updateApp.getApkFileUrl();
        String name = url.substring(url.lastIndexOf('/') + 1);
        httpManager.download(url, targetPath, name.isEmpty() ? "update.apk" : name, new HttpManager.FileCallback() {
            // Progress is dropped here, while update-app shows the download progress to the user.
            @Override
            public void onProgress(float progress, long total) {
            }

            @Override
            public void onError(String error) {
                Toast.makeText(activity, "下载失败：" + error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(File file) {
                Toast.makeText(activity, "下载完成：" + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onBefore() {
            }
        });
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private boolean isPost;
        private Map<String, String> params;
        private String targetPath;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setPost(boolean post) {
            isPost = post;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setTargetPath(String targetPath) {
            this.targetPath = targetPath;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
