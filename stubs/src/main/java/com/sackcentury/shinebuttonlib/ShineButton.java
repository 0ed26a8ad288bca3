// Stand-in for ShineButton (com.sackcentury.shinebuttonlib) written for this project.
package com.sackcentury.shinebuttonlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

/** A checkable icon: grey when unchecked, filled colour when checked; a click toggles it. */
public class ShineButton extends AppCompatImageView {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(View view, boolean checked);
    }

    /**
     * The colours are fixed here; the library reads btn_color and btn_fill_color from layout
     * attributes, with grey and black as defaults.
     */
    private final int btnColor = Color.GRAY, checkColor = Color.BLACK;
    private boolean isChecked;
    private OnCheckedChangeListener listener;

    public ShineButton(Context context) {
        this(context, null);
    }

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "clickable") == null) {
            setClickable(true);
        }
        if (getDrawable() == null) {
            ShapeDrawable dot = new ShapeDrawable(new OvalShape());
            int size = (int) (20 * getResources().getDisplayMetrics().density);
            dot.setIntrinsicWidth(size);
            dot.setIntrinsicHeight(size);
            setImageDrawable(dot);
        }
        setColorFilter(btnColor);
    }

    /** Prepares the button in activity; clicks toggle it from now on. */
    public void init(Activity activity) {
        // This stub only makes the button clickable; the library's init also attaches its shine
        // view to the activity window for the burst animation.
        setClickable(true);
    }

    public boolean isChecked() {
        return isChecked;
    }

    /** Sets the state without calling the listener. */
    public void setChecked(boolean checked) {
        setChecked(checked, false, false);
    }

    /** Sets the state, optionally animated, and calls the listener. */
    public void setChecked(boolean checked, boolean anim) {
        setChecked(checked, anim, true);
    }

    private void setChecked(boolean checked, boolean anim, boolean callBack) {
        isChecked = checked;
        setColorFilter(checked ? checkColor : btnColor);
        // This stub's animation is only a scale-back; the library also draws its shine burst.
        if (anim && checked) {
            setScaleX(1.3f);
            setScaleY(1.3f);
            animate().scaleX(1f).scaleY(1f).setDuration(300).start();
        }
        if (callBack && listener != null) listener.onCheckedChanged(this, checked);
    }

    public void setOnCheckStateChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /** Toggles (calling the check listener) before the click listener runs. */
    @Override
    public boolean performClick() {
        setChecked(!isChecked, true);
        return super.performClick();
    }
}
