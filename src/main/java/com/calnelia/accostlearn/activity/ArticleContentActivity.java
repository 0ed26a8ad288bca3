/*
 * Shows the detail screen for one cached Article. initViews reads the article from ObjectCache,
 * shows a progress dialog and lets loadContent pick a loader by article type. Each loader fetches
 * from the server, copies the results into the shared article field and pushes HTML fragments
 * through an RxJava emitter. An observer renders each fragment into the RichTextView on the main
 * thread and dismisses the dialog on completion or error. The forum loader also fetches download
 * info, then shows either the links or the buy button. Clicks route through onClick to follow the
 * poster, open their page, toggle collection, open the buy dialog or go back, and every finish
 * returns RESULT_OK.
 */
package com.calnelia.accostlearn.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.xiaokun.dialogtiplib.dialog_tip.TipLoadDialog;
import com.brinoria.xrichtext.RichTextView;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.bean.Article;
import com.calnelia.accostlearn.bean.Forum;
import com.calnelia.accostlearn.bean.ForumDownloadInfo;
import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.bean.holdgirl.HoldGirlBookPriceRule;
import com.calnelia.accostlearn.bean.holdgirl.HoldGirlBookTxt;
import com.calnelia.accostlearn.bean.middle.MiddleWebContent;
import com.calnelia.accostlearn.service.UserSession;
import com.calnelia.accostlearn.service.web.UserCodeApi;
import com.calnelia.accostlearn.service.web.api.ForumApi;
import com.calnelia.accostlearn.service.web.api.HoldGirlBookTxtApi;
import com.calnelia.accostlearn.service.web.callback.ResultSubscriber;
import com.calnelia.accostlearn.service.web.listener.RequestCallback;
import com.calnelia.accostlearn.service.web.request.SpeechCraftRequests;
import com.calnelia.accostlearn.service.web.utils.WebRequests;
import com.calnelia.accostlearn.util.AppHelper;
import com.calnelia.accostlearn.util.DateUtils;
import com.calnelia.accostlearn.util.HtmlParseUtil;
import com.calnelia.accostlearn.util.ImageLoadUtil;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.util.SpannableUtil;
import com.calnelia.accostlearn.util.LogUtil;
import com.calnelia.accostlearn.view.WaterWaveButton;
import com.calnelia.accostlearn.view.dialog.BuyVipDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.apache.commons.lang3.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleContentActivity extends BaseActivity {

    @BindView(R.id.activity_article_content_title_tv)
    TextView contentTitleTV;
    @BindView(R.id.activity_article_content_source_tv)
    TextView mContentSourceTv;
    @BindView(R.id.activity_article_content_time_tv)
    TextView mTimeTV;
    @BindView(R.id.profile_image)
    CircleImageView avatarImg;
    @BindView(R.id.content_focus_bt)
    Button focusBT;
    @BindView(R.id.content_user_rl)
    View userRL;
    @BindView(R.id.collection_sb)
    ShineButton collectionSB;

    @BindView(R.id.forum_download_rl)
    View forumDownlaodRL;
    @BindView(R.id.download_pwd_tv)
    public TextView downloadPwdTV;
    @BindView(R.id.download_url_tv)
    public TextView downloadUrlTV;
    @BindView(R.id.com_pwd_tv)
    TextView comTV;
    @BindView(R.id.start_buy_wwb)
    WaterWaveButton startBuyWWB;

    @BindView(R.id.tv_title)
    TextView titleTV;
    @BindView(R.id.tv_note_content)
    RichTextView tv_note_content;

    /**
     * Created and shown in initArticle before any request starts; the observer in loadContent
     * dismisses it on completion or error.
     */
    private ProgressDialog progressDialog;
    /**
     * The article read from ObjectCache under "article"; it is the shared state that every loader
     * fills and every click handler reads.
     */
    private Article article;

    /**
     * Copies fields from the fetched loadedArticle into the cached article, then emits the body.
     * The forum path passes the cached article itself as loadedArticle, so the copies go onto the
     * same object.
     */
    private void fillArticle(Article loadedArticle, boolean isNeedCollection, ObservableEmitter<String> emitter) {

        // The time comes from loadedArticle and is shown directly, while the other fields are
        // copied onto the cached article first and shown from there.
        mTimeTV.setText(DateUtils.toRelativeTime(loadedArticle.getCreate_time()));
        article.setContent(loadedArticle.getContent());

        String avatar_url = loadedArticle.getAvatar_url();
        String source = loadedArticle.getSource();
        article.setSource(source);
        // A non-empty source replaces the display name and hides the avatar. Otherwise the poster
        // name is used, and the avatar is loaded only when its URL is non-empty.
        if (!TextUtils.isEmpty(article.getSource())) {
            article.setName(article.getSource());
            avatarImg.setVisibility(View.GONE);
        } else {
            String name = loadedArticle.getName();
            article.setName(name);

            if (!TextUtils.isEmpty(avatar_url)) {
                article.setAvatar_url(loadedArticle.getAvatar_url());
                ImageLoadUtil.setImageAllUrl(avatarImg, avatar_url);
            }
        }
        mContentSourceTv.setText(article.getName());

        // The follow button is shown only when post_uid is non-empty, differs from the current
        // user, there is no source, and is_focus is exactly 0. A null is_focus leaves the button
        // as it was.
        if (!TextUtils.isEmpty(article.getPost_uid())){
            if (! article.getPost_uid().equals(UserSession.getUserId()) ) {
                if (TextUtils.isEmpty(article.getSource())){
                    if ( article.getIs_focus()!=null&& 0==article.getIs_focus()){
                        focusBT.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // When isNeedCollection is false (the forum path), the shine button is not touched. When
        // it is true, a null flag counts as not collected.
        Boolean isCollection = loadedArticle.getCollection();
        article.setCollection(isCollection);
        if (isNeedCollection) {
            if (isCollection == null || !isCollection) {

                collectionSB.setChecked(false, true);
            } else {
                collectionSB.setChecked(true, true);
            }
        }
        // The collection row is shown whatever the flag, so toggleCollection can still be reached.
        findViewById(R.id.collection_ll).setVisibility(View.VISIBLE);
        // Emits from the cached article, which by now holds loadedArticle's content.
        emitContent(emitter, article.getContent());
    }

    /**
     * Runs with the result of loadForumInfo. When the forum is bought and download_info is
     * non-empty, it parses download_info as a JSON list of ForumDownloadInfo and shows only the
     * first entry; otherwise it shows the buy button instead.
     */
    private void fillForum(Forum forum) {
        forumDownlaodRL.setVisibility(View.VISIBLE);
        // isNoneEmpty on a one-element array is the same test as isNotEmpty on that single value.
        if (forum.isBuy() && StringUtils.isNoneEmpty(new CharSequence[]{forum.getDownload_info()})) {
            Type type = new TypeToken<List<ForumDownloadInfo>>() {}.getType();
            List<ForumDownloadInfo> downloadInfos = new Gson().fromJson(forum.getDownload_info(), type);
            ForumDownloadInfo downloadInfo = downloadInfos.get(0);
            String pwd = downloadInfo.getPwd();
            if (StringUtils.isNotEmpty(pwd)) {
                downloadPwdTV.setText("下载地址：" + pwd);
                downloadPwdTV.setVisibility(View.VISIBLE);
            }

            SpannableStringBuilder downloadText = new SpannableStringBuilder();

            String resourceName = downloadInfo.getName();
            if (StringUtils.isNotEmpty(resourceName)) {
                downloadText.append(resourceName).append("：");
            }
            String downloadAddress = downloadInfo.getUrl();
            // The URL becomes a colored clickable span. A click stores a MiddleWebContent under
            // "web_content_middle" before starting WebContentActivity, and it copies the password
            // to the clipboard if there is one.
            downloadText.append(SpannableUtil.createColoredSpanSafe(downloadAddress, "#0DD1A0", () -> {
                ObjectCache.put("web_content_middle", new MiddleWebContent(Boolean.TRUE, downloadAddress, resourceName,true));
                Intent intent = new Intent(this,WebContentActivity.class);
                if (StringUtils.isNotEmpty(pwd)) {
                    MessageUtil.showToast("复制：" + pwd);
                    AppHelper.copyToClipboard(pwd);
                }
                this.startActivity(intent);
            }));
            downloadUrlTV.setText(downloadText);
            // Without LinkMovementMethod the TextView would not pass taps to the clickable span.
            downloadUrlTV.setMovementMethod(LinkMovementMethod.getInstance());
            downloadUrlTV.setVisibility(View.VISIBLE);
            comTV.setVisibility(View.VISIBLE);
            if (startBuyWWB.getVisibility() != View.GONE) {
                startBuyWWB.setVisibility(View.GONE);
            }
        } else {
            startBuyWWB.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Splits the HTML into ordered fragments, emits each one, then completes. Empty or null
     * content emits nothing and leaves completion to the caller. A failure while splitting goes to
     * onError, so the observer closes the dialog and shows an error toast.
     */
    private void emitContent(ObservableEmitter<String> emitter, String content) {
        if (TextUtils.isEmpty(content)) {
            LogUtil.d("返回内容为空");
            return;
        }
        try {
            List<String> contentStringList = HtmlParseUtil.splitContent(content);
            for (int i = 0; i < contentStringList.size(); i++) {
                emitter.onNext(contentStringList.get(i));

            }
            emitter.onComplete();
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }

    /**
     * Every end of the request, failures included, completes the emitter, so the progress dialog
     * closes.
     */
    private void loadBookText(ObservableEmitter<String> emitter) {
        // Requests the text by article id; a successful result goes through emitContent like the
        // other paths.
        WebRequests.createService(HoldGirlBookTxtApi.class).getTxtContent(this.article.getId()).subscribe(new ResultSubscriber<HoldGirlBookTxt>() {
            @Override
            public void onSuccess(HoldGirlBookTxt result) {
                ArticleContentActivity.this.emitContent(emitter, result.getContent());
            }

            @Override
            public void onComplete() {
                emitter.onComplete();
            }
        });
    }

    /**
     * Copies the forum fields onto the cached article and reuses fillArticle with isNeedCollection
     * false, so the collection button keeps its current state.
     */
    private void loadForumContent(ObservableEmitter<String> emitter) {
        SpeechCraftRequests.loadForum(article.getId(), new RequestCallback<Forum>() {
            @Override
            public void onSuccess(Forum forum) {
                article.setContent(forum.getContent());
                article.setCreate_time(forum.getCreate_time());
                article.setName(forum.getUsername());
                article.setAvatar_url(forum.getAvatar_url());
                article.setSource(forum.getResourse());
                fillArticle(article, false, emitter);
            }
        });
        // Issued right after loadForum, without waiting for its callback, so the download section
        // and the body load side by side.
        this.loadForumInfo();
    }


    /**
     * Passes isNeedCollection true, so the collection button reflects the server's flag for this
     * user.
     */
    private void loadUserArticle(ObservableEmitter<String> emitter) {
        UserCodeApi.getArticleContent(article.getId(), new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
            @Override
            public void onSuccess(UserCodeJsonBean userCodeJsonBean) {
                // Code 1 is success. A null data object shows nothing; a null article toasts
                // instead. The emitter is completed in every case, so the progress dialog closes.
                if (userCodeJsonBean.getCode() == 1) {
                    if (userCodeJsonBean.getData() != null) {
                        Article loadedArticle = userCodeJsonBean.getData().getArticle();
                        if (loadedArticle != null) {
                            fillArticle(loadedArticle, true, emitter);
                        } else {
                            MessageUtil.showToast("服务器返回无效参数");
                        }
                    }
                } else {
                    MessageUtil.showToast(userCodeJsonBean.getMessage());
                }
                emitter.onComplete();
            }
        });
    }


    private void initArticle() {
        findViewById(R.id.title_bar_left_back).setVisibility(View.VISIBLE);

        // The dialog is shown before the article is checked, so a missing article finishes the
        // activity with the dialog already up.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("数据加载中...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // A null entry means there is nothing to show, so the activity finishes before any request
        // is made.
        article = (Article) ObjectCache.get("article");
        if (article == null) {
            this.finish();
            return;
        }

        String title = article.getTitle();
        if (!TextUtils.isEmpty(title)) {
            contentTitleTV.setText(title);
            titleTV.setText(title);
        }
        // loadContent reads this.article, so it must run after the assignment above.
        loadContent();
        setupImageClick();
    }

    private void setupImageClick() {
        // Tapping an image collects every image src from the article content and opens
        // PhotoPreview at the tapped one. If the path is not in the list, indexOf gives -1.
        tv_note_content.setOnRtImageClickListener((imagePath) -> {
            ArrayList<String> imgList = HtmlParseUtil.getImageSrcList(this.article.getContent(),true);
            int index = imgList.indexOf(imagePath);
            me.iwf.photopicker.PhotoPreview.builder().setPhotos(imgList)
                    .setCurrentItem(index)
                    .setShowDeleteButton(false).start(ArticleContentActivity.this);
        });

    }

    private void loadContent() {

        // The emitter body runs on the io scheduler, so view changes in case 4 are posted with
        // runOnUiThread. The observer receives fragments on the main thread. Types 1 and 3 share
        // the user-article loader, and any other value starts no loader.
        Observable.create((ObservableEmitter<String> emitter) -> {
            switch (this.article.getArticle_type()) {
                case 4: {
                    runOnUiThread(() -> {
                        userRL.setVisibility(View.GONE);
                        contentTitleTV.setVisibility(View.GONE);
                    });
                    this.loadBookText(emitter);
                } break;
                case 2: {
                    this.loadForumContent(emitter);
                } break;
                case 3:
                case 1: {
                    this.loadUserArticle(emitter);
                }
                break;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String content) {
                        renderContent(content);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is dismissed on error as well as on completion, so it cannot
                        // stay up after a parse failure.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // The same toast is shown for every error cause; the actual message only
                        // goes to the log.
                        MessageUtil.showToast("解析错误：图片不存在或已损坏");
                        LogUtil.d("onError: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    void renderContent(String content) {
                        // A fragment holding both "<img" and "src=" becomes one image view.
                        // Otherwise &nbsp; turns into spaces, the text splits on "<br/>", and each
                        // kept piece is added at the end. For example, "a<br/>b" gives two text
                        // views.
                        if (content.contains("<img") && content.contains("src=")) {
                            String imagePath = HtmlParseUtil.buildImageHtml(content);
                            // Inserting at getLastIndex appends, so fragments appear in emission
                            // order.
                            tv_note_content.addImageViewAtIndex(tv_note_content.getLastIndex(), imagePath);
                        } else {
                            String[] textInfoList = content.replaceAll("&nbsp;", " ").split("<br/>");
                            for (String item : textInfoList) {
                                if (!StringUtils.isEmpty(item)) {
                                    tv_note_content.addTextViewAtIndex(tv_note_content.getLastIndex(), item);
                                }
                            }
                        }
                    }
                });

    }

    /**
     * On success, hands the forum to fillForum, which chooses between the download links and the
     * buy button.
     */
    private void loadForumInfo() {
        WebRequests.createService(ForumApi.class).downloadRes(this.article.getId()).subscribe(new ResultSubscriber<Forum>() {
            @Override
            public void onSuccess(Forum result) {
                fillForum(result);
            }
        });
    }

    /**
     * Null gold and integration counts default to 0. The rule picks the buy type: 1 sets only the
     * end index from integration, 0 sets both ends, and -1 sets only the start index from gold.
     * For example, gold 50, integration 200 and type 0 give start 50 and end 200. Any other type
     * leaves both unset.
     */
    private void showBuyDialog(){
        int goldNum = this.article.getGold_num()== null ? 0 : this.article.getGold_num();
        int integration = this.article.getIntegration()==null?0:this.article.getIntegration() ;
        BuyVipDialog buyVipDialog = new BuyVipDialog();
        buyVipDialog.bindActivity(this);
        short buyType = HoldGirlBookPriceRule.getBuyTypeByRule( this.article.getRule());

        if (buyType == 1) {
            buyVipDialog.setEndIndex(integration);
        } else if (buyType == 0) {
            buyVipDialog.setEndIndex(integration);
            buyVipDialog.setStartIndex(goldNum);
        }else if (buyType == -1){
            buyVipDialog.setStartIndex(goldNum);
        }
        // The listener gets both this activity and the dialog, so it can act on either when an
        // option is chosen.
        ArticleOptionsListener optionsListener = new ArticleOptionsListener(this,buyVipDialog);
        buyVipDialog.setCallback(optionsListener).show();
    }

    @Override
    public void finish() {
        // 返回结果
        setResult(RESULT_OK, getIntent());
        // The back button, onBackPressed and a missing article all end here, so every exit reports
        // RESULT_OK with the original intent.
        super.finish();
    }

    @SuppressWarnings("unused")
    @OnClick({R.id.content_focus_bt, R.id.content_user_rl, R.id.collection_ll,R.id.start_buy_wwb, R.id.title_bar_left_back})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.title_bar_left_back:
                finish();
                break;
            case R.id.content_focus_bt:
               followUser();
                break;
            case R.id.content_user_rl: {
                // A non-empty source means the article has no personal space, so the user gets a
                // toast instead of HomepagerActivity; otherwise post_uid is passed as the "uid"
                // extra.
                String source = article.getSource();
                if (!TextUtils.isEmpty(source)) {
                    MessageUtil.showToast("此用户没有个人空间");
                } else {
                    Intent intent = new Intent(ArticleContentActivity.this, HomepagerActivity.class);
                    intent.putExtra("uid", this.article.getPost_uid());
                    startActivity(intent);
                }
            }

            break;
            case R.id.collection_ll:
                toggleCollection();
                break;
            case R.id.start_buy_wwb:
                showBuyDialog();
                break;
        }
    }



    @Override
    public void onBackPressed() {
        // Routes the system back key through finish, so the result is set the same way as for the
        // title-bar back button.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_content;
    }

    @Override
    protected void initViews() {
        // Called by BaseActivity; all loading starts from here through initArticle.
        this.initArticle();
    }



    public void followUser() {
        if ( article.getPost_uid() == UserSession.getUserId()){
            MessageUtil.showToast("自己不能关注自己");
        }
        // Code 1 sets the followed style and then hides the button, code -10 shows a login toast,
        // and any other code shows the server message.
        UserCodeApi.addFan( article.getPost_uid(), true, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
            @Override
            public void onSuccess(UserCodeJsonBean userCodeJsonBean) {
                int code = userCodeJsonBean.getCode();
                if (code == 1) {
                    focusBT.setText("已关注");
                    focusBT.setBackgroundResource(R.drawable.bg_btn_focus_each_other);
                    MessageUtil.showToast("关注成功");
                    focusBT.setVisibility(View.GONE);
                    new TipLoadDialog(ArticleContentActivity.this,"关注成功",TipLoadDialog.ICON_TYPE_SUCCESS).show();
                } else if (code == -10) {
                    MessageUtil.showToast("登录失效");
                } else {
                    MessageUtil.showToast(userCodeJsonBean.getMessage());
                }
            }
        });
    }

    /**
     * Needs a logged-in user bean. The button is flipped before the request is sent. Collecting
     * sends status 12 and uncollecting sends 13; for example, an unchecked button becomes checked
     * and sends 12. The type comes from the article's table type.
     */
    public void toggleCollection() {
        if (UserSession.getUserBean() == null) {
            MessageUtil.showToast("请登录后再收藏");
        } else {
            boolean isCollect = !collectionSB.isChecked();
            collectionSB.setChecked(isCollect, true);

            int statusId = isCollect ? 12 : 13;
            // Captured for the callback, which uses it to pick the success tip text.
            boolean collectFlag = isCollect ;

            Map<String, Object> params = new HashMap<>();
            if(article != null) {params.put("collection_id", article.getId());}
            params.put("type", article.getTableType());
            params.put("status_id", statusId);

            UserCodeApi.addToCollection(params, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {

                @Override
                public void onSuccess(UserCodeJsonBean result) {

                    if (result.getCode() == 1) {
                        if(collectFlag) {
                            new TipLoadDialog(ArticleContentActivity.this,"收藏成功",TipLoadDialog.ICON_TYPE_SUCCESS).show();
                        }else {
                            new TipLoadDialog(ArticleContentActivity.this,"取消收藏成功",TipLoadDialog.ICON_TYPE_SUCCESS).show();
                        }
                    } else {
                        new TipLoadDialog(ArticleContentActivity.this,"收藏失败，请稍后再试",TipLoadDialog.ICON_TYPE_FAIL).show();
                    }
                }
            });
        }
    }

}
