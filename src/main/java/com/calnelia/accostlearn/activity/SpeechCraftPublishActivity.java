/*
 * Lets the user publish a new speech-craft entry, or submit a change to an existing one, after
 * choosing a category and subcategory from two spinners. The entry being edited and its
 * subcategory come from ObjectCache under two keys; they are read in initViews and removed in
 * finish, and a null entry means publish mode. Categories are loaded twice, once from a locally
 * stored copy on a background thread and once from the server. Both paths rebuild title1List,
 * title2List and both adapters, and call selectCurrentTitle when editing. The first spinner's
 * listener refills the subcategory list, and the publish button dispatches to publishSpeechCraft
 * or modifySpeechCraft.
 */
package com.calnelia.accostlearn.activity;

import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.adapter.TitleSpinnerAdapter;
import com.calnelia.accostlearn.bean.SpeechCraft;
import com.calnelia.accostlearn.bean.SpeechcraftTitle1;
import com.calnelia.accostlearn.bean.SpeechcraftTitle2;
import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.bean.base.BaseSpeechCraftTitle;
import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.accostlearn.service.web.UserCodeApi;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.util.RxUtil;
import com.calnelia.accostlearn.util.ScreenUtil;
import com.calnelia.accostlearn.util.keyboard.SoftKeyboardHelper;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;

public class SpeechCraftPublishActivity extends BaseActivity {

    /**
     * Top-level categories, each cast to SpeechcraftTitle1 where used; the second adapter wraps
     * title2List itself, so clear/addAll on it followed by notifyDataSetChanged refreshes the
     * second spinner.
     */
    List<BaseSpeechCraftTitle> title1List;
    List<BaseSpeechCraftTitle> title2List;
    TitleSpinnerAdapter titleAdapter;
    TitleSpinnerAdapter title2Adapter;
    @BindView(R.id.nice_spinner)
    NiceSpinner niceSpinner;
    @BindView(R.id.nice_spinner1)
    NiceSpinner niceSpinner1;
    @BindView(R.id.title_bar_publish)
    TextView titleBarPublish;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.speechcraft_content_et)
    AppCompatEditText contentET;
    @BindView(R.id.publish_ll)
    View publishLL;
    /**
     * Non-null only in edit mode; assigned once from ObjectCache in initViews.
     */
    SpeechCraft editingSpeechCraft;
    SpeechcraftTitle2 editingTitle2;
    private SoftKeyboardHelper keyboardHelper;
    /**
     * -1 means no pending selection; when set, the first spinner's listener selects this
     * subcategory position instead of 0 and then resets it to -1.
     */
    private int pendingTitle2Index = -1;

    private void loadTitles() {
        //从本地数据库读取话术分类
        RxUtil.subscribeOnBackground(new RxUtil.RxCallback<List<SpeechcraftTitle1>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SpeechcraftTitle1>> source) {
                // If the stored bean has no data, nothing is emitted, so onNext never runs and the
                // spinners keep whatever they already show.
                UserCodeJsonBean bean =
                        KeyValueDBService.getData("/speech_craft_title/all_title", new UserCodeJsonBean<>());
                if (bean.getData() != null) {
                    source.onNext(bean.getData().getTitle1_list());
                }
            }

            @Override
            public void onNext(List<SpeechcraftTitle1> list) {
                // A null or empty stored list leaves the existing lists and adapters untouched;
                // otherwise new list instances replace the old ones, so whichever of the two loads
                // finishes later decides the adapters.
                if (ScreenUtil.isListNotEmpty(list)) {
                    title2List = new ArrayList<>();
                    title1List = new ArrayList<>();
                    title1List.addAll(list);
                    // The second spinner starts with the first category's subcategories, matching
                    // the first spinner's initial position 0.
                    title2List.addAll(((SpeechcraftTitle1) title1List.get(0)).getTitle2List());
                    niceSpinner.setAdapter(titleAdapter = new TitleSpinnerAdapter(title1List));
                    niceSpinner1.setAdapter(title2Adapter = new TitleSpinnerAdapter(title2List));
                    titleAdapter.notifyDataSetChanged();
                    title2Adapter.notifyDataSetChanged();
                    // Both cached objects are required because selectCurrentTitle dereferences
                    // editingTitle2.
                    if (editingSpeechCraft != null && editingTitle2 != null) {
                        selectCurrentTitle();
                    }
                }
            }
        });
    }

    @Override
    public void finish() {
        //释放缓存
        ObjectCache.remove("speechcraft_alter");
        // Clearing both keys makes the next opening of this screen read null and start in publish
        // mode instead of reusing the old entry.
        ObjectCache.remove("speechcraft_title2");
        super.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_speechcraft_publish;
    }

    @Override
    protected void initViews() {
        //获取传递过来的话术对象
        editingSpeechCraft = (SpeechCraft) ObjectCache.
                get("speechcraft_alter");
        //获取话术所属title2
        editingTitle2 = (SpeechcraftTitle2) ObjectCache.
                get("speechcraft_title2");
        // A null entry selects publish mode; otherwise the existing text is prefilled and the
        // button is relabelled for editing.
        if (editingSpeechCraft == null) {
            tvTitle.setText("发表话术");
        } else {
            tvTitle.setText("更改话术");
            contentET.setText(editingSpeechCraft.getContent());
            titleBarPublish.setText("更改");
        }
        //获取话术分类
        loadSpeechCraftTitles();
        titleBarPublish.setVisibility(View.VISIBLE);
        findViewById(R.id.title_bar_left_back).setVisibility(View.VISIBLE);
        //设置标题一的监听器
        niceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //清空标题二
                if (!ScreenUtil.isListEmpty(title2List)) {
                    title2List.clear();
                }
                //改变标题二的内容
                niceSpinner1.setText("");
                // Refills the same list instance the second adapter holds, so the notify call
                // below is enough to refresh it.
                title2List.addAll(((SpeechcraftTitle1) title1List.get(position)).getTitle2List());
                title2Adapter.notifyDataSetChanged();
                if (!ScreenUtil.isListEmpty(title2List)) {
                    // For example, if selectCurrentTitle left 2 here, the listener selects
                    // position 2 and resets to -1; otherwise it selects position 0.
                    if (pendingTitle2Index != -1) {
                        niceSpinner1.setSelectedIndex(pendingTitle2Index);
                        pendingTitle2Index = -1;
                    } else {
                        niceSpinner1.setSelectedIndex(0);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //清空第二个Item的内容
                if (!ScreenUtil.isListEmpty(title2List)) {
                    title2List.clear();
                    title2Adapter.notifyDataSetChanged();
                }
            }
        });
        // Hides the publish bar while the soft keyboard is showing and restores it when the
        // keyboard closes; the helper is released in onDestroy.
        keyboardHelper = SoftKeyboardHelper.attach(this,
                new SoftKeyboardHelper.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean keyboardVisible, int softKeyboardHeight) {
                if (keyboardVisible) {
                    publishLL.setVisibility(View.GONE);
                } else {
                    publishLL.setVisibility(View.VISIBLE);
                }
            }
        });
        loadTitles();
    }

    public void loadSpeechCraftTitles() {
        // Any code other than 1 shows the server's message; a null data object or an empty
        // category list is ignored without any message.
        UserCodeApi.getAllTitles("", new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
            @Override
            public void onSuccess(UserCodeJsonBean jsonBean) {
                if (jsonBean.getCode() == 1) {
                    if (jsonBean.getData() == null) {
                        return;
                    }
                    List titleList = jsonBean.getData().getTitle1_list();
                    if (titleList == null || titleList.isEmpty()) {
                        return;
                    }
                    // Reuses the lists if the local load already created them, emptied of the
                    // stored categories; otherwise it creates them here.
                    if (title2List == null) {
                        title2List = new ArrayList<>();
                    }
                    if (title1List == null) {
                        title1List = new ArrayList<>();
                    }
                    title1List.clear();
                    title2List.clear();
                    title1List.addAll(titleList);
                    title2List.addAll(((SpeechcraftTitle1) title1List.get(0)).getTitle2List());
                    niceSpinner.setAdapter(titleAdapter = new TitleSpinnerAdapter(title1List));
                    niceSpinner1.setAdapter(title2Adapter = new TitleSpinnerAdapter(title2List));
                    titleAdapter.notifyDataSetChanged();
                    title2Adapter.notifyDataSetChanged();
                    // Re-applies the edited entry's subcategory, because the rebuilt adapters
                    // start again at position 0.
                    if (editingSpeechCraft != null && editingTitle2 != null) {
                        selectCurrentTitle();
                    }
                } else {
                    MessageUtil.showToast(jsonBean.getMessage());
                }
            }
        });
    }

    @OnClick({R.id.title_bar_left_back, R.id.title_bar_publish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_back:
                finish();
                break;
            case R.id.title_bar_publish:
                // The same button publishes or edits, depending on whether an entry was handed in.
                if (editingSpeechCraft == null) {
                    publishSpeechCraft();
                } else {
                    modifySpeechCraft();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if initViews never reached the attach call.
        if (keyboardHelper != null) {
            keyboardHelper.release();
        }
    }

    /**
     * Finds which category contains the edited entry's subcategory by matching ids, taking the
     * first match. For example, if it is the second subcategory of the third category, title1Index
     * becomes 2 and pendingTitle2Index becomes 1. If no id matches, both stay -1 and the spinners
     * are left as they are. Requires title1List and editingTitle2 to be non-null.
     */
    public void selectCurrentTitle() {
        int title1Index = -1;
        List<BaseSpeechCraftTitle> list = title1List;
        for (int i = 0, len = list.size(); i < len; i++) {
            SpeechcraftTitle1 title1 = (SpeechcraftTitle1) list.get(i);
            List<SpeechcraftTitle2> title2s = title1.getTitle2List();
            for (int j = 0, len2 = title2s.size(); j < len2; j++) {
                if (editingTitle2.getId().equals(title2s.get(j).getId())) {
                    pendingTitle2Index = j;
                    break;
                }
            }
            // A match in the inner loop ends the outer search as well.
            if (pendingTitle2Index != -1) {
                title1Index = i;
                break;
            }
        }
        if (title1Index != -1 && pendingTitle2Index != -1) {
            niceSpinner.setSelectedIndex(title1Index);
            niceSpinner1.setText("");
            // Refills the subcategories directly here instead of relying on the first spinner's
            // listener to do it.
            title2List.clear();
            title2List.addAll(((SpeechcraftTitle1) title1List.get(title1Index)).getTitle2List());
            title2Adapter.notifyDataSetChanged();
            niceSpinner1.setSelectedIndex(pendingTitle2Index);
            // Resetting afterwards lets later user choices in the first spinner fall back to
            // position 0.
            pendingTitle2Index = -1;
        }
    }

    public void publishSpeechCraft() {
        int index = niceSpinner1.getSelectedIndex();
        final String text = contentET.getText().toString();
        MessageUtil.createTipDialog(this, "发布话术中...");
        // Requires a non-empty subcategory list, a selected index within its size, and non-empty
        // text; any failure shows a toast and sends nothing.
        if (!ScreenUtil.isListEmpty(title2List) && index < title2List.size()
                && !TextUtils.isEmpty(text)) {
            BaseSpeechCraftTitle title2 = title2List.get(index);
            Map<String, Object> map = new HashMap<>();
            map.put("content", text);
            map.put("title2_id", title2.getId());
            //发布话术
            UserCodeApi.insertSpeechCraft(map, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
                @Override
                public void onSuccess(UserCodeJsonBean jsonBean) {
                    // Code 1 clears the input so another entry can be written, -10 opens
                    // LoginActivity, and any other code shows a warning dialog.
                    if (jsonBean.getCode() == 1) {
                        contentET.setText("");
                        MessageUtil.showInfoDialog(SpeechCraftPublishActivity.this, "话术发布成功");
                    } else if (jsonBean.getCode() == -10) {
                        startActivity(new Intent(SpeechCraftPublishActivity.this, LoginActivity.class));
                    } else {
                        MessageUtil.showWarningDialog(SpeechCraftPublishActivity.this,
                                "话术发布失败！");
                    }
                }
            });
        } else {
            MessageUtil.showToast("话术内容不能为空！");
        }
    }

    /**
     * Sends the edited text. A title2_id is sent only when the owning subcategory is known and
     * changed. Invalid input is ignored without a message.
     */
    public void modifySpeechCraft() {
        int index = niceSpinner1.getSelectedIndex();
        String text = contentET.getText().toString();
        if (!ScreenUtil.isListEmpty(title2List) && index < title2List.size()
                && !TextUtils.isEmpty(text)) {
            BaseSpeechCraftTitle title2 = title2List.get(index);
            Map<String, Object> queryMap = new HashMap<>();
            queryMap.put("content", text);
            // Example: if the edit started in subcategory A and A is still selected, only content
            // and speechcraft_id are sent; choosing B adds title2_id B. With no cached
            // subcategory, title2_id is never sent.
            if (editingTitle2 != null && !editingTitle2.getId().equals(title2.getId())) {
                queryMap.put("title2_id", title2.getId());
            }
            // Only reached when editingSpeechCraft is non-null, because onClick routes here only
            // in edit mode.
            queryMap.put("speechcraft_id", editingSpeechCraft.getId());
            UserCodeApi.addSpeechCraftAlter(queryMap, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
                @Override
                public void onSuccess(UserCodeJsonBean jsonBean) {
                    if (jsonBean.getCode() == 1) {
                        MessageUtil.showToast("提交成功，我们会尽快处理");
                        // Closing on success also clears the two cache keys through the overridden
                        // finish.
                        finish();
                    } else {
                        MessageUtil.showToast(jsonBean.getMessage());
                    }
                }
            });
        }
    }
}
