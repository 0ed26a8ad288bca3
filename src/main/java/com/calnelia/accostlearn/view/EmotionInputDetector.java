/*
 * Swaps an emoji panel and the soft keyboard under an EditText, so that only one of them fills the
 * bottom of the screen at a time. An instance comes from create(Activity), which fetches the input
 * method service and a private preference store, and is then wired with the chained bind and set
 * calls. bindPanel and bindEmotionButton have to run before any click or hideKeyboard call,
 * because those dereference panelView and emotionButton. The keyboard height is measured from the
 * window's visible frame and cached in the preferences. That height is reused as the panel height,
 * so the panel takes the keyboard's place, while an optional list is pinned to its pixel height
 * during each swap and gets its layout weight back afterwards.
 */
package com.calnelia.accostlearn.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.calnelia.accostlearn.util.MessageUtil;

public class EmotionInputDetector {
    private Activity activity;

    private InputMethodManager inputMethodManager;

    private EditText editText;
    private View sendButton;
    private View moreButton;
    private ViewPager viewPager;
    /**
     * Set true when the emoji button opens the panel and false when it closes it; the touch path
     * that hides the panel leaves it unchanged.
     */
    private Boolean panelShown = false;
    private View emotionButton;
    private View panelView;
    private SharedPreferences preferences;
    private EmotionInputDetector() {

    }

    public static EmotionInputDetector create(Activity activity) {
        EmotionInputDetector emotionInputDetector = new EmotionInputDetector();
        emotionInputDetector.activity = activity;
        emotionInputDetector.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        emotionInputDetector.preferences = activity.getSharedPreferences("com.dss886.emotioninputdetector", Context.MODE_PRIVATE);
        return emotionInputDetector;
    }

    /**
     * Sizes the panel to the keyboard height measured now. When the keyboard is down and that
     * measures 0, it uses the last cached height, falling back to 300 px if none was ever stored.
     */
    private void showPanel() {
        int softInputHeight = getKeyboardHeight();
        if (softInputHeight == 0) {
            softInputHeight = preferences.getInt("soft_input_height", 300);
        }
        // The keyboard is dismissed before the panel becomes visible, so the panel fills the space
        // the keyboard leaves.
        hideKeyboard();
        panelView.getLayoutParams().height = softInputHeight;
        panelView.setVisibility(View.VISIBLE);
    }
    private EasyRecyclerView recyclerView;


    /**
     * Pins the list to its current pixel height with zero weight, so it is not stretched or
     * squeezed while the keyboard and panel trade places.
     */
    private void shrinkRecyclerView() {
        if (recyclerView != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.height = recyclerView.getHeight();
            layoutParams.weight = 0.0F;
        }
    }

    /**
     * Gives the list weight 1 again after 200 ms, once the swap has settled; the pinned pixel
     * height stays in the params.
     */
    private void restoreRecyclerView() {
        if (recyclerView != null) {
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                    layoutParams.weight = 1.0F;
                }
            }, 200);
        }
    }

    private void showKeyboard() {
        if (editText != null) {
            editText.requestFocus();
            // The showSoftInput call is posted so that it runs after the focus request has been
            // handled.
            editText.post(new Runnable() {
                @Override
                public void run() {
                    inputMethodManager.showSoftInput(editText, 0);
                }
            });
        }
    }

    private boolean isKeyboardShowing() {
        // Any nonzero result counts as showing, including a negative one.
        return getKeyboardHeight() != 0;

    }

    /**
     * 获取软键盘高度
     */
    private int getKeyboardHeight() {
        // Example: a root view 1920 px high, a visible frame bottom at 1100 and a 126 px
        // navigation bar give 1920 - 1100 - 126 = 694 px, which is stored and returned.
        Rect r = new Rect();

        View decorView = activity.getWindow().getDecorView();       //取得整个视图
        decorView.getWindowVisibleDisplayFrame(r);              //取得应用区域
        int screenHeight = decorView.getRootView().getHeight();     //取得屏幕的高度

        MessageUtil.showToast("软键盘高度:" + (screenHeight - r.bottom) + ("       ") + (r.bottom));
        int heightDiff = screenHeight - r.bottom;   //应用区域以下的区域高度即为软件盘高度

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // 减去导航栏高度
            heightDiff -= getNavigationBarHeight();
        }
        if (heightDiff < 0) {
            Log.w("EmotionInputDetector", "Warning: value of softInputHeight is below zero!");
        }
        // Only positive heights are cached, so a 0 or negative measurement never overwrites the
        // last good value that showPanel falls back on.
        if (heightDiff > 0) {
            preferences.edit().putInt("soft_input_height", heightDiff).apply();
        }
        return heightDiff;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getNavigationBarHeight() {
        // 通过 WindowManager获取
        WindowManager windowManager = activity.getWindowManager();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(outMetrics);
        int heightPixels = outMetrics.heightPixels;

        defaultDisplay.getRealMetrics(outMetrics);

        int totalHeight = outMetrics.heightPixels;

        // Compares the real display height with the height available to apps; 1920 real and 1794
        // usable yields 126, and any difference at or below zero yields 0. getRealMetrics needs
        // API 17, and getKeyboardHeight calls this only on API 20 and up.
        return totalHeight - heightPixels > 0 ? totalHeight - heightPixels : 0;
    }
    public EmotionInputDetector initSoftInputMode() {
        // Keeps the keyboard hidden when the window opens and lets the window resize above it when
        // it appears; the hideKeyboard call here needs emotionButton already bound for its window
        // token.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hideKeyboard();
        return this;
    }

    public EmotionInputDetector bindEmotionButton(View emotionButton) {
        this.emotionButton = emotionButton;
        // Before toggling, the list scrolls to its last item.
        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (recyclerView != null) {
                    recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);        //移到最后一条
                }
                if (panelView.isShown()) {
                    // With resetPagerPending set, a click on an open panel only returns the pager
                    // to its first page and clears the flag, leaving the panel open.
                    if (resetPagerPending) {
                        viewPager.setCurrentItem(0);
                        panelShown = true;
                        resetPagerPending = false;
                    } else {
                        // Otherwise the panel closes and the keyboard is requested, with the list
                        // pinned across the change.
                        shrinkRecyclerView();
                        hidePanel(true);
                        panelShown = false;
                        restoreRecyclerView();
                    }
                } else {
                    // Opening the panel over a visible keyboard needs the list pinned; with no
                    // keyboard up nothing else moves, so the panel is simply shown.
                    if (isKeyboardShowing()) {
                        shrinkRecyclerView();
                        showPanel();
                        restoreRecyclerView();
                    } else {
                        showPanel();
                    }

                    // Each opening starts on the first emoji page.
                    if (viewPager != null) {
                        viewPager.setCurrentItem(0);
                    }
                    panelShown = true;
                }
            }
        });
        return this;
    }


    private Boolean resetPagerPending = false;

    public EmotionInputDetector bindEditText(EditText editText) {
        this.editText = editText;
        this.editText.requestFocus();
        this.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger-up in the text field while the panel is open, the panel closes and the
                // keyboard comes up. The restore is posted 200 ms later and itself waits another
                // 200 ms, so the list weight returns after roughly 400 ms.
                if (event.getAction() == MotionEvent.ACTION_UP && panelView.isShown()) {
                    shrinkRecyclerView();
                    hidePanel(true);
                    editText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            restoreRecyclerView();
                        }

                    }, 200);

                }
                // Returning false lets the EditText handle the touch itself, so the cursor still
                // moves.
                return false;
            }
        });
        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With moreButton bound, non-empty text shows the send button in place of the more
                // button, and empty text swaps them back.
                if (moreButton != null) {
                    if (s.length() > 0) {
                        moreButton.setVisibility(View.GONE);
                        sendButton.setVisibility(View.VISIBLE);
                    } else {
                        moreButton.setVisibility(View.VISIBLE);
                        sendButton.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return this;
    }

    public void hidePanel(boolean requestFocus) {
        // Does nothing when the panel is not on screen, so a second call neither hides anything
        // nor raises the keyboard.
        if (!panelView.isShown()) {
            return;
        }
        panelView.setVisibility(View.GONE);
        if (requestFocus) {
            showKeyboard();
        }
    }


    public EmotionInputDetector bindPanel(View panelView) {
        this.panelView = panelView;
        return this;
    }

    public EmotionInputDetector setEmotionPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        return this;
    }

    public void hideKeyboard() {
        // Uses the emotion button's window token, which is why that button has to be bound first.
        inputMethodManager.hideSoftInputFromWindow(emotionButton.getWindowToken(), 0);
    }
}
