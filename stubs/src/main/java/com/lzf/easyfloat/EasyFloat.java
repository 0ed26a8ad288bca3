// Stand-in for EasyFloat (com.github.princekin-f:EasyFloat) written for this project.
package com.lzf.easyfloat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;
import com.lzf.easyfloat.permission.PermissionUtils;
import com.lzf.easyfloat.utils.InputMethodUtils;

import java.util.HashMap;
import java.util.Map;

/** System floating windows (TYPE_APPLICATION_OVERLAY) kept by tag, shown per ShowPattern and draggable. */
public class EasyFloat {
    private static final Map<String, FloatLayout> floats = new HashMap<>();
    private static int startedActivities;

    /**
     * isDebug is ignored in this stub; in the library it only turns on EasyFloat's logging.
     */
    public static void init(Application application, boolean isDebug) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
                refresh();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
                refresh();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static View getAppFloatView(String tag) {
        return floats.get(tag);
    }

    private static void refresh() {
        for (FloatLayout layout : floats.values()) {
            layout.applyVisibility();
        }
    }

    public static class Builder {
        private final Activity activity;
        private String tag = "default";
        private int layoutId;
        private OnInvokeView invokeView;
        private ShowPattern showPattern = ShowPattern.CURRENT_ACTIVITY;
        private SidePattern sidePattern = SidePattern.DEFAULT;
        private boolean dragEnable = true;
        private boolean hasEditText;
        private OnFloatCallbacks callbacks;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setLayout(int layoutId, OnInvokeView invokeView) {
            this.layoutId = layoutId;
            this.invokeView = invokeView;
            return this;
        }

        public Builder setShowPattern(ShowPattern showPattern) {
            this.showPattern = showPattern;
            return this;
        }

        public Builder setSidePattern(SidePattern sidePattern) {
            this.sidePattern = sidePattern;
            return this;
        }

        public Builder setDragEnable(boolean dragEnable) {
            this.dragEnable = dragEnable;
            return this;
        }

        public Builder hasEditText(boolean hasEditText) {
            this.hasEditText = hasEditText;
            return this;
        }

        public Builder registerCallbacks(OnFloatCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public void show() {
            if (floats.containsKey(tag)) {
                created(false, "请为系统浮窗设置不同的tag", null);
            } else if (!PermissionUtils.checkPermission(activity)) {
                created(false, "系统浮窗权限不足，开启失败", null);
            } else {
                FloatLayout layout = new FloatLayout(activity, this);
                LayoutInflater.from(activity).inflate(layoutId, layout, true);
                if (hasEditText) {
                    watchEditTexts(layout);
                }
                if (invokeView != null) {
                    invokeView.invoke(layout);
                }
                layout.windowManager.addView(layout, layout.params);
                floats.put(tag, layout);
                created(true, null, layout);
                layout.applyVisibility();
            }
        }

        private void created(boolean isCreated, String msg, View view) {
            if (callbacks != null) {
                callbacks.createdResult(isCreated, msg, view);
            }
        }

        private void watchEditTexts(View view) {
            if (view instanceof EditText) {
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            InputMethodUtils.openInputMethod((EditText) v, tag);
                        }
                        return false;
                    }
                });
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    watchEditTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }

    private static class FloatLayout extends FrameLayout {
        private final Builder config;
        final WindowManager windowManager;
        final WindowManager.LayoutParams params;
        private final int touchSlop;
        private float lastX, lastY;
        private boolean dragging;
        private Boolean shown;

        FloatLayout(Context context, Builder config) {
            super(context);
            this.config = config;
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.START;
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        void applyVisibility() {
            ShowPattern p = config.showPattern;
            // CURRENT_ACTIVITY ends up visible at all times here, just like ALL_TIME, across every
            // activity; in the library a CURRENT_ACTIVITY float belongs to the activity that
            // created it and is not shown over others.
            boolean visible = p == ShowPattern.BACKGROUND ? startedActivities <= 0
                    : p != ShowPattern.FOREGROUND || startedActivities > 0;
            setVisibility(visible ? VISIBLE : GONE);
            if (config.callbacks != null && (shown == null || shown != visible)) {
                if (visible) {
                    config.callbacks.show(this);
                } else {
                    config.callbacks.hide(this);
                }
            }
            shown = visible;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            if (config.callbacks != null) {
                config.callbacks.touchEvent(this, ev);
            }
            return super.dispatchTouchEvent(ev);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return drag(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            drag(ev);
            return config.dragEnable;
        }

        private boolean drag(MotionEvent ev) {
            if (!config.dragEnable) {
                return false;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = ev.getRawX();
                    lastY = ev.getRawY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getRawX() - lastX, dy = ev.getRawY() - lastY;
                    if (!dragging && Math.abs(dx) + Math.abs(dy) < touchSlop) {
                        break;
                    }
                    dragging = true;
                    params.x += (int) dx;
                    params.y += (int) dy;
                    lastX = ev.getRawX();
                    lastY = ev.getRawY();
                    windowManager.updateViewLayout(this, params);
                    if (config.callbacks != null) {
                        config.callbacks.drag(this, ev);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        snapToSide();
                        if (config.callbacks != null) {
                            config.callbacks.dragEnd(this);
                        }
                    }
                    dragging = false;
                    break;
            }
            return dragging;
        }

        private void snapToSide() {
            int right = getResources().getDisplayMetrics().widthPixels - getWidth();
            // Only the horizontal patterns move the float here, and only when a drag ends; the
            // library also honours the top, bottom, vertical and side patterns, which this stub
            // leaves where the finger lifted.
            switch (config.sidePattern) {
                case RESULT_LEFT:
                    params.x = 0;
                    break;
                case RESULT_RIGHT:
                    params.x = right;
                    break;
                case RESULT_HORIZONTAL:
                case AUTO_HORIZONTAL:
                    params.x = params.x < right / 2 ? 0 : right;
                    break;
                default:
                    return;
            }
            windowManager.updateViewLayout(this, params);
        }
    }
}
