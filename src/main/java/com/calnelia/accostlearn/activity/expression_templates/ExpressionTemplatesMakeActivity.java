/*
 * Lets the user fill in one template and publish it. initViews reads the title and template id
 * from the intent. initData fetches the template's fields and inflates one labelled input per
 * field into makeContentLL, tagging each input with its field. Fields of type 2 open a date picker
 * instead of taking typed text. Submitting gathers every tagged input into a map keyed by field id
 * and posts it as JSON. On success it opens the result page in WebContentActivity through
 * ObjectCache and closes this screen. A remaining-publish count of 0, shared with the list screen
 * through ObjectCache, blocks submission.
 */
package com.calnelia.accostlearn.activity.expression_templates;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.WebContentActivity;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.bean.ExpressionTemplatesField;
import com.calnelia.accostlearn.bean.WebData;
import com.calnelia.accostlearn.bean.middle.MiddleWebContent;
import com.calnelia.accostlearn.service.web.api.ExpressionTemplatesApi;
import com.calnelia.accostlearn.service.web.api.ExpressionTemplatesFieldApi;
import com.calnelia.accostlearn.service.web.callback.ResultSubscriber;
import com.calnelia.accostlearn.service.web.utils.WebRequests;
import com.calnelia.accostlearn.util.DateUtils;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.util.ScreenUtil;
import com.calnelia.accostlearn.util.UrlConfig;
import com.calnelia.accostlearn.util.ViewUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class ExpressionTemplatesMakeActivity extends BaseActivity
        implements View.OnClickListener {

    @BindView(R.id.title_bar_left_back)
    ImageView titleBarLeftBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.title_bar_publish)
    TextView titleBarRightTv;
    @BindView(R.id.activity_expression_templates_make_ll)
    LinearLayout makeContentLL;

    String title;
    /**
     * Read in initExtras. It stays null when the intent carries no extras, and loadFields still
     * sends it.
     */
    String templateId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_expression_templates_make;
    }

    @Override
    protected void initViews() {
        titleBarLeftBack.setVisibility(View.VISIBLE);
        titleBarRightTv.setText("提交");
        titleBarRightTv.setVisibility(View.VISIBLE);
        // onExtrasLoaded runs only when extras were present.
        if(!initExtras()){
            onExtrasLoaded();
        }
    }

    /** 初始化参数 title 等，参数缺失时返回 true
     */
    private boolean initExtras() {
        boolean noParam = false;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getString returns null for an absent key, so title or templateId can be null even
            // when extras exist.
            title = extras.getString("title");
            tvTitle.setText(title);
            templateId = extras.getString("expression_templates_id");
        } else {
            noParam = true;
            MessageUtil.showDebugToast("参数有误");
        }
        return noParam;
    }

    /** 参数读取成功后的处理，当前为空实现
     */
    private void onExtrasLoaded(){
    }

    @Override
    protected void initData() {
        // initData runs after initViews, so templateId has already been read when fields are
        // requested.
        loadFields();
    }

    private void loadFields(){
        // Only onSuccess is overridden, so any other outcome adds no inputs and the form stays
        // empty.
        WebRequests.createService(ExpressionTemplatesFieldApi.class).findFields(templateId).subscribe(new ResultSubscriber<List<ExpressionTemplatesField>>() {
            @Override
            public void onSuccess(List<ExpressionTemplatesField> list) {
                addFieldViews(list);
            }
        });
    }

    private void addFieldViews(List<ExpressionTemplatesField> list){
        // Views are added in list order, so the form follows the order of the returned fields.
        for(ExpressionTemplatesField field : list){
            View view = LayoutInflater.from(this).inflate(R.layout.item_expression_templates_make,null);
            TextView titleTV = view.findViewById(R.id.item_expression_templates_title_tv);
            AppCompatEditText contentAET = view.findViewById(R.id.item_expression_templates_title_ace);
            titleTV.setText(field.getField_cn_name());
            // The tag marks this input as a field and carries its id for submit. EditTexts without
            // such a tag are skipped there.
            contentAET.setTag(field);
            contentAET.setMinLines(field.getInput_min_lines());
            contentAET.setMaxLines(field.getInput_min_lines());
            contentAET.setText(field.getDefault_value());
            contentAET.setSaveEnabled(true);
            // A type 2 input takes clicks but never focus or a cursor, so the keyboard cannot edit
            // it and its value comes only from showDatePicker through onClick.
            switch (field.getField_type()){
                case 2:
                    contentAET.setClickable(true);
                    contentAET.setFocusable(false);
                    contentAET.setCursorVisible(false);
                    contentAET.setFocusableInTouchMode(false);
                    // Every inflated input shares one id, so onClick matches them by that id and
                    // receives the tapped view itself.
                    contentAET.setOnClickListener(this);
                    break;
            }
            makeContentLL.addView(view);
        }
    }

    private void showDatePicker(EditText editText){
        cn.qqtheme.framework.picker.DatePicker picker = new cn.qqtheme.framework.picker.DatePicker(this);
        // The selectable range runs from the start of 1940 to today. Calendar.MONTH is zero-based,
        // hence the + 1.
        picker.setRangeStart(1940, 1, 1);

        Calendar c = Calendar.getInstance();
        picker.setRangeEnd(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        String existDate = editText.getText().toString();
        // This pre-selects the date already in the field. If reading or parsing that text throws,
        // the catch selects today instead.
        try{
            picker.setSelectedItem(Integer.valueOf(DateUtils.getYear(existDate)), Integer.valueOf(DateUtils.getMonth(existDate)), Integer.valueOf(DateUtils.getDay(existDate)));
        }catch (Exception e){
            picker.setSelectedItem(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            e.printStackTrace();
        }

        picker.setOnDatePickListener((cn.qqtheme.framework.picker.DatePicker.OnYearMonthDayPickListener) (year, month, day) -> {
            // Year, month and day are joined with hyphens and no zero padding, so a single-digit
            // month or day stays one digit.
            String date = year + "-" + month + "-" + day;
            editText.setText(date);
            MessageUtil.showToast(date);
        });
        picker.setSubmitText("确定");
        picker.setCancelText("取消");
        picker.setTextSize(16);
        picker.show();
    }

    private void submit(){
        Integer times = (Integer) ObjectCache.get("expression_templates_user_times");
        // Only a cached 0 blocks submission. Null, meaning nothing is cached, or any other count
        // lets it proceed.
        if(times != null && times == 0){
            MessageUtil.showToast("本月发表模板次数已经用完");
        }else{
            // An empty result shows an error toast instead of posting.
            List<EditText> targets = ViewUtils.findEditTexts(makeContentLL);
            if(!ScreenUtil.isListEmpty(targets)){
                // Keys are field ids and values are the typed text. The first empty field stops
                // the whole submit with a toast, so nothing partial is sent. For example, two
                // filled fields become a JSON object with two entries.
                HashMap map = new HashMap<>(targets.size());
                for(EditText et : targets){
                    Object tag = et.getTag();
                    if(tag instanceof ExpressionTemplatesField){
                        String value = et.getText().toString();
                        if(org.apache.commons.lang3.StringUtils.isEmpty(value)){
                            MessageUtil.showToast("请填写所有内容");
                            return;
                        }else{
                            map.put(((ExpressionTemplatesField) tag).getId(),value);
                        }
                    }
                }
                WebRequests.createService(ExpressionTemplatesApi.class).
                        addUserTemplate(templateId,new Gson().toJson(map))
                        .subscribe(new ResultSubscriber<String>() {
                            @Override
                            public void onSuccess(String id) {
                                // 5 is only the initial capacity, and StringBuilder grows as
                                // needed. The result is BaseUrl followed by love/you?i= and the
                                // returned id.
                                StringBuilder urlSB = new StringBuilder(5);
                                //noinspection ResultOfMethodCallIgnored
                                urlSB.append(UrlConfig.BaseUrl).append("love/you")
                                        .append("?").append("i=").append(id);
                                String url = urlSB.toString();
                                MiddleWebContent content = new MiddleWebContent(true,url,"表白模板预览");
                                content.setCanShareUrl(true);
                                // The page goes over through the same web_content_middle key the
                                // list screen uses, and here it is marked shareable.
                                ObjectCache.put("web_content_middle",content);
                                Intent intent = new Intent(ExpressionTemplatesMakeActivity.this, WebContentActivity.class);
                                ExpressionTemplatesMakeActivity.this.startActivity(intent);
                                // Finishing right after the start removes this form from the back
                                // stack, so going back from the web page skips it.
                                ExpressionTemplatesMakeActivity.this.finish();
                            }

                            @Override
                            public void onFinish() {
                                MessageUtil.showInfoDialog("发表失败，请稍后再试！");
                            }

                            @Override
                            public void onFailureCode(WebData data) {
                                // The base handling runs first. Code -18 then caches a count of 0,
                                // so later submits are refused before any request is made.
                                super.onFailureCode(data);
                                if(data.getCode() == -18){
                                    ObjectCache.put("expression_templates_user_times", 0);
                                }
                            }
                        });
            }else{
                MessageUtil.showToast("异常模板");
            }
        }
    }

    /**
     * The activity is also the OnClickListener set on type 2 inputs in addFieldViews, so their
     * clicks arrive here next to the title bar buttons.
     */
    @Override
    @OnClick({R.id.title_bar_left_back, R.id.title_bar_publish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_back:
                finish();
                break;
            case R.id.title_bar_publish:
                //发布
                submit();
                break;
            case R.id.item_expression_templates_title_ace:
                if(view instanceof EditText){
                    showDatePicker((EditText) view);
                }else{
                    MessageUtil.showDebugToast("类型错误");
                }
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
}
