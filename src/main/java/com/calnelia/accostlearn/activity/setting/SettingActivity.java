/*
 * Personal settings screen. It shows and saves a switch for the floating main window, opens the
 * app version, account security and feedback screens, and runs logout behind a confirmation
 * dialog. The floating-window flag is stored in KeyValueDBService under open_main_float; it is
 * read in initViews and written on each toggle. Logout sends a server request without waiting for
 * its answer, posts an empty UserBean on EventBus, clears the stored login keys and closes the
 * screen.
 */
package com.calnelia.accostlearn.activity.setting;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.AppVersionActivity;
import com.calnelia.accostlearn.activity.FeedBackActivity;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.bean.UserBean;
import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.accostlearn.service.web.UserCodeApi;
import com.calnelia.accostlearn.view.SpeechcraftFloatView;
import com.calnelia.accostlearn.view.dialog.LogoutDialog;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.title_bar_left_back)
    View titleBarLeftBack;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.app_version_ll)
    LinearLayout appVersionLl;

    @BindView(R.id.open_float_sc)
    SwitchCompat switchCompat;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        tvTitle.setText("个人设置");

        // Looks the back view up by id and makes it visible; it is the same view that is bound to
        // titleBarLeftBack.
        findViewById(R.id.title_bar_left_back).setVisibility(View.VISIBLE);

        // The switch starts from the saved flag, or false when nothing is stored. It is set before
        // the listener is attached, so restoring it neither writes the flag nor touches the float
        // view.
        switchCompat.setChecked(KeyValueDBService.getData("open_main_float", false));

        // Each toggle saves the new state first, then creates and shows the main float when on, or
        // hides it when off.
        switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            KeyValueDBService.putData("open_main_float", isChecked);
            if (isChecked) {
                SpeechcraftFloatView.getInstance(SettingActivity.this).createFloat().showMainFloat();
            } else {
                SpeechcraftFloatView.getInstance(SettingActivity.this).hideFloatLayout();
            }
        });
    }

    /**
     * Fires the server logout. The result is not used, and a failure is only printed.
     */
    public void requestLogout() {
        UserCodeApi.logout(new UserCodeApi.ResultCallback<UserCodeJsonBean>() {

            @Override
            public void onSuccess(UserCodeJsonBean userCodeJsonBean) {

            }

            @Override
            public void onFailure(Throwable t) {
                t.printStackTrace();
            }
        });
    }

    @OnClick({R.id.title_bar_left_back, R.id.app_version_ll, R.id.logout_wwb, R.id.pager_setting_sam, R.id.feedback})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_back:
                finish();
                break;
            case R.id.app_version_ll:
                startActivity(new Intent(this, AppVersionActivity.class));
                break;
            case R.id.pager_setting_sam:
                startActivity(new Intent(this, SecurityAccountManagerActivity.class));
                break;
            case R.id.feedback:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.logout_wwb:
                confirmLogout();
                break;
        }
    }

    /**
     * Builds the logout confirmation. Only choice 1 logs out; any other choice leaves all state
     * unchanged.
     */
    private void confirmLogout() {
        LogoutDialog logoutDialog = new LogoutDialog(this)
                .setListener(new LogoutDialog.ChoiceListener() {
                    @Override
                    public void onSelected(int choose) {
                        if (choose == 1) {
                            // The request runs asynchronously, so the local cleanup below goes
                            // ahead without waiting for the server.
                            requestLogout();

                            // 通知触发退出事件
                            EventBus.getDefault().post(new UserBean());

                            KeyValueDBService.putData("auto_login_sign", false);

                            // 删除用户信息
                            KeyValueDBService.remove("sp_user_bean");
                            KeyValueDBService.remove("auto_login_sign");
                            KeyValueDBService.remove("sp_user_bean");
                            finish();
                        }
                    }
                });
        logoutDialog.show();
    }
}
