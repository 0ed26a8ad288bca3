/*
 * Lays out rich content as a vertical list that callers build by index, with getLastIndex giving
 * the append position. Text rows and image rows are inflated from the shared layouts and inserted
 * where asked. Image rows load through ImageViewHolder, which needs the hosting Activity, and send
 * clicks with the row's path to the optional listener.
 */
package com.brinoria.xrichtext;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brinoria.xrichtext.adapter.holder.ImageViewHolder;
import com.brinoria.xrichtext.adapter.holder.TextViewHolder;

/**
 * 显示富文本：文字与图片按顺序竖直排列，图片可点击
 */
public class RichTextView extends LinearLayout {
    private OnRtImageClickListener onRtImageClickListener;

    public interface OnRtImageClickListener {
        void onRtImageClick(String imagePath);
    }

    public RichTextView(Context context) {
        this(context, null);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnRtImageClickListener(OnRtImageClickListener onRtImageClickListener) {
        this.onRtImageClickListener = onRtImageClickListener;
    }

    /** 末尾位置，在此添加即追加到最后 */
    public int getLastIndex() {
        return getChildCount();
    }

    public void addTextViewAtIndex(int index, CharSequence text) {
        // Inflating against this view with attachToRoot false gives the row proper layout params,
        // while addView alone decides its position.
        View view = LayoutInflater.from(getContext()).inflate(ResourceIds.layout.rich_textview, this, false);
        new TextViewHolder(view).titleView.setText(text);
        addView(view, index);
    }

    public void addImageViewAtIndex(int index, final String imagePath) {
        View view = LayoutInflater.from(getContext()).inflate(ResourceIds.layout.edit_imageview, this, false);
        // The holder loads the image into the inflated row; its click target is the image_view
        // child, looked up separately below.
        new ImageViewHolder(view, findActivity()).loadImage(imagePath);
        view.findViewById(ResourceIds.id.image_view).setOnClickListener(v -> {
            if (onRtImageClickListener != null) {
                onRtImageClickListener.onRtImageClick(imagePath);
            }
        });
        addView(view, index);
    }

    /**
     * Unwraps ContextWrapper layers around the view's context until an Activity is reached.
     */
    private Activity findActivity() {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
