/*
 * Renders a list of reply items as one spannable text in which every name, reply word and content
 * piece is a ClickableSpan. setData builds the text from CommentItem data and the current
 * settings. LinkMovementMethod routes taps on spans to the matching listener method, and the
 * view's own click listener reports taps on blank space. The two paths share the spanClicked flag
 * so that one tap produces only one callback.
 */
package com.calnelia.accostlearn.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import com.calnelia.accostlearn.util.EmojiSpanUtil;

import java.util.List;

/**
 * 动态评论下的回复列表：每行 "名字: 内容" 或 "名字 回复 名字: 内容"，最多 maxItems 行，
 * 还有更多时末行显示“查看全部”。名字、内容、查看全部和空白处各自回调。
 */
public class CommentListTextView extends AppCompatTextView {
    /**
     * The settings below are read only while setData runs; changing them later has no visible
     * effect until setData is called again.
     */
    private int maxItems = 5;
    private String moreText = "查看全部";
    private String replyText = "回复";
    private int nameColor = Color.parseColor("#3194D0");
    private int contentColor = Color.parseColor("#242424");
    private int replyColor = Color.parseColor("#242424");
    /**
     * May be null. clickable checks it before running any span callback, and the blank-space click
     * path checks it too.
     */
    private CommentItemListener listener;
    /** 本次点击落在某个可点击文字上，空白处点击不再回调 */
    private boolean spanClicked;

    public interface CommentItemListener {
        void onNameClick(int position, CommentItem commentItem);

        void onToNameClick(int position, CommentItem commentItem);

        void onItemClick(int position, CommentItem commentItem);

        void onMoreClick();

        void onOtherClick();
    }

    /**
     * Plain data holder whose setters return this, so an item can be built in one chained
     * expression.
     */
    public static class CommentItem {
        private String id;
        private String fromUid;
        private String fromName;
        private String toUid;
        private String toName;
        private String content;

        public String getId() {
            return id;
        }

        public CommentItem setId(String id) {
            this.id = id;
            return this;
        }

        public String getFromUid() {
            return fromUid;
        }

        public CommentItem setFromUid(String fromUid) {
            this.fromUid = fromUid;
            return this;
        }

        public String getFromName() {
            return fromName;
        }

        public CommentItem setFromName(String fromName) {
            this.fromName = fromName;
            return this;
        }

        public String getToUid() {
            return toUid;
        }

        public CommentItem setToUid(String toUid) {
            this.toUid = toUid;
            return this;
        }

        public String getToName() {
            return toName;
        }

        public CommentItem setToName(String toName) {
            this.toName = toName;
            return this;
        }

        public String getContent() {
            return content;
        }

        public CommentItem setContent(String content) {
            this.content = content;
            return this;
        }
    }

    public CommentListTextView(Context context) {
        this(context, null);
    }

    public CommentListTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinkMovementMethod makes ClickableSpans respond to taps; the transparent highlight hides
        // the color it would otherwise paint over a pressed span.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
        // Relies on the span's onClick running before this listener during the same tap. The span
        // sets spanClicked, this listener then skips onOtherClick, and the flag is cleared for the
        // next tap.
        setOnClickListener(v -> {
            if (!spanClicked && listener != null) {
                listener.onOtherClick();
            }
            spanClicked = false;
        });
    }

    public void setMaxItems(int maxItems) {
        this.maxItems = maxItems;
    }

    public void setMoreText(String moreText) {
        this.moreText = moreText;
    }

    public void setReplyText(String replyText) {
        this.replyText = replyText;
    }

    public void setNameColor(int nameColor) {
        this.nameColor = nameColor;
    }

    public void setContentColor(int contentColor) {
        this.contentColor = contentColor;
    }

    public void setReplyColor(int replyColor) {
        this.replyColor = replyColor;
    }

    public void setOnCommentListener(CommentItemListener listener) {
        this.listener = listener;
    }

    /**
     * @param handler 刷新表情动图用(表情为静态图时不用)
     * @param items   回复
     * @param hasMore 是否显示“查看全部”
     */
    public void setData(Handler handler, List<CommentItem> items, boolean hasMore) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Shows the first min(items.size(), maxItems) items, and the positions passed to callbacks
        // are indices into items; e.g. 7 items with maxItems 5 show items 0 to 4.
        for (int i = 0; i < items.size() && i < maxItems; i++) {
            final int position = i;
            final CommentItem item = items.get(i);
            if (i > 0) builder.append("\n");
            builder.append(clickable(item.getFromName(), nameColor, () -> listener.onNameClick(position, item)));
            // With a toName the row reads fromName, replyText between spaces, toName, then the
            // content; a tap on the reply word counts as a tap on the item itself.
            if (!TextUtils.isEmpty(item.getToName())) {
                builder.append(clickable(" " + replyText + " ", replyColor, () -> listener.onItemClick(position, item)));
                builder.append(clickable(item.getToName(), nameColor, () -> listener.onToNameClick(position, item)));
            }
            // The leading ": " belongs to the content span, so tapping it also reports
            // onItemClick.
            SpannableString content = clickable(": " + item.getContent(), contentColor, () -> listener.onItemClick(position, item));
            // Emoji ImageSpans are computed over the plain content string and copied onto content
            // at offset 0; their offsets line up only because both hold the same characters.
            Spanned emoji = EmojiSpanUtil.setEmojiSpans(this, content.toString());
            TextUtils.copySpansFrom(emoji, 0, emoji.length(), ImageSpan.class, content, 0);
            builder.append(content);
        }
        // hasMore is not derived from the item count; the caller decides whether the moreText line
        // appears.
        if (hasMore) {
            builder.append("\n").append(clickable(moreText, nameColor, () -> listener.onMoreClick()));
        }
        setText(builder);
    }

    /**
     * Wraps the whole text in one span that sets the flag, runs onClick when a listener exists,
     * and paints in the given color without an underline.
     */
    private SpannableString clickable(String text, final int color, final Runnable onClick) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                spanClicked = true;
                if (listener != null) {
                    onClick.run();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
