/*
 * Binds one speech-craft item: copyable content collapsed to three lines with an animated expand
 * toggle, a collect button kept in sync with the server, an optional edit button, an author/title
 * line and a tap that shows the full content in a dialog. Collection state lives in both the
 * ShineButton and the item's collection field, so a recycled row gets its check state back from
 * the data. The edit button passes the item and the shared title object to
 * SpeechCraftPublishActivity through ObjectCache. The search keyword is read again from
 * ObjectCache on each bind, and the first row may show a one-page guide on the slide frame.
 */
package com.calnelia.accostlearn.adapter.holder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.sackcentury.shinebuttonlib.ShineButton;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.HomepagerActivity;
import com.calnelia.accostlearn.activity.SpeechCraftPublishActivity;
import com.calnelia.accostlearn.bean.SpeechCraft;
import com.calnelia.accostlearn.bean.SpeechcraftTitle2;
import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.service.UserSession;
import com.calnelia.accostlearn.service.web.UserCodeApi;
import com.calnelia.accostlearn.util.DisplayUtils;
import com.calnelia.accostlearn.util.ExpandTextUtils;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.util.SpannableUtil;
import com.calnelia.accostlearn.util.touch.LinkTouchListener;
import com.calnelia.accostlearn.view.dialog.SpeechcraftDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * canChange, titleInfo and the activity are fixed per holder when it is created. They are not
 * taken from the bound item.
 */
public class SpeechCraftViewHolder extends com.jude.easyrecyclerview.adapter.BaseViewHolder<SpeechCraft> {
    private TextView expandableText;
    ImageView expandIcon;
    ImageView changeIcon;
    View slideFrame;
    View speechcraftLayout;
    ShineButton collectButton;
    /**
     * Tracks whether the current text is expanded. setData resets it to false for each item with
     * content.
     */
    boolean expanded = false;
    boolean canChange = false;
    TextView articleInfoView;
    private String keyword;
    Activity activity;
    SpeechcraftTitle2 titleInfo;

    public SpeechCraftViewHolder(ViewGroup parent, String keyword, Activity activity,
                                 SpeechcraftTitle2 titleInfo, boolean canChange) {
        super(parent, R.layout.item_speechcraft);
        this.keyword = keyword;
        this.activity = activity;
        this.titleInfo = titleInfo;
        this.canChange = canChange;
        // The views must be looked up here, before any setData, because every bind method uses
        // them directly.
        this.findViews();
    }

    /**
     * With a title, the caller's fresh buffer becomes "name•title" (for example "N•T") and the
     * whole string becomes one link to the author's homepage by post_uid. Without a title a fixed
     * label is shown.
     */
    private void showArticleInfo(final SpeechCraft data, StringBuffer stringBuffer) {
        if(!TextUtils.isEmpty(data.getTitle())){
            stringBuffer.append(data.getName());
            stringBuffer.append("•");
            stringBuffer.append(data.getTitle());
            //必须加这行代码
            articleInfoView.setOnTouchListener(new LinkTouchListener());
            CharSequence spanString = SpannableUtil.createClickableSpan(stringBuffer.toString(), new SpannableUtil.ClickCallback() {
                @Override
                public void onClick() {
                    Intent intent = new Intent(activity, HomepagerActivity.class);
                    intent.putExtra("uid", data.getPost_uid());
                    activity.startActivity(intent);
                }
            });
            articleInfoView.setText(spanString);
        }
        else{
            articleInfoView.setText("话术部落");
        }
    }

    //点击话术弹跳出话术内容
    private void bindContentDialog(String content) {
        // The listener is replaced on each bind and captures that item's content for the dialog.
        speechcraftLayout.setOnClickListener((v) -> {
            new SpeechcraftDialog(activity).setContent(content).show();
        });
    }

    //我的话术(设置修改按钮)
    private void setChangeButton(final SpeechCraft data) {
        // The edit icon is shown only for holders created with canChange. Otherwise it is set to
        // GONE.
        if (canChange) {
            changeIcon.setVisibility(View.VISIBLE);
            changeIcon.setOnClickListener( (v) -> {
                // The item and titleInfo are handed over by ObjectCache keys, not Intent extras.
                ObjectCache.put("speechcraft_alter", data);
                ObjectCache.put("speechcraft_title2", titleInfo);
                activity.startActivity(new Intent(activity, SpeechCraftPublishActivity.class));
            });
        } else {
            changeIcon.setVisibility(View.GONE);
        }
    }

    private void bindExpandableText(String content) {
        //加入关键字搜索还有模式触发
        keyword = (String) ObjectCache.get("speechcraft_search_keyword");
        SpannableStringBuilder source = TextUtils.isEmpty(keyword)
                ? SpannableUtil.createCopyableText(content)
                : SpannableUtil.createCopyableText(content);

        //必须加这行代码
        expandableText.setMovementMethod(com.zzhoujay.richtext.ext.LongClickableLinkMovementMethod.getInstance());
        expandableText.setOnTouchListener(new LinkTouchListener());
        // setMovementMethod makes the TextView focusable, so focusable is turned off after it.
        // Reversing these two lines would leave it focusable.
        expandableText.setFocusable(false);
        expandableText.setText(source);

        // 多于三行显示展开按钮，否则隐藏
        expandableText.post(() -> {
            // Example: 5 laid-out lines show the tinted down icon wired to toggleExpand. 3 lines
            // make it INVISIBLE, which keeps its space in the layout.
            if (expandableText.getLineCount() > 3) {
                expandIcon.setVisibility(View.VISIBLE);
                Drawable downIcon = getContext().getResources().getDrawable(R.drawable.tool_down);
                Drawable tintedIcon = me.majiajie.pagerbottomtabstrip.internal.Utils.tinting(downIcon, Color.parseColor("#aaaaaa"));
                expandIcon.setImageDrawable(tintedIcon);
                expandIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleExpand();
                    }
                });
            } else {
                expandIcon.setVisibility(View.INVISIBLE);
            }
        });

    }

    /**
     * The listener is installed before the check state is restored from the data. When it fires,
     * it sends the request and then mirrors the button's state into the item.
     */
    private void bindCollection(final SpeechCraft data) {
        //收藏点击事件
        collectButton.setOnCheckStateChangeListener(new ShineButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean checked) {
                toggleCollection(data, collectButton);
                if(collectButton.isChecked()){
                    data.setCollection(1);
                }
                else{
                    data.setCollection(0);
                }
            }
        });
        //已收藏添加画面
        if(data.getCollection() != null && data.getCollection() > 0){
            collectButton.setChecked(true);
        }
        else{
            collectButton.setChecked(false);
        }
    }

    private void showGuide(){
        // Only the row at data position 0 can show the guide, and only while slideFrame is
        // visible. Any exception is printed so that binding goes on.
        if(getDataPosition() == 0){   //第一条数据
            try {
                if(slideFrame != null && slideFrame.getVisibility() == View.VISIBLE){
                    com.app.hubert.guide.NewbieGuide.with(activity)
                            .setLabel("check_text_notice")
                            .addGuidePage(
                                    com.app.hubert.guide.model.GuidePage.newInstance()
                                            .addHighLight(slideFrame,new com.app.hubert.guide.model.RelativeGuide(R.layout.view_guide_simple, Gravity.BOTTOM, DisplayUtils.dp2px(30)))
                            )
                            .show();
                }
            }
            catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * The icon plays its animation first, then the line limit switches between 3 and
     * Integer.MAX_VALUE, and last the flag flips.
     */
    private void toggleExpand() {
        int collapsedLines = 3;
        if (expanded) {
            collapseText();
            ExpandTextUtils.setMaxLines(expandableText, collapsedLines);
        } else {
            expandText();
            ExpandTextUtils.setMaxLines(expandableText, Integer.MAX_VALUE);
        }
        expanded = !expanded;
    }

    @Override
    public void setData(final SpeechCraft data) {
        // The guide check runs before the content check, so it also runs for items without
        // content.
        showGuide();    //显示向左滑动的引导页
        // Items with empty content bind nothing, so their views keep whatever they showed last.
        if (!TextUtils.isEmpty(data.getContent())) {
            expanded = false;

            String content = data.getContent();

            //设置内容
            if (TextUtils.isEmpty(content)) {
                MessageUtil.showToast("话术内容不能为空");
            } else {
                //是否收藏
                bindCollection(data);
                //设置展开和收起
                bindExpandableText(content);
                //修改按钮
                setChangeButton(data);
                //设置文章信息
                StringBuffer stringBuffer = new StringBuffer();
                showArticleInfo(data, stringBuffer);
                //点击弹出全文
                bindContentDialog(content);
            }
        }
    }

    //收藏或取消收藏
    public void toggleCollection(SpeechCraft data, ShineButton shineButton) {
        // A logged-out user gets a toast and the button is unchecked again.
        if(UserSession.getUserBean() == null){
            MessageUtil.showToast("请登录后再收藏");
            shineButton.setChecked(false);
        }
        else{
            // A checked button means collect (status 12), and an unchecked one means uncollect
            // (status 13). The type is fixed at 1.
            int statusId = shineButton.isChecked() ? 12 : 13;
            Map<String, Object> requestParams = new HashMap<String, Object>();
            if(data != null){
                requestParams.put("collection_id", data.getId());
            }
            requestParams.put("type", 1);
            requestParams.put("status_id", statusId);
            UserCodeApi.addToCollection(requestParams, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
                @Override
                public void onSuccess(UserCodeJsonBean codeBean) {
                    // On code 1 the item keeps the button's state. On any other code the server
                    // message is shown, the item is set to the opposite state and the button is
                    // flipped back.
                    if (codeBean.getCode() == 1) {
                        //收藏
                        if (shineButton.isChecked()){
                            data.setCollection(1);
                            MessageUtil.showToast("收藏成功");
                        }
                        //取消收藏
                        else {
                            data.setCollection(0);
                            MessageUtil.showToast("取消收藏成功");
                        }
                        shineButton.setChecked(shineButton.isChecked());
                    } else{
                        MessageUtil.showToast(codeBean.getMessage());
                        //收藏
                        if (shineButton.isChecked()){
                            data.setCollection(0);
                            MessageUtil.showToast("收藏失败");
                        }
                        //取消收藏
                        else {
                            data.setCollection(1);
                            MessageUtil.showToast("取消收藏失败");
                        }
                        shineButton.setChecked(!shineButton.isChecked());
                    }
                }
            });
        }
    }

    public void findViews() {
        expandableText = $(R.id.expandable_text);
        collectButton = $(R.id.collection_sb);
        expandIcon = $(R.id.expands_down);
        changeIcon = $(R.id.change_iv);
        articleInfoView = $(R.id.article_info_tv);
        slideFrame = $(R.id.slide_frame_layout);
        speechcraftLayout = $(R.id.speechcraft_cp_rl);
    }

    /**
     * expandText and collapseText only animate the icon. toggleExpand sets the line limit itself.
     */
    public void expandText() {
        Animation tool_expands = AnimationUtils.loadAnimation(getContext(), R.anim.tool_expands);
        expandIcon.startAnimation(tool_expands);
    }

    public void collapseText() {
        Animation tool_expands_back = AnimationUtils.loadAnimation(getContext(), R.anim.tool_expands_back);
        expandIcon.startAnimation(tool_expands_back);
    }
}
