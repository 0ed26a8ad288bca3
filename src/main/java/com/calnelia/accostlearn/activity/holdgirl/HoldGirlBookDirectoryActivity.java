/*
 * Shows the chapter list of a text book, taken from ObjectCache, and opens a chosen chapter in
 * ArticleContentActivity. initViews builds the list and its click handling only when the cached
 * book exists, and initData then fetches the chapters under the same condition. Opening a chapter
 * passes an Article through the shared cache and is allowed only for logged-in users who pass the
 * VIP2 check.
 */
package com.calnelia.accostlearn.activity.holdgirl;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.ArticleContentActivity;
import com.calnelia.accostlearn.activity.LoginActivity;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.activity.mall.VipActivity;
import com.calnelia.accostlearn.adapter.HolderGirlBookDirectorAdapter;
import com.calnelia.accostlearn.bean.Article;
import com.calnelia.accostlearn.bean.HoldGirlBook;
import com.calnelia.accostlearn.bean.holdgirl.HoldGirlBookTxt;
import com.calnelia.accostlearn.service.UserSession;
import com.calnelia.accostlearn.service.web.api.HoldGirlBookTxtApi;
import com.calnelia.accostlearn.service.web.callback.ResultSubscriber;
import com.calnelia.accostlearn.service.web.utils.WebRequests;
import com.calnelia.accostlearn.util.DisplayUtils;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ObjectCache;

import java.util.List;

public class HoldGirlBookDirectoryActivity extends BaseActivity {

    @BindView(R.id.title_bar_left_back)
    View titleBarLeftBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    HolderGirlBookDirectorAdapter adapter;
    HoldGirlBook book;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hold_girl_book_directory;
    }

    @Override
    protected void initViews() {
        // Reads the book from the cache without removing the entry. With no book, only a debug
        // toast appears and the list stays unset up.
        book = ObjectCache.get("hold_girl_book_txt");
        if (book == null)
            MessageUtil.showDebugToast("SessionMap异常");

        else {
            tvTitle.setText("《" + book.getName() + "》目录");
            titleBarLeftBack.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Adds a half-dp gap under every row as its divider.
                    outRect.bottom = DisplayUtils.dp2px(0.5f);
                }
            });
            adapter = new HolderGirlBookDirectorAdapter();
            adapter.bindToRecyclerView(mRecyclerView);
            adapter.setOnItemClickListener((adapter1, view, position) -> {

                // A blocked click shows a dialog instead of opening the chapter.
                if (canAccessBook()) {
                    HoldGirlBookTxt chapter = adapter.getData().get(position);
                    Article article = new Article();
                    article.setId(String.valueOf(chapter.getId()));
                    article.setTitle(chapter.getChapter());
                    // Type 4 plus the chapter id is what the article screen receives through the
                    // "article" cache entry.
                    article.setArticle_type(4);
                    ObjectCache.put("article", article);
                    startActivity(new Intent(this, ArticleContentActivity.class));
                }
            });
        }
    }

    /**
     * Login is checked before membership. Each failing case offers a dialog that leads to the
     * matching screen and returns false.
     */
    private boolean canAccessBook() {
        if (!UserSession.isLoggedIn()) {
            new MaterialDialog.Builder(this)
                    .title("用户未登录").content("当前功能需要登录，是否前往登录？")
                    .onPositive((dialog, which) -> {
                        startActivity(new Intent(this, LoginActivity.class));
                    }).positiveText("确定").negativeText("取消").show();
            return false;
        } else if (!UserSession.isVip2()) {
            new MaterialDialog.Builder(this)
                    .title("会员专属书籍").content("此书籍为会员专享，是否前往开通？")
                    .onPositive((dialog, which) -> {
                        startActivity(new Intent(this, VipActivity.class));
                    }).positiveText("确定").negativeText("取消").show();
            return false;
        }
        return true;
    }

    @Override
    protected void initData() {
        if (book != null)
            loadChapters();
    }

    //加载目录信息
    public void loadChapters() {
        WebRequests.createService(HoldGirlBookTxtApi.class)
                .getDirection(book.getId())
                .subscribe(new ResultSubscriber<List<HoldGirlBookTxt>>() {
                    @Override
                    public void onSuccess(List<HoldGirlBookTxt> response) {
                        // A non-empty result replaces the title with the first chapter's book name
                        // and appends the chapters. An empty list keeps the title taken from the
                        // cached book.
                        if (!response.isEmpty()) {
                            tvTitle.setText("《" + response.get(0).getName() + "》目录");
                            adapter.addData(response);
                        }
                    }

                });
    }


    @OnClick(R.id.title_bar_left_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_back:
                finish();
                break;
            // Only the back button is bound to this handler, so any other id reports through a
            // debug toast.
            default:
                MessageUtil.showDebugToast("点击事件Id失效");
                break;
        }
    }


}
