/*
 * Binds one row of a list of actions that involve the current user: avatar, name, relative time, a
 * content line and a subject line with tappable user links. The content line joins a label chosen
 * by the row's type, the row's content, an optional "@name：" link to the replied user, and the
 * replied text. Tapping the row or the subject text opens FeedContentActivity for the subject id,
 * and tapping the comment field opens a bottom-sheet reply dialog. The dialog is built once per
 * holder and reused, and its send button reads the reply target from fields that showCommentDialog
 * overwrites on each call. The holder registers itself with RelativeMeActivity so that cleanup can
 * release the emoji helper.
 */
package com.calnelia.accostlearn.adapter.holder;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.FeedContentActivity;
import com.calnelia.accostlearn.activity.HomepagerActivity;
import com.calnelia.accostlearn.activity.RelativeMeActivity;
import com.calnelia.accostlearn.bean.RelativeMe;
import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.fragment.ChatEmotionView;
import com.calnelia.accostlearn.service.web.UserCodeApi;
import com.calnelia.accostlearn.util.DateUtils;
import com.calnelia.accostlearn.util.EmojiInputHelper;
import com.calnelia.accostlearn.util.ImageLoadUtil;
import com.calnelia.accostlearn.util.KeyboardUtil;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.view.EmotionInputDetector;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import me.shaohui.bottomdialog.BottomDialog;

/**
 * Implements RelativeMeActivity.Cleanable so that the hosting activity can call cleanup once the
 * holder has registered inside the dialog setup.
 */
public class RelativeMeViewHolder extends com.jude.easyrecyclerview.adapter.BaseViewHolder<RelativeMe> implements RelativeMeActivity.Cleanable {
    private CircleImageView avatarView;
    private TextView userNameView;
    private TextView feedTimeView;
    private ImageView contentImage;
    private TextView contentText;
    private ImageView subjectImage;
    private TextView subjectText;
    View subjectLayout;
    private EditText commentEdit;
    EditText commentInput;
    //view holder创建的时候的页面
    android.support.v7.app.AppCompatActivity activity;
    /**
     * Stays null until the first showCommentDialog call. submitComment reads its view, so
     * submitComment only works once the dialog exists.
     */
    BottomDialog commentDialog;
    /**
     * These three fields hold the reply target of the latest showCommentDialog call. The reused
     * dialog's send listener and hint read them, not values captured at build time.
     */
    String replyCommentId;
    String replyUserName;
    String replyToUid;
    /**
     * Taken from EmojiInputHelper.getInstance() on the first dialog bind and released in cleanup.
     */
    EmojiInputHelper emotionHelper;
    /**
     * The activity passed in must be a RelativeMeActivity, because the dialog setup casts it to
     * register for cleanup.
     */
    public RelativeMeViewHolder(ViewGroup parent, android.support.v7.app.AppCompatActivity activity) {
        super(parent, R.layout.item_relative_me);
        this.activity = activity;
        avatarView = $(R.id.profile_image);
        userNameView = $(R.id.user_name);
        feedTimeView = $(R.id.feed_time);
        contentImage = $(R.id.content_img);
        contentText = $(R.id.content_tv);
        subjectImage =$(R.id.subject_iv);
        subjectText = $(R.id.subject_content_tv);
        commentEdit = $(R.id.ed_comment);
        subjectLayout = $(R.id.subject_ll);
    }

    /**
     * Wraps the whole text in one ClickableSpan that draws without an underline in the given color
     * and opens HomepagerActivity with the uid extra. Color.parseColor runs at draw time, so a
     * malformed color string throws while the text is being drawn. The span only receives taps if
     * the TextView uses LinkMovementMethod, which setData sets.
     */
    private SpannableString buildLinkSpan(String text, final String color, final String uid) {
        SpannableString spanString = new SpannableString(text);
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);//去除下划线
                ds.setColor(Color.parseColor(color));//设置字体颜色
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), HomepagerActivity.class);
                intent.putExtra("uid", uid);
                getContext().startActivity(intent);
                MessageUtil.showToast("点击了");
            }
        };
        // With EXCLUSIVE_EXCLUSIVE, text appended right after the span does not extend it. That is
        // why the reply text that setData appends next stays plain.
        spanString.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }


    /**
     * Switching on an Integer auto-unboxes it, so a null type throws NullPointerException. Types 3
     * and 4 hide commentEdit; any other type shows it.
     */
    private void bindTypeLabel(Integer type, SpannableStringBuilder stringBuilder) {
        // Holders are recycled, so each branch sets the visibility of both contentImage and
        // commentEdit. This stops a reused row from keeping the previous row's icon or hidden
        // comment field.
        switch (type){
            case 3: //点赞我
                contentImage.setVisibility(View.VISIBLE);
                stringBuilder.append("赞了我");
                contentImage.setImageResource(R.drawable.icon_like);
                commentEdit.setVisibility(View.GONE);
                break;
            case 4: //给我爱心
                contentImage.setVisibility(View.VISIBLE);
                stringBuilder.append("给我一个爱心");
                contentImage.setImageResource(R.drawable.icon_love);
                commentEdit.setVisibility(View.GONE);
                break;
            // The default branch appends no label, so the content line starts directly with the
            // row's own content.
            default: contentImage.setVisibility(View.GONE);
                commentEdit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called on every bind, so each listener is replaced and captures the current relativeMe.
     * Clicks on a recycled row act on the item it now shows.
     */
    private void setClickListeners(RelativeMe relativeMe) {
        subjectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent contentIntent = new Intent(getContext(), FeedContentActivity.class);
                contentIntent.putExtra("feed_id", relativeMe.getSubject_id());
                getContext().startActivity(contentIntent);
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent contentIntent = new Intent(getContext(), FeedContentActivity.class);
                contentIntent.putExtra("feed_id", relativeMe.getSubject_id());
                getContext().startActivity(contentIntent);
            }
        });
        commentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply targets the comment's content_id and the user who acted
                // (from_username, from_uid), not the subject author.
                showCommentDialog(relativeMe.getContent_id(),relativeMe.getFrom_username(),relativeMe.getFrom_uid());
            }
        });
    }

    private void showCommentDialog(final String commentId, final String userName,final String toUid) {
        // The dialog is built only on the first call. Later calls reuse it through the else
        // branch; its setup callback reads the row of the latest call from these fields.
        replyCommentId = commentId;
        replyUserName = userName;
        replyToUid = toUid;
        if(commentDialog == null){
            commentDialog = (BottomDialog) BottomDialog.create(activity.getSupportFragmentManager())
                    .setViewListener(new BottomDialog.ViewListener() {
                        @Override
                        public void bindView(View view) {
                            // Every call of bindView adds a new ChatEmotionView to the emotion
                            // layout and registers this holder again with the activity.
                            RelativeLayout emotionLayout = view.findViewById(R.id.emotion_layout);
                            ChatEmotionView chatEmotionView = new ChatEmotionView(activity);
                            emotionLayout.addView(chatEmotionView.rootView);
                            ((RelativeMeActivity)activity).addCleanupListener(RelativeMeViewHolder.this);
                            // The singleton helper is given the dialog's input box so that emoji
                            // can be inserted into it.
                            if(emotionHelper == null) emotionHelper = EmojiInputHelper.getInstance();
                            emotionHelper.setEditText((EditText) view.findViewById(R.id.input_comment_tv));
                            commentInput = view.findViewById(R.id.input_comment_tv);
                            TextView numView = view.findViewById(R.id.comment_input_num_acv);
                            TextView sendButton = view.findViewById(R.id.input_comment_publish_tv);
                            commentInput.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    // Example: 5 characters show "5/100". The watcher only
                                    // displays the 100 and does not cut longer input.
                                    StringBuffer wordCountContent = new StringBuffer();
                                    int wordCount = s.toString().length();
                                    wordCountContent.
                                            append(wordCount)
                                            .append("/")
                                            .append("100");
                                    numView.setText(wordCountContent.toString());
                                    // Any text at all switches the send button to the active
                                    // background with white text. Empty input restores the idle
                                    // style.
                                    if (wordCount > 0) {
                                        sendButton.setBackgroundResource(R.drawable.edit_comment_input_bg_ing);
                                        sendButton.setTextColor(activity.getResources().getColor(R.color.white));
                                    } else {
                                        sendButton.setBackgroundResource(R.drawable.edit_comment_input_bg);
                                        sendButton.setTextColor(activity.getResources().getColor(R.color.input_comment_tv_color));
                                    }
                                    //光标设置到末尾
                                    commentInput.setSelection(commentInput.getText().length());
                                }
                            });
                            // Ties the input box, the emoji panel and the emoji toggle button
                            // together, then sets the window's soft input mode.
                            EmotionInputDetector.create(activity)
                                    .bindEditText(commentInput)
                                    .bindPanel(emotionLayout)
                                    .bindEmotionButton(view.findViewById(R.id.emotion_iv))
                                    .initSoftInputMode();
                            StringBuilder hintContent = new StringBuilder();
                            // The hint is built from replyUserName when the view is bound. With
                            // the resulting text, an empty box shows "回复" plus the name and a
                            // colon.
                            commentInput.setHint(hintContent.append("回复").append(replyUserName).append(":"));
                            // Show keyboard
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    KeyboardUtil.toggleKeyboard(activity);
                                }
                            }, 100);

                            // Save comment
                            sendButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Reads the fields, not the parameters of the first call, so a
                                    // reused dialog sends to the row that opened it last.
                                    submitComment(replyCommentId, replyUserName, replyToUid);
                                }
                            });
                        }
                    })
                    .setLayoutRes(R.layout.layout_input_comment)
                    .setDimAmount(0.15f)
                    .setCancelOutside(true)
                    .setTag("BottomDialog")
                    .show();
        }
        else{
            // The existing dialog is dismissed and shown again, not rebuilt.
            commentDialog.dismiss();
            commentDialog.show();
        }

    }

    //提交评论
    private void submitComment(String commentId, String userName, String toUid) {
        // Reads the text straight from the dialog's input view. This method is reached only from
        // the dialog's send button, so commentDialog is set by then.
        String commentContent = ((EditText) commentDialog.getView().findViewById(R.id.input_comment_tv)).getText().toString();
        // TextUtils.isEmpty is true only for null or "". Whitespace-only text passes and is sent.
        if(TextUtils.isEmpty(commentContent)){
            MessageUtil.showToast("评论内容不能为空！");
        }
        else{
            Map<String, Object> requestParams = new HashMap<String, Object>();
            requestParams.put("comment_id", commentId);
            requestParams.put("to_uid", toUid);
            requestParams.put("content", commentContent);
            // The input is cleared, its hint reset and the dialog closed before the request goes
            // out. The typed text is gone whatever the request returns.
            if(commentDialog != null) {
                commentInput.getText().clear();
                commentInput.setHint(R.string.comment_edit_hint);
                commentDialog.dismiss();
            }

            // Only onSuccess is handled here. A code of 1 shows the success toast, and any other
            // code shows the failure toast.
            UserCodeApi.addFeedComment(requestParams, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
                @Override
                public void onSuccess(UserCodeJsonBean jsonBean) {
                    if (jsonBean.getCode() == 1) {
                        MessageUtil.showToast("回复成功");
                    } else{
                        MessageUtil.showToast("回复失败");
                    }
                }
            });
        }
    }

    @Override
    public void cleanup() {
        if(emotionHelper != null){
            emotionHelper.release();//Release
        }
    }

    @Override
    public void setData(RelativeMe relativeMe){
        super.setData(relativeMe);
        // 显示头像
        ImageLoadUtil.setImageAllUrl(avatarView, relativeMe.getAvatar_url());
        //用户名称
        userNameView.setText(relativeMe.getFrom_username());
        //发帖时间
        feedTimeView.setText(DateUtils.toRelativeTime(relativeMe.getCreate_time()));
        SpannableStringBuilder contentString = new SpannableStringBuilder();
        // One buffer is reused for the reply link, the subject link and the hint. setLength(0)
        // empties it before each use.
        StringBuffer linkContent = new StringBuffer();
        bindTypeLabel(relativeMe.getType(), contentString);
        if(!TextUtils.isEmpty(relativeMe.getContent())){
            contentString.append(relativeMe.getContent());
        }
        //评论回复
        if(!TextUtils.isEmpty(relativeMe.getTo_username())){
            contentString.append(" //");
            linkContent.setLength(0);
            contentString.append(buildLinkSpan(linkContent.append("@").append(relativeMe.getTo_username()).append("：").toString(), "#3194D0", relativeMe.getTo_uid()));
        }
        //评论内容
        if(!TextUtils.isEmpty(relativeMe.getTo_content())){
            contentString.append(relativeMe.getTo_content());
        }
        //特殊文本必须设置
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(contentString);
        //评论主题图片内容
        if(!TextUtils.isEmpty(relativeMe.getImage_url())){
            subjectImage.setVisibility(View.VISIBLE);
            ImageLoadUtil.setImageAllUrl(subjectImage, relativeMe.getImage_url());
        }else{
            subjectImage.setVisibility(View.GONE);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        linkContent.setLength(0);
        // Only the subject author's name and the full-width colon form the link to subject_uid.
        // The subject text appended after it stays plain.
        builder.append(buildLinkSpan(linkContent.append(relativeMe.getSubject_username()).append("：").toString(), "#3194D0", relativeMe.getSubject_uid()));
        builder.append(relativeMe.getSubject());
        //特殊文本必须设置
        subjectText.setMovementMethod(LinkMovementMethod.getInstance());
        subjectText.setText(builder);
        linkContent.setLength(0);
        // Sets the inline field's hint to "回复" plus the acting user's name and "：", matching the
        // reply target used by its click listener.
        commentEdit.setHint(linkContent.append("回复").append(relativeMe.getFrom_username()).append("：").toString());
        setClickListeners(relativeMe);
    }
}
