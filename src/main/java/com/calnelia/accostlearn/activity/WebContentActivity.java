/*
 * Shows a web page in an X5 web view, using a MiddleWebContent placed in ObjectCache under
 * "web_content_middle". initViews reads that entry and sets the title. It then loads the page and
 * picks the right title-bar icon: open in another browser if isCanJump, otherwise share if
 * isCanShareUrl. initWebView attaches a thin progress bar, title updates, a photo-picker file
 * chooser, a JavaScript "Android" object for saving images, a download prompt and URL routing.
 * File-chooser callbacks are stored in fields until onActivityResult hands them the picked file or
 * null. Back presses move through web history before closing.
 */
package com.calnelia.accostlearn.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.bean.middle.MiddleWebContent;
import com.calnelia.accostlearn.util.BrowserUtil;
import com.calnelia.accostlearn.util.DensityUtil;
import com.calnelia.accostlearn.util.ImageSaver;
import com.calnelia.accostlearn.util.ImageUtil;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.util.ScreenUtil;
import com.calnelia.accostlearn.util.LogUtil;
import com.calnelia.accostlearn.view.webview.X5WebView;
import com.tencent.smtt.utils.TbsLog;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.xiaokun.dialogtiplib.dialog_tip.TipLoadDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import me.iwf.photopicker.PhotoPicker;

import java.io.File;
import java.util.List;

public class WebContentActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.x5_webview)
    X5WebView webView;
    @BindView(R.id.web_content_ll)
    LinearLayout mRootView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title_bar_left_back)
    View leftBackTv;
    @BindView(R.id.title_right_main_iv)
    ImageView titleRightIV;

    /**
     * Null when the cache has no entry. In that case no page loads and the right icon stays
     * hidden.
     */
    MiddleWebContent webContent;
    //进度条
    ProgressBar progressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_content;
    }

    @Override
    protected void initViews() {
        // The web view gets a reference to this activity before any page loads.
        webView.setActivity(WebContentActivity.this);
        webContent = (MiddleWebContent) ObjectCache.get("web_content_middle");
        if (webContent != null) {
            tvTitle.setText(webContent.getTitleName());
            initWebView(webContent.getUrl());
        } else {
            LogUtil.log("MiddleWebContent为空");

        }
        leftBackTv.setVisibility(View.VISIBLE);
        // The early return leaves the right icon in its layout default state when there is no
        // content.
        if (webContent == null) {
            return;
        }
        // isCanJump takes priority: when it is true, the share flag is never checked.
        if (webContent.isCanJump()) {
            titleRightIV.setImageDrawable(getResources().getDrawable(R.drawable.icon_jump));
            titleRightIV.setVisibility(View.VISIBLE);
        } else {
            if (webContent.isCanShareUrl()) {
                ImageUtil.setTintedDrawable(titleRightIV, R.drawable.icon_share_app, "#515151");
                titleRightIV.setVisibility(View.VISIBLE);
            }
        }


    }


    /**
     * super.finish runs first, then the web view's resources are released. Any path through
     * finish, including onBackPressed, ends here.
     */
    @Override
    public void finish() {
        super.finish();
        webView.release();
    }

    private void initWebView(String url) {
        // A horizontal bar 1.5 dp tall is added as a child of the web view, so it sits inside the
        // page area.
        progressBar = new ProgressBar(WebContentActivity.this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(1.5f));
        progressBar.setLayoutParams(params);
        progressBar.setProgress(0);
        webView.addView(progressBar);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);


                // At 100 the bar is hidden. Any lower value, such as 40 on the next load, shows it
                // again and sets that value.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title shown is the web view's current title, not the title argument.
                tvTitle.setText(view.getTitle());
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                Log.i("test", "openFileChooser 4:" + valueCallback.toString());
                filePathsCallback = valueCallback;
                openPhotoPicker();
                return true;
            }
        });

        // Page script can call window.Android.downloadimage(url), which runs saveImage on the
        // activity.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void downloadimage(String url) {
                saveImage(url);

            }
        }, "Android");
        // The dialog only shows a toast for yes, no or cancel. The download URL is logged but not
        // fetched here.
        webView.setDownloadListener((downloadUrl, userAgent, contentDisposition, mimetype, contentLength) -> {
            //弹窗确定
            TbsLog.d("download", "url: " + downloadUrl);
            new AlertDialog.Builder(this)
                    .setTitle("allow to download？")
                    .setPositiveButton("yes", (dialog, which) -> Toast.makeText(this, "fake message: i'll download...", Toast.LENGTH_LONG).show())
                    .setNegativeButton("no", (dialog, which) -> Toast.makeText(this,
                            "fake message: refuse download...", Toast.LENGTH_SHORT).show())
                    .setOnCancelListener(dialog -> Toast.makeText(this,
                            "fake message: refuse download...", Toast.LENGTH_SHORT).show())
                    .show();
        });

        // URL routing: a null URL returns false so the web view handles it. A scheme other than
        // http or https, for example "tel:123", goes to the system with ACTION_VIEW. A web URL is
        // loaded in this same web view.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                boolean result = true;
                if (url == null) return false;
                try {
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return result;
                    }
                } catch (Exception e) {
                    MessageUtil.showToast("找不到应用！");
                    return result;
                }
                webView.loadUrl(url);
                return result;
            }
        });

        webView.loadUrl(url);


    }

    /**
     * Results from the photo picker complete whichever file-chooser callback is waiting. Each
     * callback is nulled after use so it is answered only once. A cancelled pick answers both with
     * null. Other result codes leave them pending.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case PhotoPicker.REQUEST_CODE:
                    if (filePathCallback != null) {
                        // The single-Uri callback receives the intent's data Uri, or null when the
                        // intent is missing.
                        Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                        filePathCallback.onReceiveValue(result);
                        filePathCallback = null;
                    }
                    if (filePathsCallback != null) {
                        List<String> photos =
                                intent.getStringArrayListExtra("SELECTED_PHOTOS");
                        // Only the first selected photo is used. When the selection is empty, the
                        // array holds a single null element.
                        Uri result = ScreenUtil.isListEmpty(photos) ? null : Uri.fromFile(new File(photos.get(0)));
                        filePathsCallback.onReceiveValue(new Uri[]{result});
                        filePathsCallback = null;
                    }
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
            if (filePathsCallback != null) {
                filePathsCallback.onReceiveValue(null);
                filePathsCallback = null;
            }
        }
    }
    //分享链接
    private void shareUrl() {
        BrowserUtil.shareUrl(this, webContent.getUrl());
    }

    //图片路径集合
    private ValueCallback<Uri[]> filePathsCallback;
    //图片路径
    private ValueCallback<Uri> filePathCallback;

    /**
     * Opens the stored page URL in whichever app handles ACTION_VIEW. Without content it shows a
     * failure toast.
     */
    private void openInExternalBrowser() {
        if (webContent == null) {
            MessageUtil.showToast("跳转其它浏览器失败");
            return;
        }
        Uri uri = Uri.parse(webContent.getUrl());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
    /**
     * 打开图片选择
     */
    private void openPhotoPicker() {

        // The picker allows exactly one photo, offers the camera, hides GIFs and enables preview.
        // It replies with PhotoPicker.REQUEST_CODE.
        PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).setShowGif(false).setPreviewEnabled(true).start(this, PhotoPicker.REQUEST_CODE);
    }
    @Override
    public void onBackPressed() {  // 监听返回键
        // Each press steps back one page. The activity closes only when there is no history left,
        // and the cached content entry is removed at that point.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
            ObjectCache.remove("web_content_middle");
        }
    }

    /**
     * A "saving" dialog is shown, ImageSaver.saveBase64Image runs on an IO thread, and the outcome
     * is handled on the main thread. The source never emits a value, so onNext does not run:
     * completion dismisses the dialog with a success toast. An exception thrown inside create goes
     * to onError, which dismisses the dialog and prints the trace.
     */
    public void saveImage(String url) {
        TipLoadDialog loadingDialog = MessageUtil.createTipDialog(this, "保存中...");
        loadingDialog.show();

        Observable.<String>create(emitter -> {
            ImageSaver.saveBase64Image(url);

            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String value) {
                loadingDialog.dismiss();

            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                loadingDialog.dismiss();
                MessageUtil.showToast("保存成功");
            }
        });
    }

    @OnClick({R.id.title_bar_left_back, R.id.title_right_main_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_back:
                finish();
                break;
            case R.id.title_right_main_iv:

                // The right icon is visible only when webContent is non-null. Its action follows
                // the same isCanJump choice used to pick its drawable in initViews.
                if (webContent.isCanJump()) {
                    openInExternalBrowser();
                } else {
                    shareUrl();
                }
                break;
        }
    }
}
