/*
 * Frame layout that, once its XML children are inflated, appends a white-bordered circular image
 * centered at the top so it draws above them; setAvatarImage loads a URL into that image.
 */
package com.calnelia.accostlearn.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.calnelia.accostlearn.util.DensityUtil;
import com.calnelia.accostlearn.util.ImageLoadUtil;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 个人主页头部：布局里的背景、名字、计数之上再放一个居中的圆形头像
 */
public class AvatarLayout extends FrameLayout {
    private CircleImageView avatarView;

    public AvatarLayout(Context context) {
        this(context, null);
    }

    public AvatarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after inflation, the avatar is the last child and therefore drawn on top. Its size
        // of 56, border of 2 and top margin of 28 all go through DensityUtil.contextDpToPx.
        avatarView = new CircleImageView(getContext());
        avatarView.setBorderColor(Color.WHITE);
        avatarView.setBorderWidth(DensityUtil.contextDpToPx(getContext(), 2));
        int size = DensityUtil.contextDpToPx(getContext(), 56);
        LayoutParams params = new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.topMargin = DensityUtil.contextDpToPx(getContext(), 28);
        addView(avatarView, params);
    }

    public void setAvatarImage(String url) {
        // Only valid after onFinishInflate, because avatarView is created there.
        ImageLoadUtil.setImageAllUrl(avatarView, url);
    }
}
