/*
 * Settings screen with a back button, a logout entry, an app-version entry and a feedback entry,
 * all dispatched from one onClick. Choosing logout opens a dialog. Confirming it sends the logout
 * request and posts an empty UserBean on the default EventBus. It then clears the stored login
 * keys and closes the screen.
 */
package com.calnelia.accostlearn.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.bean.UserBean;
import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.service.web.UserCodeApi;
import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.accostlearn.view.dialog.LogoutDialog;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.app_version_ll)
    LinearLayout appVersionLl;
    @BindView(R.id.title_bar_left_back)
    TextView titleBarLeftBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private void showLogoutDialog() {
        // Only position 1 runs the logout steps; any other position closes the dialog with no
        // effect.
        new LogoutDialog(SettingActivity.this).setListener(position -> {
            if (position == 1) {
                // The request is asynchronous and its onSuccess does nothing, so the local
                // clean-up below runs at once without waiting for the server's answer.
                logout();
                // Subscribers to UserBean on the default bus receive a new, empty instance.
                EventBus.getDefault().post(new UserBean());
                // The auto-login flag is set to false before the key is removed a line later.
                KeyValueDBService.putData("auto_login_sign", false);
                KeyValueDBService.remove("sp_user_bean");
                KeyValueDBService.remove("auto_login_sign");
                KeyValueDBService.remove("sp_user_bean");
                // The screen closes whatever the outcome of the logout request.
                finish();
            }
        }).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        tvTitle.setText("个人设置");
        findViewById(R.id.title_bar_left_back).setVisibility(View.VISIBLE);
    }

    /**
     * 退出登录
     */
    public void logout() {
        // The callback ignores the response, so the server's result has no effect on the local
        // logout.
        UserCodeApi.logout(new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
            @Override
            public void onSuccess(UserCodeJsonBean userCodeJsonBean) {
            }
        });
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_back:
                finish();
                break;
            // logout_wwb and feedback have no bound fields; their clicks are wired only in the
            // binding class.
            case R.id.logout_wwb:
                showLogoutDialog();
                break;
            case R.id.app_version_ll:
                startActivity(new Intent(this, AppVersionActivity.class));
                break;
            case R.id.feedback:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            default:
                break;
        }
    }
}
