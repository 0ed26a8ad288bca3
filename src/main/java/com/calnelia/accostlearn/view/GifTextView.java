/*
 * Text view that replaces emoji markers in the given text with image spans while keeping the spans
 * already in it, and can start animatable emoji drawables. It redraws itself every FRAME_DELAY ms
 * through the caller's Handler. The refresh loop reposts itself until setGifText runs again or the
 * view is detached.
 */
package com.calnelia.accostlearn.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import com.calnelia.accostlearn.util.EmojiSpanUtil;

/**
 * 显示带表情的文字：[表情] 换成表情图片，原文里已有的 span(点击、颜色) 保留；
 * 需要动的表情由传入的 Handler 定时刷新。
 */
public class GifTextView extends AppCompatTextView {
    /** 刷新动图的间隔(毫秒) */
    private static final int FRAME_DELAY = 100;
    private Handler handler;
    /**
     * Runs on the caller's handler; each run redraws and reposts itself, giving about ten redraws
     * per second at 100 ms.
     */
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            invalidate();
            handler.postDelayed(this, FRAME_DELAY);
        }
    };

    public GifTextView(Context context) {
        super(context);
    }

    public GifTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param handler 刷新动图用，可为 null(不刷新)
     * @param text    原文
     * @param isGif   表情是否播放动画
     */
    public void setGifText(Handler handler, CharSequence text, boolean isGif) {
        // Stops the loop on the previous handler first, so switching handlers never leaves an old
        // loop running for this view.
        if (this.handler != null) {
            this.handler.removeCallbacks(refresh);
        }
        this.handler = handler;
        // Copying the text into a builder keeps its existing spans; the emoji ImageSpans are then
        // added over the same characters at offset 0.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Spanned emojiSpans = EmojiSpanUtil.setEmojiSpans(this, builder.toString());
        TextUtils.copySpansFrom(emojiSpans, 0, emojiSpans.length(), ImageSpan.class, builder, 0);
        boolean animated = false;
        for (ImageSpan span : builder.getSpans(0, builder.length(), ImageSpan.class)) {
            Drawable drawable = span.getDrawable();
            // When isGif is false, animatable drawables stay stopped and no refresh loop is
            // posted.
            if (isGif && drawable instanceof Animatable) {
                ((Animatable) drawable).start();
                animated = true;
            }
        }
        setText(builder);
        // A null handler just skips the loop, so animated drawables get no periodic redraws.
        if (animated && handler != null) {
            handler.postDelayed(refresh, FRAME_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            handler.removeCallbacks(refresh);
        }
    }
}
