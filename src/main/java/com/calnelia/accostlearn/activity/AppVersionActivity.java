/*
 * Screen showing the app's version name, with rows that check for an update or open the user
 * agreement or the usage notes. ButterKnife fills the annotated fields and routes clicks on the
 * listed views to onClick, which picks the action by view id. The progress bar starts hidden, is
 * shown when a version check starts, and is hidden again when the check reports a result or an
 * error.
 */
package com.calnelia.accostlearn.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.bean.middle.MiddleWebContent;
import com.calnelia.accostlearn.util.AppHelper;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ObjectCache;

public class AppVersionActivity extends BaseActivity {

    @BindView(R.id.view_progress)
    ProgressBar viewProgress;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.app_version_info_tv)
    TextView app_version_info_tv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_version;
    }

    @Override
    protected void initViews() {
        // The shared title bar's back button is made visible here and is handled by the
        // title_bar_left_back case, which closes the screen.
        findViewById(R.id.title_bar_left_back).setVisibility(View.VISIBLE);
        viewProgress.setVisibility(View.GONE);
        titleTv.setVisibility(View.VISIBLE);
        titleTv.setText("版本信息");
        app_version_info_tv.setText(AppHelper.getVersionName());
    }

    @OnClick({R.id.tv_title, R.id.title_bar_left_back, R.id.version_info_ll,
            R.id.software_protocol_ll, R.id.instructions_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_back:
                finish();
                break;
            case R.id.version_info_ll:
                viewProgress.setVisibility(View.VISIBLE);
                checkVersion();
                break;
            case R.id.software_protocol_ll:
                // The page to open is handed over through ObjectCache under the web_content_middle
                // key before the activity starts. Both rows use the same key, so each click
                // replaces the earlier entry.
                ObjectCache.put("web_content_middle", new MiddleWebContent(true, "html/app/app_agreement.html", "用户协议"));
                startActivity(new Intent(this, WebContentActivity.class));
                break;
            case R.id.instructions_ll:
                ObjectCache.put("web_content_middle", new MiddleWebContent(true, "html/app/app_apply_agreement.html", "使用须知"));
                startActivity(new Intent(this, WebContentActivity.class));
                break;
        }
    }

    /**
     * 检测更新
     */
    private void checkVersion() {
        try {
            AppHelper.checkUpdate(this, "", new AppHelper.UpdateCallback() {
                @Override
                public void onUpdateChecked() {
                    // The null check guards against the callback arriving after unbind has cleared
                    // the bound views.
                    if (viewProgress != null) {
                        viewProgress.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (viewProgress != null) {
                        viewProgress.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNoUpdate() {
                    // This case only shows a toast; the progress bar is changed only in
                    // onUpdateChecked and onError.
                    MessageUtil.showToast("暂未发现新版本");
                }
            });

        } catch (Exception e) {
            // Exceptions thrown by checkUpdate itself are printed and not rethrown.
            e.printStackTrace();
        }
    }


}
