/*
 * Button that, on each press, animates a white circle from the touch point whose radius grows
 * while its alpha fades, drawn over the normal button content.
 */
package com.calnelia.accostlearn.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 按下时从触点扩散一圈水波纹的按钮
 */
public class WaterWaveButton extends AppCompatButton {
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float waveX, waveY, waveRadius;
    private ValueAnimator animator;

    public WaterWaveButton(Context context) {
        this(context, null);
    }

    public WaterWaveButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(Color.WHITE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            waveX = event.getX();
            waveY = event.getY();
            // A new press cancels the running wave and starts over from the new point.
            if (animator != null) animator.cancel();
            // The full diagonal reaches every corner from any point inside the button; e.g. a 300
            // by 400 button animates the radius from 0 to 500 over 400 ms.
            animator = ValueAnimator.ofFloat(0f, (float) Math.hypot(getWidth(), getHeight()));
            animator.setDuration(400);
            animator.addUpdateListener(a -> {
                waveRadius = (float) a.getAnimatedValue();
                // 波纹越大越淡，扩散完即消失
                wavePaint.setAlpha((int) (90 * (1 - a.getAnimatedFraction())));
                // Halfway through, alpha is 45 of 255. At the last update the fraction is 1 and
                // alpha is 0, so the frame left after the animator stops shows nothing.
                invalidate();
            });
            animator.start();
        }
        // Passing the event on keeps the normal press and click handling.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super so the wave sits above background and text, and only while the
        // animator is running.
        if (animator != null && animator.isRunning()) {
            canvas.drawCircle(waveX, waveY, waveRadius, wavePaint);
        }
    }
}
