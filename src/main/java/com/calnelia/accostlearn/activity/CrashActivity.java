/*
 * Crash screen that CustomActivityOnCrash opens after an uncaught exception. onCreate first
 * reports the error details from the launching intent, once through AppService.uploadCrash and
 * once through uploadCrash, which posts device and app data to the server and keeps it locally on
 * failure. It then reads the CaocConfig from the same intent to set up the restart or close
 * button, the optional details dialog and the error image. When no config is present, it finishes
 * at once.
 */
package com.calnelia.accostlearn.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;

import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.bean.Crash;
import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.accostlearn.service.service.AppService;
import com.calnelia.accostlearn.service.web.UserCodeApi;
import com.calnelia.accostlearn.util.AppHelper;
import com.calnelia.accostlearn.util.MessageUtil;

import java.util.HashMap;
import java.util.Map;

public final class CrashActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Copies the full error text to the clipboard as plain text; when the clipboard service is
     * unavailable nothing is copied and no toast appears.
     */
    private void copyErrorDetails() {
        String errorDetails = CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, getIntent());
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText(getString(R.string.customactivityoncrash_error_activity_error_details_clipboard_label), errorDetails);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(CrashActivity.this, R.string.customactivityoncrash_error_activity_error_details_copied, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 发送异常消息到服务器
     */
    public void uploadCrash(){
        // Sends one report with six fields: brand, model, "Android " plus the version string,
        // version code and name, and the full error details as crash_code.
        Crash crash = new Crash();
        crash.setCrash_code(CustomActivityOnCrash.getAllErrorDetailsFromIntent(this,getIntent()));
        if(crash != null){
            // Final because onFailure stores this same map under "crash_data" when the request
            // fails.
            final Map<String,String> params = new HashMap<>();
            params.put("phone_brand", AppHelper.getDeviceBrand());
            params.put("phone_model",AppHelper.getDeviceModel());
            params.put("system_version","Android " + AppHelper.getAndroidVersion());
            params.put("version_code",AppHelper.getVersionCode());
            params.put("version_name",AppHelper.getVersionName());
            params.put("crash_code",crash.getCrash_code());
            UserCodeApi.addCrashReport(params,new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
                @Override
                public void onSuccess(UserCodeJsonBean result) {
                    // The same call the restart button uses runs on any server response, even when
                    // the code is not 1, if the config names a restart class. A failed request
                    // instead stores the params under "crash_data" and makes no such call.
                    CaocConfig config = CustomActivityOnCrash.getConfigFromIntent(getIntent());
                    if (config.getRestartActivityClass() != null) {
                        CustomActivityOnCrash.restartApplication(CrashActivity.this,config);
                    }
                    // A code-1 answer is confirmed only by a debug toast; any other code shows the
                    // server's message the same way.
                    if(result.getCode() == 1){
                        MessageUtil.showDebugToast("保存异常成功");
                    }else{
                        MessageUtil.showDebugToast(result.getMessage());
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    super.onFailure(error);
                    //上传失败时保存数据
                    KeyValueDBService.putData("crash_data", params);
                }
            });
        }

    }

    @Override
    @SuppressLint("PrivateResource")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // fall back to an AppCompat theme when the current theme lacks the attribute
        TypedArray attributes = obtainStyledAttributes(cat.ereza.customactivityoncrash.R.styleable.AppCompatTheme);
        if (!attributes.hasValue(111)) {
            setTheme(R.style.Theme_AppCompat_Light_DarkActionBar);
        }
        attributes.recycle();

        // The theme is settled before this line because views take their theme when they are
        // inflated; the array from obtainStyledAttributes is recycled just before.
        setContentView(R.layout.customactivityoncrash_default_error_activity);
        // Both reports start before the config check below, so they are sent even when the screen
        // then finishes for lack of a config.
        Crash crash = new Crash();
        crash.setCrash_code(CustomActivityOnCrash.getAllErrorDetailsFromIntent(this,getIntent()));
        // AppService receives a Crash holding the same details that uploadCrash sends itself.
        AppService.uploadCrash(crash);
        //也可以这边调用接口服务来保存
        uploadCrash();
        Button restartButton = findViewById(R.id.customactivityoncrash_error_activity_restart_button);

        final CaocConfig config = CustomActivityOnCrash.getConfigFromIntent(getIntent());
        if (config == null) {
            //No config available, so just finish the activity.
            finish();
            return;
        }

        // The restart action needs both the flag and a restart class. Otherwise the same button
        // calls CustomActivityOnCrash.closeApplication.
        if (config.isShowRestartButton() && config.getRestartActivityClass() != null) {
            // Only this branch relabels the button; the close branch keeps the label from the
            // layout.
            restartButton.setText(R.string.customactivityoncrash_error_activity_restart_app);
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomActivityOnCrash.restartApplication(CrashActivity.this, config);
                }
            });
        } else {
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomActivityOnCrash.closeApplication(CrashActivity.this, config);
                }
            });
        }

        Button moreInfoButton = findViewById(R.id.customactivityoncrash_error_activity_more_info_button);
        // The dialog shows the full error text with a close button and a copy button that calls
        // copyErrorDetails; with details turned off, the button is hidden.
        if (config.isShowErrorDetails()) {
            moreInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView textView = (TextView) new android.support.v7.app.AlertDialog.Builder(CrashActivity.this)
                            .setTitle(R.string.customactivityoncrash_error_activity_error_details_title)
                            .setMessage(CustomActivityOnCrash.getAllErrorDetailsFromIntent(CrashActivity.this, getIntent()))
                            .setPositiveButton(R.string.customactivityoncrash_error_activity_error_details_close, null)
                            .setNeutralButton(R.string.customactivityoncrash_error_activity_error_details_copy, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    copyErrorDetails();
                                }
                            })
                            .show()
                            .findViewById(android.R.id.message);
                    // The message view is looked up after show(). Its size is applied in pixels
                    // because getDimension already converts the dimen to pixels.
                    if (textView != null) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.customactivityoncrash_error_activity_error_details_text_size));
                    }
                }
            });
        } else {
            moreInfoButton.setVisibility(View.GONE);
        }

        // A null drawable id leaves the image from the layout unchanged.
        Integer errorDrawableId = config.getErrorDrawable();
        ImageView errorImageView = findViewById(R.id.customactivityoncrash_error_activity_image);
        if (errorDrawableId != null) {
            errorImageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), errorDrawableId, getTheme()));
        }
    }
}
