/*
 * AppCompatTextView subclass that adds no behavior; its constructors only forward to the
 * superclass, and the second one lets it inflate from XML.
 */
package com.calnelia.accostlearn.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 登录页的 logo 文字，只做缩放/位移动画
 */
public class DrawableTextView extends AppCompatTextView {

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
