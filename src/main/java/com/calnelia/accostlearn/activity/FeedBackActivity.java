/*
 * Feedback form where the user types text and picks one of six fixed categories. submitFeedback
 * posts the text, the chosen category's title and the device id to UserCodeApi.addFeedback while a
 * progress dialog is shown. A code-1 answer closes the screen; any other answer, or a failure,
 * leaves the form open with an error toast.
 */
package com.calnelia.accostlearn.activity;

import android.app.ProgressDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.adapter.TitleSpinnerAdapter;
import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.bean.base.BaseSpeechCraftTitle;
import com.calnelia.accostlearn.service.web.UserCodeApi;
import com.calnelia.accostlearn.util.AppHelper;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;

public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.input_feedback_ev)
    AppCompatEditText editText;
    @BindView(R.id.nice_spinner1)
    NiceSpinner niceSpinner;
    @BindView(R.id.tv_title)
    TextView titleTV;
    @BindView(R.id.title_bar_left_back)
    View leftBackV;
    ProgressDialog progressDialog;
    List<BaseSpeechCraftTitle> typeList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews() {
        titleTV.setText("意见反馈");
        leftBackV.setVisibility(View.VISIBLE);
        typeList = new ArrayList<>();
        // Titles are matched to the spinner by list position, so index 0 is the first entry; the
        // numeric ids are not sent.
        typeList.add(new BaseSpeechCraftTitle(1, "功能改善"));
        typeList.add(new BaseSpeechCraftTitle(2, "问题反馈"));
        typeList.add(new BaseSpeechCraftTitle(3, "建议点子"));
        typeList.add(new BaseSpeechCraftTitle(4, "应用评价"));
        typeList.add(new BaseSpeechCraftTitle(5, "违规举报"));
        typeList.add(new BaseSpeechCraftTitle(6, "软件异常"));
        niceSpinner.setAdapter(new TitleSpinnerAdapter(typeList));
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_back:
                finish();
                break;
            case R.id.feedback_submit_wwb:
                submitFeedback();
                break;
        }
    }

    private void submitFeedback() {
        String content = editText.getText().toString();
        // Empty text only shows a toast; no dialog or request follows.
        if (TextUtils.isEmpty(content)) {
            MessageUtil.showToast("输入内容才能让我们更快改善！");
        } else {
            // Created once and reused on later submits. Because it cancels on outside touch, it
            // can be closed while the request is still running.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("提交反馈中...");
                progressDialog.setCanceledOnTouchOutside(true);
            }
            progressDialog.show();
            // The selected index picks the title, e.g. index 1 gives "问题反馈". An index past the end
            // of the list leaves typeTitle null, and then no "type" key is sent.
            int selected = niceSpinner.getSelectedIndex();
            String typeTitle = null;
            if (!ScreenUtil.isListEmpty(typeList) && selected < typeList.size()) {
                typeTitle = typeList.get(selected).getTitle();
            }
            String phone_sign = AppHelper.getDeviceId();
            Map<String, String> map = new HashMap<>();
            map.put("content", content);
            if (!TextUtils.isEmpty(typeTitle)) {
                map.put("type", typeTitle);
            }
            map.put("phone_sign", phone_sign);
            UserCodeApi.addFeedback(map, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
                @Override
                public void onSuccess(UserCodeJsonBean result) {
                    if (result.getCode() == 1) {
                        MessageUtil.showToast("谢谢您的反馈，我们会及时处理");
                        FeedBackActivity.this.finish();
                    } else {
                        MessageUtil.showToast("出了点错误，请稍后再来吧");
                    }
                    // Dismissed in both the success and the failure callback, whatever code the
                    // server returned.
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable error) {
                    super.onFailure(error);
                    MessageUtil.showToast("出了点错误，请稍后再来吧");
                    progressDialog.dismiss();
                }
            });

        }
    }
}
