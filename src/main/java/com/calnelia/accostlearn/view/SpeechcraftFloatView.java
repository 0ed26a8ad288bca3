/*
 * Runs a floating window, built with the EasyFloat library, that searches speech crafts by keyword
 * and pages the results into a list. getInstance hands out one shared object, and createFloat
 * checks the overlay permission and prepares the window builder with this object as both layout
 * and event callback. showMainFloat then displays that window. When the library inflates the
 * layout it calls invoke, which finds the views, binds the adapter with load-more, and wires the
 * search, clear, minimize, restore and resize controls. A search resets page to 1, and
 * loadSpeechcraft appends each returned page, advancing page only after a full one; separately,
 * clipboard text read in the background is offered in a notice that fills in and runs a search
 * when tapped.
 */
package com.calnelia.accostlearn.view;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;
import com.lzf.easyfloat.utils.InputMethodUtils;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.adapter.SpeechcraftFloatAdapter;
import com.calnelia.accostlearn.bean.SpeechCraft;
import com.calnelia.accostlearn.bean.WebData;
import com.calnelia.accostlearn.service.web.api.SpeechCraftApi;
import com.calnelia.accostlearn.service.web.callback.ResultSubscriber;
import com.calnelia.accostlearn.service.web.utils.WebRequests;
import com.calnelia.accostlearn.util.AppHelper;
import com.calnelia.accostlearn.util.DisplayUtils;
import com.calnelia.accostlearn.util.KeyboardUtil;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.RxUtil;
import com.calnelia.accostlearn.util.LogUtil;
import com.calnelia.accostlearn.view.keyboard.KeyboardVisibilityWatcher;
import com.calnelia.accostlearn.view.loadmore.CustomLoadMoreView;

import io.reactivex.ObservableEmitter;

import java.util.List;

/**
 * A floating search window that pages speech crafts by keyword. Its view fields stay null until
 * invoke(View) has wired them.
 */
public class SpeechcraftFloatView implements View.OnClickListener, OnFloatCallbacks, OnInvokeView {
    /**
     * volatile is needed for the double-checked lock below. The first caller's Activity is the one
     * kept until it is destroyed; then the next caller's Activity takes its place.
     */
    public static volatile SpeechcraftFloatView instance;
    private SpeechcraftFloatAdapter adapter;
    /**
     * Keyword of the last search that was sent; an equal keyword skips a new request, and
     * load-more reuses it.
     */
    private String lastKeyword;
    private Activity activity;
    private View floatLayout;
    private TextView suggestText;
    private RelativeLayout searchLayout;
    private View noticeLayout;
    /**
     * One-based number of the next page to request; a new search resets it to 1, and it is
     * incremented only after a full page arrives.
     */
    private int page = 1;
    /**
     * A page with fewer items than this marks the end of the results.
     */
    private int pageSize = 10;
    EditText searchEdit;
    ImageView clearButton;
    /**
     * Builder kept by createFloat so that showMainFloat can display the window later.
     */
    private com.lzf.easyfloat.EasyFloat.Builder mainFloatView;

    public SpeechcraftFloatView(Activity activity) {
        this.activity = activity;
    }

    public static SpeechcraftFloatView getInstance(Activity activity) {

        if (instance == null) {
            synchronized (SpeechcraftFloatView.class) {
                if (instance == null) {
                    instance = new SpeechcraftFloatView(activity);
                }
            }
        }
        if (instance.activity.isDestroyed()) {
            instance.activity = activity;
        }

        return instance;
    }


    private void bindSearchWatcher(EditText searchEdit) {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text shows the clear button; empty text makes it INVISIBLE, which
                // keeps its space in the layout.
                if (!org.apache.commons.lang3.StringUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void search(String keyword) {
        // An empty keyword only raises a debug toast; no request is made and page is left as it
        // is.
        if (org.apache.commons.lang3.StringUtils.isEmpty(keyword)) {
            MessageUtil.showDebugToast("搜索不能为空");
        } else {
            LogUtil.d(keyword + "   :" + lastKeyword);
            // Repeating the last keyword does nothing, so the results already loaded and the
            // current page are kept.
            if (keyword.equals(lastKeyword)) {
                LogUtil.print("没有变化");
            } else {
                page = 1;
                // The stored keyword comes from the edit text, not from the argument. After a
                // notice tap the two can differ, since the edit text holds the suggestion and the
                // argument is the clipboard text read again.
                lastKeyword = searchEdit.getText().toString();
                loadSpeechcraft(lastKeyword);
                // hideNotice also closes the float window's input method.
                hideNotice();
            }
        }
    }

    private void setupSearchInput(EditText searchEdit) {
        // Lets the float window's edit text take keyboard input, by its tag, before the notice is
        // refreshed and the keyboard is shown; any exception from those two steps is printed and
        // dropped.
        InputMethodUtils.openInputMethod(searchEdit, "speechcraft_float");
        try {
            initFloatLayout();
            KeyboardUtil.showKeyboard(searchEdit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadSpeechcraft(String keyword) {

        // Requests the given keyword at the current page and updates the adapter with the result.
        WebRequests
                .createService(SpeechCraftApi.class)
                .searchCrafts(keyword, page)
                .subscribe(new ResultSubscriber<List<SpeechCraft>>() {
                    @Override
                    public void onSuccess(List<SpeechCraft> data) {
                        if (adapter == null) {
                            LogUtil.d("适配器未初始化");

                        }
                        // A first page replaces whatever the list holds. When the list is already
                        // empty and the first page brings nothing, the empty view is shown and
                        // load-more state is not touched.
                        if (page == 1 && adapter.getData().size() > 0) {
                            adapter.getData().clear();
                        } else if (page == 1 && data.isEmpty()) {
                            adapter.setEmptyView(R.layout.view_empty);
                            return;
                        }
                        adapter.addData(data);
                        // Example with pageSize 10: page 1 returns 10 items, so page becomes 2 and
                        // more can load; page 2 returns 4, so loading ends and page stays 2.
                        if (data.size() < pageSize) {
                            adapter.loadMoreEnd();
                        } else {
                            page++;
                            adapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onEmptyData(WebData webData) {
                        // Only a first page shows the empty view; an empty later page changes
                        // nothing in the list.
                        if (page == 1) {
                            adapter.getData().clear();
                            adapter.setEmptyView(R.layout.view_empty);
                        }
                    }
                });

    }

    private void initFloatLayout() {
        // loadNotice is queued on the activity's decor view, so it starts on the main thread after
        // the work already pending there.
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                loadNotice();
            }
        });
    }


    private void loadNotice() {
        // The clipboard is read off the main thread. Only non-empty text is shown, and
        // noticeLayout may still be null if invoke(View) has not run.
        RxUtil.subscribeOnBackground(new RxUtil.RxCallback<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> sub) {
                String clipText = AppHelper.getClipboardText();
                sub.onNext(clipText);
            }

            @Override
            public void onNext(String copyText) {
                if (noticeLayout != null && !org.apache.commons.lang3.StringUtils.isEmpty(copyText)) {
                    if (noticeLayout.getVisibility() == View.GONE) {
                        noticeLayout.setVisibility(View.VISIBLE);
                    }
                    suggestText.setText(copyText);
                }
            }
        });
    }

    private void hideNotice() {
        InputMethodUtils.closedInputMethod("speechcraft_float");
        // The notice is hidden only when visible; noticeLayout comes from invoke.
        if (noticeLayout.getVisibility() == View.VISIBLE) {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    public void hideFloatLayout() {
        // Hides just the content view while the float window stays; showMainFloat makes the
        // content visible again.
        if (floatLayout != null) {
            floatLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void show(View view) {

    }

    @Override
    public void touchEvent(View view, MotionEvent motionEvent) {

    }

    void bindRecyclerScroll(MyEasyRecyclerView easyRecyclerView) {
        easyRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll of the result list hides the clipboard notice.
                if (noticeLayout.getVisibility() == View.VISIBLE) {
                    noticeLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void createdResult(boolean isCreated, String msg, View view) {

    }

    public SpeechcraftFloatView createFloat() {
        //权限判断
        if (!com.lzf.easyfloat.permission.PermissionUtils.checkPermission(activity)) {
            //申请权限
            com.lzf.easyfloat.permission.PermissionUtils.requestPermission(activity, new com.lzf.easyfloat.interfaces.OnPermissionResult() {
                @Override
                public void permissionResult(boolean result) {
                    if (!result) {
                        MessageUtil.showToast("开启失败");
                    }
                }
            });
        }
        // The window is tagged speechcraft_float, the tag the input method calls use. It shows in
        // the background pattern, accepts text input, can be dragged, and settles toward a
        // horizontal side.
        mainFloatView = com.lzf.easyfloat.EasyFloat.with(activity).setTag("speechcraft_float").setLayout(R.layout.view_float_windows,
                this).setShowPattern(ShowPattern.BACKGROUND).hasEditText(true).registerCallbacks(this).hasEditText(true).setSidePattern(SidePattern.RESULT_HORIZONTAL)
                .setDragEnable(true);
        com.lzf.easyfloat.EasyFloat.with(activity).setTag("speechcraft_float").setLayout(R.layout.view_float_windows,
                this).setShowPattern(ShowPattern.BACKGROUND).hasEditText(true).registerCallbacks(this).hasEditText(true).setSidePattern(SidePattern.RESULT_HORIZONTAL)
                .setDragEnable(true);

        return this;
    }

    @Override
    public void hide(View view) {

    }

    @Override
    public void drag(View view, MotionEvent motionEvent) {

    }

    public SpeechcraftFloatView showMainFloat() {
        // Before createFloat has run there is no builder, and the call only logs.
        if (mainFloatView == null) {
            LogUtil.d("mainFloatView is null");
        } else {
            // Content hidden by hideFloatLayout is made visible before the window is shown.
            if (floatLayout != null && floatLayout.getVisibility() == View.GONE) {
                floatLayout.setVisibility(View.VISIBLE);
            }
            mainFloatView.show();
        }
        return this;
    }


    @Override
    public void dragEnd(View view) {

    }

    /**
     * Called by the library with the inflated float layout. Every view field and the adapter are
     * set here, so the click, search and load-more paths depend on it having run.
     */
    @Override
    public void invoke(View view) {

        floatLayout = view.findViewById(R.id.float_rl);
        searchEdit = view.findViewById(R.id.search_edit);
        clearButton = view.findViewById(R.id.clear_search_iv);
        clearButton.setOnClickListener(this);
        bindSearchWatcher(searchEdit);
        MyEasyRecyclerView recyclerView = view.findViewById(R.id.easyrecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        noticeLayout = view.findViewById(R.id.notice_copy_rl);
        noticeLayout.setOnClickListener(this);
        suggestText = view.findViewById(R.id.suggest_tv);

        adapter = new SpeechcraftFloatAdapter();

        adapter.bindToRecyclerView(recyclerView);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Load-more fetches the next page of lastKeyword, using page as last advanced by
        // loadSpeechcraft.
        adapter.setOnLoadMoreListener(() -> loadSpeechcraft(lastKeyword), recyclerView);

        // Watches keyboard visibility on the activity's content view; when the keyboard goes away,
        // the notice closes along with the float input method.
        KeyboardVisibilityWatcher watcher = new KeyboardVisibilityWatcher(activity.findViewById(android.R.id.content));
        watcher.addListener(new KeyboardVisibilityWatcher.KeyboardListener() {
            @Override
            public void onKeyboardHeightChanged(int keyboardHeight) {

            }

            @Override
            public void onKeyboardHidden() {
                hideNotice();
            }
        });

        // Tapping the field opens input for it, refreshes the notice and raises the keyboard; the
        // search label and the keyboard's search action both run search with the field's text.
        searchEdit.setOnClickListener(v -> setupSearchInput(searchEdit));
        view.findViewById(R.id.search_tv).setOnClickListener(v ->
                search(searchEdit.getText().toString()));

        bindMinSearchButton(view);
        searchLayout = floatLayout.findViewById(R.id.search_layout_rl);

        ScaleImage scaleImage = view.findViewById(R.id.scale_iv);
        // The handle reports deltas, which accumulate onto the current size of the search layout;
        // a match-parent width starts from the laid-out one.
        scaleImage.setOnScaleListener((dx, dy) -> {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchLayout.getLayoutParams();
            // Example: a match-parent width of -1, a laid-out width of 1080 and a dx of -40 give
            // 1040 px.
            layoutParams.width = (layoutParams.width < 0 ? searchLayout.getWidth() : layoutParams.width) + dx;
            layoutParams.height += dy;
            searchLayout.setLayoutParams(layoutParams);
        });
        view.findViewById(R.id.min_scale_iv).setOnClickListener(this);
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action is consumed; other actions return false so their default
            // handling applies.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {  //搜索键
                search(searchEdit.getText().toString());
                return true;
            }
            return false;
        });

        bindRecyclerScroll(recyclerView);
    }

    void bindMinSearchButton(View view) {
        // Restoring hides the small search icon, shows the search layout again and rechecks the
        // clipboard for a notice.
        view.findViewById(R.id.min_search_iv).setOnClickListener(v -> {
            view.findViewById(R.id.min_search_iv).setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            // The restored search layout is full width and 300 dp tall.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(300.0F));
            view.findViewById(R.id.search_layout_rl).setLayoutParams(layoutParams);
            initFloatLayout();
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Minimizing closes the notice and input method, collapses the search layout to 0 by
            // 0, and shows the small search icon that bindMinSearchButton restores from.
            case R.id.min_scale_iv:
                hideNotice();
                searchLayout.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(0, 0);
                searchLayout.setLayoutParams(layoutParam);
                floatLayout.findViewById(R.id.min_search_iv).setVisibility(View.VISIBLE);

                break;
            // The notice fills the field with the suggested text, then searches with the clipboard
            // text read again.
            case R.id.notice_copy_rl:
                com.orhanobut.logger.Logger.d(suggestText.getText().toString()+"内容是：{}",suggestText.getText().toString());

                searchEdit.setText(suggestText.getText().toString());
                search(AppHelper.getClipboardText());
                break;
            case R.id.clear_search_iv:
                // Clearing the text fires the watcher, which hides the clear button.
                searchEdit.setText("");
                break;

            default:
                break;
        }
    }
}
