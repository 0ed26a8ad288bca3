/*
 * Image view whose translationX and translationY are driven by two damped springs, one per axis.
 * animateTo moves each spring's target so the image glides there, while moveTo jumps both springs
 * and repositions the image at once. Every spring update reaches that spring's listeners. The
 * follower listeners retarget this image's springs to another spring's current value, so attaching
 * them to a leading image makes this one trail it.
 */
package com.calnelia.accostlearn.view;

import android.animation.TimeAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 由 X/Y 两根弹簧带动位置的图片：animateTo 弹过去，moveTo 直接到位；
 * 把另一张图的 FollowerListener 挂到本图的弹簧上，那张图就跟着本图弹动（见 core.AnimateImageGroup）。
 */
public class AnimateImageView extends AppCompatImageView {
    private final Spring springX = new Spring();
    private final Spring springY = new Spring();
    private int targetX;
    private int targetY;

    public AnimateImageView(Context context) {
        this(context, null);
    }

    public AnimateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Spring values are translations in pixels relative to the laid-out position, not absolute
        // coordinates.
        springX.addListener(spring -> setTranslationX((float) spring.getCurrentValue()));
        springY.addListener(spring -> setTranslationY((float) spring.getCurrentValue()));
    }

    public Spring getSpringX() {
        return springX;
    }

    public Spring getSpringY() {
        return springY;
    }

    /** 被跟随的弹簧一动，本图 X 弹簧就弹向它的位置 */
    public Spring.SpringListener getFollowerListenerX() {
        // Register the result on the leading spring with addListener. Each frame of the leader
        // then retargets this spring, which keeps chasing the moving end value.
        return spring -> springX.setEndValue(spring.getCurrentValue());
    }

    public Spring.SpringListener getFollowerListenerY() {
        return spring -> springY.setEndValue(spring.getCurrentValue());
    }

    public void moveTo(int x, int y) {
        springX.setCurrentValue(x);
        springY.setCurrentValue(y);
    }

    public void animateTo(int x, int y) {
        springX.setEndValue(x);
        springY.setEndValue(y);
    }

    public void setTarget(int targetX, int targetY) {
        this.targetX = targetX;
        this.targetY = targetY;
    }

    /**
     * 阻尼弹簧：每帧按张力与摩擦积分，速度和位移都很小时停在终点
     */
    public static class Spring {
        private static final double TENSION = 230, FRICTION = 22;
        private final List<SpringListener> listeners = new ArrayList<>();
        private final TimeAnimator animator = new TimeAnimator();
        private double currentValue, endValue, velocity;

        public interface SpringListener {
            void onSpringUpdate(Spring spring);
        }

        /**
         * Only code in this package can construct a Spring, because the constructor has no access
         * modifier.
         */
        Spring() {
            animator.setTimeListener((animation, totalTime, deltaTime) -> {
                // Frame time is capped at 32 ms so that one stalled frame cannot turn into a
                // single huge integration step.
                double dt = Math.min(deltaTime, 32) / 1000.0;
                // Semi-implicit Euler step: velocity is updated first from spring force minus
                // friction, then position from the new velocity. E.g. moving from 0 toward 100 at
                // rest with a 16 ms frame, velocity becomes 230*100*0.016 = 368 and position
                // 368*0.016 ≈ 5.9.
                velocity += (TENSION * (endValue - currentValue) - FRICTION * velocity) * dt;
                currentValue += velocity * dt;
                // Both speed and remaining distance must be under 0.05 before the spring snaps to
                // the end and stops, so a fast pass through the target keeps animating.
                if (Math.abs(velocity) < 0.05 && Math.abs(endValue - currentValue) < 0.05) {
                    currentValue = endValue;
                    velocity = 0;
                    animation.end();
                }
                // Listeners also receive the final snapped value, because notification comes after
                // the stop check.
                notifyUpdate();
            });
        }

        public void addListener(SpringListener listener) {
            listeners.add(listener);
        }

        public double getCurrentValue() {
            return currentValue;
        }

        /** 直接到位，不弹 */
        public void setCurrentValue(double value) {
            // Ending the animator first keeps a pending frame from pulling the value back toward
            // the old target.
            animator.end();
            currentValue = endValue = value;
            velocity = 0;
            notifyUpdate();
        }

        public void setEndValue(double value) {
            endValue = value;
            // If the animator is already running, only endValue changes and the current velocity
            // carries over, which gives the smooth chasing the followers use.
            if (!animator.isStarted()) {
                animator.start();
            }
        }

        private void notifyUpdate() {
            for (SpringListener listener : listeners) {
                listener.onSpringUpdate(this);
            }
        }
    }
}
