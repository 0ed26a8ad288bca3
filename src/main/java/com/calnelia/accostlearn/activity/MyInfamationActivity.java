/*
 * Shows and edits the signed-in user's profile. initViews fills the text views from UserSession's
 * UserBean; taps open text, gender or date dialogs that all end in updateField, which sends the
 * field to the server and, on success, updates the shown text and the local bean. A new avatar
 * flows from the photo picker's result through cropAvatar, the crop result, uploadAvatar and
 * saveAvatarUrl. Any successful change sets infoChanged, and onDestroy then posts the bean on the
 * default EventBus for its subscribers.
 */
package com.calnelia.accostlearn.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.bean.UserBean;
import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.service.UserSession;
import com.calnelia.accostlearn.service.web.ResourceSignService;
import com.calnelia.accostlearn.service.web.UserCodeApi;
import com.calnelia.accostlearn.util.ImageLoadUtil;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ScreenUtil;
import com.yalantis.ucrop.UCrop;

import de.hdodenhof.circleimageview.CircleImageView;

import me.iwf.photopicker.PhotoPicker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyInfamationActivity extends BaseActivity {

    @BindView(R.id.my_infomation_photo_header)
    public CircleImageView profileImage;

    @BindView(R.id.my_infomation_nickname_tv)
    public TextView nicknameTV;

    @BindView(R.id.my_infomation_birthday_tv)
    public TextView birthdayTV;

    @BindView(R.id.my_infomation_gender_tv)
    public TextView genderTV;

    @BindView(R.id.my_infomation_company_tv)
    public TextView companyTV;

    @BindView(R.id.my_infomation_school_tv)
    public TextView schoolTV;

    @BindView(R.id.my_infomation_personality_signature)
    public TextView personalitySignatureTV;

    @BindView(R.id.my_infomation_id)
    TextView idTV;

    /**
     * Request code passed to UCrop and matched in onActivityResult to recognise the cropped image.
     */
    private int cropRequestCode = 1;
    private int pickerRequestCode = 2;

    ///////////////////////private/////////////////////////

    private void uploadAvatar(String photoPath) {
        List<String> imgPaths = new ArrayList<>();
        imgPaths.add(photoPath);
        ResourceSignService.uploadImages(imgPaths, new ResourceSignService.ResultCallback() {
            @Override
            public void onSuccess(UserCodeJsonBean result) {
                if (result.getCode() == 1) {
                    List<String> imgUrlList = result.getData().getImg_url_list();

                    if (!ScreenUtil.isListEmpty(imgUrlList)) {
                        saveAvatarUrl(imgUrlList.get(0));
                    }

                } else {
                    MessageUtil.showToast("上传头像失败");
                }
            }
        });
    }

    /**
     * Saves the avatar URL on the server; only on code 1 are infoChanged, the image view and the
     * bean updated. Failures are only printed, so the old avatar stays.
     */
    private void saveAvatarUrl(String url) {
        UserCodeApi.updateAvatar(url, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
            @Override
            public void onSuccess(UserCodeJsonBean result) {
                if (result.getCode() == 1) {
                    infoChanged = true;

                    ImageLoadUtil.setImageAllUrl(profileImage, url);
                    UserSession.getUserBean().setAvatar_url(url);
                } else {
                    MessageUtil.showToast(result.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Names the crop output in the cache dir after the current time to the second (14 digits plus
     * .jpg); two crops in the same second write the same file. The result returns through
     * onActivityResult with cropRequestCode.
     */
    public void cropAvatar(Uri srcUri) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String desFileName = format.format(new Date());

        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), desFileName + ".jpg"));

        UCrop.of(srcUri, destinationUri)
                .start(this, cropRequestCode);
    }

    /**
     * Unchanged text sends no request. On success the view shows the new value, but only gender,
     * nickname, school, birthday and personality_signature are copied into the bean; any other
     * field, such as company, changes only the view. Failures leave view and bean as they were.
     */
    public void updateField(final String field, TextView tv, final String data) {
        if (tv.getText().toString().equals(data)) {
            MessageUtil.showToast("没有更改");
        } else {
            UserCodeApi.updateUserInfo(field, data, new UserCodeApi.ResultCallback<Object>() {
                @Override
                public void onSuccess(Object result) {
                    infoChanged = true;
                    // 修改本地信息
                    switch (field) {
                        case "gender":
                            UserSession.getUserBean().setGender(data);
                            break;
                        case "nickname":
                            UserSession.getUserBean().setNickname(data);
                            break;
                        case "school":
                            UserSession.getUserBean().setSchool(data);
                            break;
                        case "birthday":
                            UserSession.getUserBean().setBirthday(data);
                            break;
                        case "personality_signature":
                            UserSession.getUserBean().setPersonality_signature(data);
                            break;
                    }
                    tv.setText(data);
                }

                @Override
                public void onFailure(Throwable e) {

                }
            });
        }
    }

    /**
     * Input must be 1 to maxLength characters; it is prefilled with the view's current text, and
     * content is the hint. Confirmed input goes to updateField, which drops it if unchanged.
     */
    public void showEditDialog(final String field, final TextView tv, final String title, String content, int maxLength) {
        new MaterialDialog.Builder(this)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .content(title)
                .inputRange(1, maxLength, R.color.red_btn_bg_pressed_color)
                .input(content, tv.getText().toString(), new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        MessageUtil.showToast(input.toString());

                        updateField(field, tv, input.toString());
                    }
                })
                .positiveText("确定")
                .negativeText("取消")
                .show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_infomation;
    }

    @Override
    public void initViews() {
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText("我的信息");

        findViewById(R.id.title_bar_left_back).setVisibility(View.VISIBLE);
        // The bean is read once here; company is not filled from it, so companyTV keeps its layout
        // text.
        UserBean bean = UserSession.getUserBean();
        ImageLoadUtil.setImageAllUrl(profileImage, bean.getAvatar_url());

        nicknameTV.setText(bean.getNickname());
        birthdayTV.setText(bean.getBirthday());
        genderTV.setText(bean.getGender());
        schoolTV.setText(bean.getSchool());
        personalitySignatureTV.setText(bean.getPersonality_signature());
        idTV.setText(bean.getUsername());
    }

    /**
     * Preselects index 0 only when the text is exactly 男, else 1, so an empty gender preselects 女.
     * A pick equal to the current text sends nothing.
     */
    public void showGenderDialog() {
        new MaterialDialog.Builder(this)
                .title("性别选择")
                .items(new String[]{"男", "女"})
                .itemsCallbackSingleChoice((!genderTV.getText().toString().equals("男")) ? 1 : 0, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        if (!genderTV.getText().toString().equals(text.toString())) {
                            String value = "男".equals(text) ? "男" : "女";
                            updateField("gender", genderTV, value);
                        }
                        return true;
                    }
                })
                .positiveText("确定")
                .negativeText("取消")
                .show();
    }

    /**
     * Handles three cases in turn: picker result to crop, crop result to upload of the cropped
     * file, and crop error.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The photo picker's result. Only the first selected path is cropped.
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            if (data != null) {
                List<String> photoPaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                cropAvatar(Uri.fromFile(new File(photoPaths.get(0))));
            }
        } else if (resultCode == RESULT_OK && requestCode == cropRequestCode) {
            // Only the file path of the crop output is uploaded; the toast shows that same path.
            final Uri resultUri = UCrop.getOutput(data);
            MessageUtil.showToast("   " + resultUri.getPath());
            uploadAvatar(resultUri.getPath());
        } else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data);
        }
    }

    /**
     * Set by any successful server update; read only in onDestroy to decide whether to post the
     * bean.
     */
    boolean infoChanged = false;

    @OnClick({R.id.title_bar_left_back, R.id.header_img,
            R.id.my_infomation_nickname, R.id.my_infomation_birthday, R.id.my_infomation_company,
            R.id.my_infomation_school, R.id.my_infomation_gender,
            R.id.my_infomation_personality_signature})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_back:
                // 返回上一界面
                finish();
                break;
            case R.id.header_img:
                MessageUtil.showToast("暂不支持头像更改！");
                break;
            case R.id.my_infomation_nickname:
                // 昵称
                showEditDialog("nickname", nicknameTV, "输入昵称", "请输入昵称", 10);
                break;
            case R.id.my_infomation_birthday:
                // 生日
                cn.qqtheme.framework.picker.DatePicker picker = new cn.qqtheme.framework.picker.DatePicker(this);
                // The lower bound is fixed; the upper bound is today, and Calendar.MONTH is
                // zero-based, hence the +1 before setRangeEnd.
                picker.setRangeStart(1940, 1, 1);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                final int y = calendar.get(Calendar.YEAR);
                final int m = calendar.get(Calendar.MONTH) + 1;
                final int d = calendar.get(Calendar.DAY_OF_MONTH);
                picker.setRangeEnd(y, m, d);
                picker.setSelectedItem(2010, 10, 20);
                picker.setOnDatePickListener(new cn.qqtheme.framework.picker.DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // The birthday is saved as the picker's year, month and day strings joined
                        // with hyphens.
                        String date = year + "-" + month + "-" + day;

                        updateField("birthday", birthdayTV, date);
                        MessageUtil.showToast(date);
                    }
                });
                picker.setSubmitText("确定");
                picker.setCancelText("取消");
                picker.setTextSize(16);
                picker.show();
                break;
            case R.id.my_infomation_gender:
                // 性别
                showGenderDialog();
                break;
            case R.id.my_infomation_company:
                // 公司
                showEditDialog("company", companyTV, "输入公司", "请输入公司", 16);
                break;
            case R.id.my_infomation_school:
                // 学校
                showEditDialog("school", schoolTV, "输入学校", "请输入学校", 16);
                break;
            case R.id.my_infomation_personality_signature:
                // 个性签名
                showEditDialog("personality_signature", personalitySignatureTV, "输入个性签名", "请输入个性签名", 26);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Posts the shared UserBean only when infoChanged is set, so closing without a successful
        // edit sends no event.
        if (infoChanged) {
            EventBus.getDefault().post(UserSession.getUserBean());
        }
    }
}
