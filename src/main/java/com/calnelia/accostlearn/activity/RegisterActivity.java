/*
 * Registration screen. initViews sets the title bar and attaches ordered validators to the
 * username and password fields. The submit click calls register, which validates locally and then
 * sends username, password and a device sign to the register endpoint. On result code 1 it stores
 * the credentials and auto-login data encrypted, caches the user, posts the user on EventBus and
 * closes the screen. On -6 it marks the username as taken. Any other code shows a generic failure
 * snackbar.
 */
package com.calnelia.accostlearn.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.RegexpValidator;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.bean.UserBean;
import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.bean.UserDataJsonBean;
import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.accostlearn.service.web.UserCodeApi;
import com.calnelia.accostlearn.util.AppHelper;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.util.ScreenUtil;
import com.calnelia.accostlearn.util.validator.LengthValidator;
import com.calnelia.accostlearn.util.validator.NotEmptyValidator;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.title_bar_left_back)
    View titleBarLeftBack;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.username_met)
    MaterialEditText usernameMet;

    @BindView(R.id.password_met)
    MaterialEditText passwordMet;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViews() {
        titleBarLeftBack.setVisibility(View.VISIBLE);
        tvTitle.setText("欢迎注册");

        // Validators are checked in the order they were added, and validation stops at the first
        // failure, whose message is shown. For example, "abc_de" is long enough but fails the
        // letters-or-digits pattern because of the underscore.
        usernameMet.addValidator(new NotEmptyValidator("用户名不能为空"))
                .addValidator(new LengthValidator("用户名长度必须大于或等于5", 5))
                .addValidator(new RegexpValidator("用户名只能包含字母或数字", "[a-zA-Z0-9]{5,}$"));

        // The lookaheads reject a password made only of digits, only lowercase letters or only
        // uppercase letters. For example, "123456" and "abcdef" fail, while "abc123" and "ABCdef"
        // pass.
        passwordMet.addValidator(new NotEmptyValidator("密码不能为空"))
                .addValidator(new LengthValidator("密码长度必须为6-20位", 6, 20))
                .addValidator(new RegexpValidator("至少包含数字/字母/字符2种组合", "^(?![0-9]+$)(?![a-z]+$)(?![A-Z]+$)[a-zA-Z0-9\\S]{6,20}$"));
    }

    /**
     * The back button and the submit button share this handler, and the handler chooses what to do
     * by view ID.
     */
    @OnClick({R.id.title_bar_left_back, R.id.login_submit_wwb})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_back:
                finish();
                break;

            case R.id.login_submit_wwb:
                register();
                break;
        }
    }


    private void register() {
        final String password = passwordMet.getText().toString();
        // Because of the short-circuit, the password field is not validated, and shows no error,
        // while the username is invalid.
        if (!usernameMet.validate() || !passwordMet.validate()) {
            MessageUtil.showToast("请正确填写注册信息");
            return;
        }

        final String username = usernameMet.getText().toString();

        // The initial capacity of 4 holds the three entries without resizing.
        Map<String, String> params = new HashMap<>(4);
        params.put("username", username);
        params.put("password", password);
        params.put("phone_sign", AppHelper.getPhoneSign());

        UserCodeApi.register(params, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
            @Override
            public void onSuccess(UserCodeJsonBean resultJSONBean) {

                String msg = "";
                int code = resultJSONBean.getCode();
                // Code 1 means the account was created. A missing data payload then returns
                // silently, leaving the screen open with no message.
                if (code == 1) {
                    UserDataJsonBean data = resultJSONBean.getData();
                    if (data == null) {
                        return;
                    }

                    // The raw username and password are kept, encrypted, so they can be reused
                    // outside this screen.
                    KeyValueDBService.putEncryptString("app_username", username, "username_app");
                    KeyValueDBService.putEncryptString("app_password", password, "password_app");

                    // 保存自动登录所需参数
                    String autoLoginCode = data.getAuto_login_code();
                    UserBean user = data.getUser();
                    // The entered username is written into both username and nickname, overwriting
                    // whatever the server returned for them.
                    user.setUsername(username);
                    user.setNickname(username);

                    ObjectCache.put("user_bean", user);
                    // The auto-login flag, code and user ID are saved together, so a later
                    // auto-login finds all three.
                    KeyValueDBService.putData("auto_login_sign", true);
                    KeyValueDBService.putEncryptString("auto_login_code", autoLoginCode, "user_login_code");
                    KeyValueDBService.putEncryptString("uid", user.getId(), "auto_login_uid");

                    // The user object is broadcast to whatever EventBus subscribers are
                    // registered, and it is also cached under "user_bean" just above.
                    EventBus.getDefault().post(user);

                    finish();
                    // Returning here skips the snackbar below, which is only for error results.
                    return;
                } else if (code == -6) {
                    msg = "用户已经存在";
                    usernameMet.setError("用户已经存在");
                } else
                    msg = "注册失败";

                ScreenUtil.showTopSnackbar(RegisterActivity.this, msg);
            }

        });

    }
}
