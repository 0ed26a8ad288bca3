/*
 * Renders one reply in a comment-detail list as a single styled line whose parts are tappable.
 * buildCommentText assembles the author, an optional reply target, the content and a gray relative
 * time, and each tappable part posts a FeedCommentUser event on the default EventBus rather than
 * acting itself. setData then shows the built text in a GifTextView.
 */
package com.calnelia.accostlearn.adapter.holder;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.bean.FeedComment;
import com.calnelia.accostlearn.bean.FeedCommentUser;
import com.calnelia.accostlearn.util.DateUtils;
import com.calnelia.accostlearn.view.GifTextView;

import org.greenrobot.eventbus.EventBus;

public class CommentDetailViewHolder extends com.jude.easyrecyclerview.adapter.BaseViewHolder<FeedComment> {

    GifTextView commentText;
    /**
     * Blue shared by both name spans so author and reply target look alike.
     */
    private int highlightColor = Color.parseColor("#3194D0");

    public CommentDetailViewHolder(ViewGroup parent) {
        super(parent, R.layout.layout_comment_detail_item);
        commentText = $(R.id.layout_comment_detail_tv);
    }

    /**
     * 构建评论内容
     */
    private SpannableStringBuilder buildCommentText(FeedComment comment) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // 用户
        SpannableString fromSpan = new SpannableString(comment.getFrom_username());
        // Tapping the author posts the author's name and uid with no comment id and false as the
        // last flag.
        fromSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                EventBus.getDefault().post(new FeedCommentUser(null, comment.getFrom_username(), comment.getFrom_uid(), false));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(highlightColor);
            }
        }, 0, fromSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(fromSpan);

        // 回复
        if (comment.getTo_uid() != null) {
            // The reply segment is added only when to_uid is set; otherwise the line reads author,
            // colon, content.
            SpannableString toSpan = new SpannableString(comment.getTo_username());
            ssb.append("回复");
            toSpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    EventBus.getDefault().post(new FeedCommentUser(null, comment.getTo_username(), comment.getTo_uid(), false));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.setColor(highlightColor);
                }
            }, 0, toSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(toSpan);
        }
        // 评论内容
        SpannableString contentSpan = new SpannableString(comment.getContent());
        // Tapping the content posts this comment's id with its author and true as the flag, unlike
        // the name taps; this span keeps the default text color.
        contentSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                EventBus.getDefault().post(new FeedCommentUser(comment.getComment_id(), comment.getFrom_username(), comment.getFrom_uid(), true));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 0, contentSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(": ");
        ssb.append(contentSpan);
        // Three spaces separate the content from the gray time, giving e.g. "author回复target:
        // content   time".
        ssb.append("   ");
        // 时间
        String time = DateUtils.toRelativeTime(comment.getCreate_time());
        SpannableString timeSp = new SpannableString(time);
        timeSp.setSpan(new ForegroundColorSpan(Color.GRAY), 0, timeSp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(timeSp);
        return ssb;
    }

    @Override
    public void setData(FeedComment comment) {
        super.setData(comment);
        SpannableStringBuilder ssb = buildCommentText(comment);
        // LinkMovementMethod is what makes the ClickableSpans in the built text respond to taps.
        commentText.setMovementMethod(LinkMovementMethod.getInstance());
        commentText.setGifText(null, ssb, false);
    }

}
