/*
 * Screen for changing the account password. It shows a captcha image and checks the old and new
 * password fields with attached validators. It then posts the old password, new password, captcha
 * text and device id to the user/update_pwd endpoint. initViews attaches the validators and
 * fetches the first captcha, and onClick routes taps to captcha refresh, submit or close. After
 * each submit attempt the captcha is fetched again, and a success or empty-data reply closes the
 * screen.
 */
package com.calnelia.accostlearn.activity.setting;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.RegexpValidator;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.bean.WebData;
import com.calnelia.accostlearn.service.web.api.CaptchaApi;
import com.calnelia.accostlearn.service.web.callback.ResultSubscriber;
import com.calnelia.accostlearn.service.web.utils.WebRequests;
import com.calnelia.accostlearn.util.AppHelper;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.validator.LengthValidator;
import com.calnelia.accostlearn.util.validator.NotEmptyValidator;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.cp_old_password_met)
    MaterialEditText cpOldPasswordMet;
    @BindView(R.id.cp_new_password_met)
    MaterialEditText cpNewPasswordMet;
    @BindView(R.id.cp_captcha_image_iv)
    ImageView captchaIV;
    @BindView(R.id.cp_new_captcha_code_met)
    MaterialEditText captchaCodeMET;
    @BindView(R.id.title_bar_left_back)
    ImageView titleLeftBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initViews() {
        tvTitle.setText("更改密码");
        titleLeftBar.setVisibility(View.VISIBLE);

        cpOldPasswordMet.addValidator(new NotEmptyValidator("旧密码不能为空"));
        // Validators run in the order added. The regex accepts 6 to 20 letters or digits that are
        // not all digits, all lowercase or all uppercase: "abc123" and "ABCdef" pass, while
        // "123456" and "abcdef" fail.
        cpNewPasswordMet.addValidator(new NotEmptyValidator("新密码不能为空"))
                .addValidator(new LengthValidator("密码长度必须为6-20位", 6, 20))
                .addValidator(new RegexpValidator("至少包含数字/字母/字符2种组合", "^(?![0-9]+$)(?![a-z]+$)(?![A-Z]+$)[a-zA-Z0-9]{6,20}$"));

        // Fetches a captcha as soon as the views are set up, so an image is shown before the first
        // submit.
        refreshCaptcha();
    }

    @OnClick({R.id.cp_captcha_change_tv, R.id.cp_captcha_image_iv, R.id.login_submit_wwb, R.id.title_bar_left_back})
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping either the captcha image or the change text requests a new captcha.
            case R.id.cp_captcha_change_tv:
            case R.id.cp_captcha_image_iv:
                refreshCaptcha();
                break;
            case R.id.login_submit_wwb:
                submitPasswordChange();
                break;
            case R.id.title_bar_left_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void refreshCaptcha() {
        loadCaptcha();
    }

    private void submitPasswordChange() {

        // The && short-circuits, so when the new password fails its validators the old password
        // field is not checked or flagged on that tap. The captcha field has no validator and is
        // sent as typed.
        if (cpNewPasswordMet.validate() && cpOldPasswordMet.validate()) {
            String oldPassword = cpOldPasswordMet.getText().toString();
            String newPassword = cpNewPasswordMet.getText().toString();
            String captchaCode = captchaCodeMET.getText().toString();

            Map<String, String> passwordParam = new HashMap<>(4);
            // Each request carries the device id under phone_sign together with the three typed
            // values.
            passwordParam.put("phone_sign", AppHelper.getDeviceId());
            passwordParam.put("old_pwd", oldPassword);
            passwordParam.put("new_pwd", newPassword);
            passwordParam.put("captcha_code", captchaCode);

            // The reply is typed as a raw LinkedHashMap whose contents are never read. Only which
            // callback fires matters here.
            WebRequests.request("user/update_pwd", passwordParam).subscribe(new ResultSubscriber<LinkedHashMap>() {
                @Override
                public void onSuccess(LinkedHashMap linkedHashMap) {
                    finish();
                    MessageUtil.showToast("更改密码成功");
                }

                @Override
                public void onEmptyData(WebData webData) {
                    finish();
                    MessageUtil.showToast("更改密码成功");
                }

                @Override
                public void onFinish() {
                    loadCaptcha();
                }
            });
        }
    }

    /**
     * Requests a captcha image for the change_mobile_password key, decodes the response bytes to a
     * Bitmap and shows it in captchaIV. It is called both from initViews through refreshCaptcha
     * and from the submit callback.
     */
    public void loadCaptcha() {
        WebRequests.createService(CaptchaApi.class)
                .getCaptcha("change_mobile_password")
                .map(new Function<ResponseBody, Bitmap>() {
                    @Override
                    public Bitmap apply(ResponseBody responseBody) {
                        // BitmapFactory.decodeStream reads the whole body and returns null when
                        // the bytes are not a decodable image.
                        return BitmapFactory.decodeStream(responseBody.byteStream());
                    }
                })
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        if (bitmap != null) {
                            captchaIV.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
