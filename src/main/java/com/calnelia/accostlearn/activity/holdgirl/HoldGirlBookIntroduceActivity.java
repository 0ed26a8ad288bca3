/*
 * Shows one book's details, using the book that ObjectCache holds under
 * "hold_girl_book_introduce_activity", and sends three separate requests for it. The detail
 * request fills the text fields and picks which read buttons are visible. The purchase-status
 * request sets purchased or reveals the buy button. The like request sets the collect button and
 * attaches its listener. Taps arrive in onClick: reading needs a login and, unless the price rule
 * maps to free (2), a purchase; the book is then shared through ObjectCache and EventBus and
 * opened in a web reader or the directory screen, or downloaded as a PDF. Buying runs from
 * payForBook's dialog into buyBook, whose success flips purchased.
 */
package com.calnelia.accostlearn.activity.holdgirl;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.LoginActivity;
import com.calnelia.accostlearn.activity.WebContentActivity;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.bean.HoldGirlBook;
import com.calnelia.accostlearn.bean.WebData;
import com.calnelia.accostlearn.bean.holdgirl.HoldGirlBookPriceRule;
import com.calnelia.accostlearn.bean.middle.MiddleWebContent;
import com.calnelia.accostlearn.page.vip.VipPurchaseDialog;
import com.calnelia.accostlearn.service.UserSession;
import com.calnelia.accostlearn.service.web.api.HoldGirlBookApi;
import com.calnelia.accostlearn.service.web.api.HoldGirlBookLikeApi;
import com.calnelia.accostlearn.service.web.api.PurchaseRecordApi;
import com.calnelia.accostlearn.service.web.callback.ResultSubscriber;
import com.calnelia.accostlearn.service.web.utils.WebRequests;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.util.RxUtil;
import com.calnelia.accostlearn.util.StorageUtil;
import com.calnelia.accostlearn.util.UrlConfig;
import com.calnelia.accostlearn.util.ImageLoadUtil;
import com.calnelia.accostlearn.util.LogUtil;
import com.calnelia.accostlearn.view.WaterWaveButton;
import com.xiaokun.dialogtiplib.dialog_tip.TipLoadDialog;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;

public class HoldGirlBookIntroduceActivity extends BaseActivity {

    @BindView(R.id.title_bar_left_back)
    ImageView titleBarLeftBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.book_name_tv)
    TextView bookNameTv;
    @BindView(R.id.book_name_author)
    TextView bookNameAuthor;
    @BindView(R.id.book_pager_count_tv)
    TextView bookPagerCountTv;
    @BindView(R.id.book_type_tv)
    TextView bookTypeTv;
    @BindView(R.id.book_desc_tv)
    TextView bookDescTV;
    @BindView(R.id.book_tag)
    TextView bookTag;
    @BindView(R.id.start_read_book_wwb)
    WaterWaveButton readWWB;
    @BindView(R.id.hold_girl_book_introduce_cover_url)
    ImageView coverImage;
    @BindView(R.id.hold_girl_buy_btn)
    View holdGirlBuyLL;
    @BindView(R.id.collection_hold_girl_sb)
    ShineButton collectionSB;
    @BindView(R.id.read_type)
    View readTypeView;
    @BindView(R.id.txt_read_book_wwb)
    WaterWaveButton textReadBookWWB;
    @BindView(R.id.pdf_read_book_wwb)
    WaterWaveButton pdfReadBookWWB;
    @BindView(R.id.epub_read_book_wwb)
    WaterWaveButton epubReadBookWWB;

    /**
     * Relative path joined after UrlConfig.BaseUrl and before the book id in openTextReader; it
     * has no leading slash.
     */
    private String bookReadingPath = "book/reading/";

    /**
     * The book this screen shows, read from ObjectCache in initViews; loadBookDetail and
     * startReading change this same instance before it is passed to other screens.
     */
    HoldGirlBook holdGirlBook;
    /**
     * Set to true by checkPurchaseStatus (a purchase record or a free rule) or by a successful
     * buyBook. startReading refuses non-free books while it is false, so a tap before the check
     * answers is refused.
     */
    private boolean purchased = false;

    /**
     * Maps the rule through HoldGirlBookPriceRule.getBuyTypeByRule to a label: -1 gold only, 0
     * gold or points, 1 points only, 2 free, and any other code unknown. The same codes drive
     * payForBook and the free checks in startReading and checkPurchaseStatus.
     */
    private String getBuyTypeLabel(Short rule) {
        int buyType = HoldGirlBookPriceRule.getBuyTypeByRule(rule);
        String desc;
        switch (buyType) {
            case -1: {
                desc = "金币获取";
                break;
            }
            case 0: {
                desc = "金币或积分获取";
                break;
            }
            case 1: {
                desc = "积分获取";
                break;
            }
            case 2: {
                desc = "免费";
                break;
            }
            default: {
                desc = "未知";
            }
        }
        return desc;
    }

    /**
     * 作者名格式化
     *
     * @param author 作者名
     * @return 格式化后作者名
     */
    private String formatAuthorSuffix(String author) {
        if (StringUtils.isEmpty(author)) {
            return "";
        } else {
            return " - " + author;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hold_girl_book_introduce;
    }

    @Override
    protected void initViews() {
        titleBarLeftBack.setVisibility(View.VISIBLE);
        tvTitle.setText("书籍详情");
        // The caller must put the book under this key before starting the screen; releaseResources
        // removes it.
        holdGirlBook = (HoldGirlBook) ObjectCache.get("hold_girl_book_introduce_activity");
        if (null == holdGirlBook) {
            MessageUtil.showToast("书籍查看错误");
            // finish() does not return from this method, so the else branch is what keeps the
            // requests below from running with a null book.
            finish();
        } else {
            bookNameTv.setText(holdGirlBook.getName());
            bookTypeTv.setText("类型：" + getBuyTypeLabel(holdGirlBook.getRule()));
            ImageLoadUtil.loadSquareImage(coverImage, holdGirlBook.getCover_url(), 90);
            // The three requests go out back to back and their callbacks can arrive in any order;
            // only loadBookDetail decides the read buttons and the download-only flag.
            loadBookDetail();
            checkPurchaseStatus();
            bindCollection();
        }
    }

    /**
     * Guarded so a dialog that is already closed is not dismissed again; both outcomes in buyBook
     * call this.
     */
    private void dismissLoading(TipLoadDialog loadingDialog) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * buyType is the value the purchase dialog hands back in payForBook. Results are handled in
     * onFailureCode (server message toast) and onAfterSuccess; the onSuccess payload is not used.
     */
    private void buyBook(final int buyType, final TipLoadDialog loadingDialog) {
        String bookId = (holdGirlBook == null) ? "" : holdGirlBook.getId();
        if (StringUtils.isEmpty(holdGirlBook.getId())) {
            MessageUtil.showToast("购买书籍错误");
            LogUtil.log("书籍ID为空");
        }
        WebRequests.createService(HoldGirlBookApi.class).buyBook(bookId, buyType)
                .subscribe(new ResultSubscriber<HoldGirlBook>() {
                    @Override
                    public void onSuccess(HoldGirlBook holdGirlBook) {
                        // 不使用
                    }

                    @Override
                    public void onFailureCode(WebData webData) {
                        MessageUtil.showToast(webData.getMessage());
                        dismissLoading(loadingDialog);
                    }

                    @Override
                    public void onAfterSuccess(WebData webData) {
                        dismissLoading(loadingDialog);
                        MessageUtil.showToast("购买成功");
                        // Hides the buy button and sets purchased so startReading lets the user in
                        // without a new purchase check.
                        holdGirlBuyLL.setVisibility(View.INVISIBLE);
                        purchased = true;
                    }
                });

    }

    /**
     * Text, PDF and EPUB buttons map to read types 2, 1 and 3. The start button reads as text only
     * when the book type is 2 and as PDF otherwise; for example, type 3 or 0 gives 1.
     */
    @OnClick(value = {R.id.title_bar_left_back, R.id.start_read_book_wwb, R.id.hold_girl_buy_btn, R.id.txt_read_book_wwb, R.id.pdf_read_book_wwb, R.id.epub_read_book_wwb})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_back:
                finish();
                break;
            case R.id.txt_read_book_wwb:
                startReading(2);
                break;
            case R.id.pdf_read_book_wwb:
                startReading(1);
                break;
            case R.id.epub_read_book_wwb:
                startReading(3);
                break;
            case R.id.start_read_book_wwb: {
                int bookType = 1;
                if (holdGirlBook.getBook_type() == 2) {
                    bookType = 2;
                }
                startReading(bookType);
                break;
            }
            case R.id.hold_girl_buy_btn: {
                payForBook();
                break;
            }
        }
    }

    /**
     * 开始阅读书籍
     */
    private void startReading(int readType) {
        // When logged out, only a dialog is shown, and its positive action opens LoginActivity;
        // nothing is read or cached.
        if (!UserSession.isLoggedIn()) {
            new MaterialDialog.Builder(this)
                    .title("用户未登录")
                    .content("当前功能需要登录，是否前往登录？")
                    .onPositive((dialog, action) -> startActivity(new Intent(this, LoginActivity.class)))
                    .positiveText("确定")
                    .negativeText("取消")
                    .show();
        } else {
            int buyType = HoldGirlBookPriceRule.getBuyTypeByRule(holdGirlBook.getRule());
            // Every type except free (2) is blocked until purchased is true.
            if (buyType != 2 && !purchased) {
                MessageUtil.showToast("请先购买再阅读！");
            } else {
                // Overwrites the book's type with the chosen reader type before sharing the book,
                // so readers of the cache entry and the EventBus event get the reader choice, not
                // the server type.
                holdGirlBook.setBook_type(readType);
                ObjectCache.put("hold_girl_book", holdGirlBook);
                EventBus.getDefault().post(holdGirlBook);
                LogUtil.log("mHoldGirlBook:" + new Gson().toJson(holdGirlBook));
                // 2 opens the chapter directory and 3 opens the EPUB web view. 1 downloads when
                // loadBookDetail marked the book download-only (status 4) and otherwise opens the
                // web reader.
                if (readType == 2) {
                    openDirectory();
                } else if (readType == 3) {
                    openEpubReader();
                } else {
                    // 仅支持下载的书籍直接下载
                    if (holdGirlBook.isOnlyDownload()) {
                        downloadBook();
                    } else {
                        openTextReader();
                    }
                }
            }
        }
    }

    /**
     * 绑定HoldGirl收藏逻辑
     */
    private void bindCollection() {
        // The button is set up before any setChecked call. The change listener is attached only
        // from checkUserLike's callbacks, so the initial state is restored without a listener in
        // place.
        collectionSB.init(this);

        WebRequests.createService(HoldGirlBookLikeApi.class).checkUserLike(holdGirlBook.getId())
                .subscribe(new ResultSubscriber<Integer>() {
                    @Override
                    public void onSuccess(Integer like) {
                        // Any non-zero value shows the collected state; it is set before the
                        // listener is attached, so restoring it sends no addLike request.
                        collectionSB.setChecked(like != 0, true);
                        setupCollectionListener();
                    }

                    @Override
                    public void onFinish() {
                        setupCollectionListener();
                    }

                    @Override
                    public void onAfterSuccess(WebData webData) {

                    }
                });
    }

    private void setupCollectionListener() {
        // Each state change sends addLike with 1 for checked and 0 for unchecked; when logged out,
        // the button is set back to unchecked and a login toast is shown instead.
        collectionSB.setOnCheckStateChangeListener((view, checked) -> {
            if (!UserSession.isLoggedIn()) {
                collectionSB.setChecked(false);
                MessageUtil.showToast("请先登录");
            } else {
                WebRequests.createService(HoldGirlBookLikeApi.class)
                        .addLike(holdGirlBook.getId(), collectionSB.isChecked() ? 1 : 0)
                        .subscribe(new ResultSubscriber<Object>() {
                            @Override
                            public void onSuccess(Object data) {
                                // empty data
                            }

                            @Override
                            public void onAfterSuccess(WebData webData) {
                                // Reads the button state when the response arrives to pick the
                                // collected or uncollected toast.
                                if (collectionSB.isChecked()) {
                                    MessageUtil.showToast("收藏成功");
                                } else {
                                    MessageUtil.showToast("取消收藏");
                                }
                            }
                        });
            }
        });
    }

    /**
     * 检查是否已购买
     */
    private void checkPurchaseStatus() {
        WebRequests.createService(PurchaseRecordApi.class)
                .checkBuy(holdGirlBook.getId(), 4)
                .subscribe(new ResultSubscriber<Boolean>() {
                    @Override
                    public void onSuccess(Boolean purchasedData) {
                        // A free rule (buy type 2) counts as purchased even with no record, so the
                        // buy button stays as the layout left it. Otherwise the button is
                        // revealed; this is the only place that makes it visible.
                        if (purchasedData || (HoldGirlBookPriceRule.getBuyTypeByRule(holdGirlBook.getRule()) == 2)) {
                            purchased = true;
                        } else {
                            holdGirlBuyLL.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * The callback parameter shadows the field, so holdGirlBook inside onSuccess is the server
     * copy used for display; the field is reached through HoldGirlBookIntroduceActivity.this.
     */
    private void loadBookDetail() {
        WebRequests.createService(HoldGirlBookApi.class).getBookDetail(holdGirlBook.getId())
                .subscribe(new ResultSubscriber<HoldGirlBook>() {
                    @Override
                    public void onSuccess(HoldGirlBook holdGirlBook) {
                        bookDescTV.setText(holdGirlBook.getBook_desc());
                        bookNameAuthor.setText("作者：" + holdGirlBook.getAuthor());
                        bookPagerCountTv.setText("页码：" + holdGirlBook.getPager_count());
                        bookTag.setText("标签：" + (StringUtils.isEmpty(holdGirlBook.getTag()) ? "无" : holdGirlBook.getTag()));
                        // Status 4 switches to download mode: only the PDF button stays visible,
                        // relabelled as a download, and the field is flagged only-download, which
                        // makes startReading call downloadBook for read type 1.
                        if (null != holdGirlBook.getStatus() && holdGirlBook.getStatus() == 4) {
                            pdfReadBookWWB.setVisibility(View.VISIBLE);
                            textReadBookWWB.setVisibility(View.INVISIBLE);
                            epubReadBookWWB.setVisibility(View.INVISIBLE);
                            pdfReadBookWWB.setText("书籍下载");
                            HoldGirlBookIntroduceActivity.this.holdGirlBook.setOnlyDownload(true);
                        } else {
                            // Otherwise the server type picks buttons: 1 PDF only, 2 text only, 3
                            // both, and 0 hides the whole read row. The EPUB button is shown
                            // separately whenever an EPUB URL is present.
                            if (holdGirlBook.getBook_type() == 1) {
                                pdfReadBookWWB.setVisibility(View.VISIBLE);
                                textReadBookWWB.setVisibility(View.INVISIBLE);
                            } else if (holdGirlBook.getBook_type() == 2) {
                                pdfReadBookWWB.setVisibility(View.INVISIBLE);
                                textReadBookWWB.setVisibility(View.VISIBLE);
                            } else if (holdGirlBook.getBook_type() == 3) {
                                textReadBookWWB.setVisibility(View.VISIBLE);
                                pdfReadBookWWB.setVisibility(View.VISIBLE);
                            } else if (holdGirlBook.getBook_type() == 0) {
                                //隐藏三个阅读按钮
                                readTypeView.setVisibility(View.GONE);
                            }
                            if (StringUtils.isNotEmpty(holdGirlBook.getEpub_url())) {
                                epubReadBookWWB.setVisibility(View.VISIBLE);
                            } else {
                                epubReadBookWWB.setVisibility(View.INVISIBLE);
                            }
                            // Copies the server type into the field so the start button in onClick
                            // chooses text for 2 and PDF otherwise; the download-mode branch
                            // leaves the type unchanged.
                            HoldGirlBookIntroduceActivity.this.holdGirlBook.setBook_type(holdGirlBook.getBook_type());
                        }
                    }

                });
    }

    /**
     * 在网页中以EPUB方式阅读书籍
     */
    private void openEpubReader() {
        // The URL is BaseUrl + "/book/reading/" + id + "?book=epub", wrapped in a shareable
        // MiddleWebContent. It is handed to WebContentActivity under "web_content_middle", the
        // same key openTextReader uses.
        String urlDirectory = UrlConfig.BaseUrl + "/book/reading/" + holdGirlBook.getId() + "?book=epub";
        // 在内存中设置网页内容
        MiddleWebContent mwc = new MiddleWebContent(true, urlDirectory, "");
        mwc.setCanShareUrl(true);
        // 将内存对象放入中转内存对象
        ObjectCache.put("web_content_middle", mwc);
        // 跳转网页
        startActivity(new Intent(this, WebContentActivity.class));
    }

    /**
     * 在网页中阅读书籍
     */
    private void openTextReader() {
        // Same hand-off as openEpubReader, with no query; for example, id 42 gives BaseUrl +
        // "book/reading/42".
        StringBuilder textBookUrl = new StringBuilder(20);
        textBookUrl.append(UrlConfig.BaseUrl).append(bookReadingPath).append(holdGirlBook.getId());
        MiddleWebContent mwc = new MiddleWebContent(true, textBookUrl.toString(), "");
        mwc.setCanShareUrl(true);
        // 将内存对象放入中转内存对象
        ObjectCache.put("web_content_middle", mwc);
        // 开始活动
        startActivity(new Intent(this, WebContentActivity.class));
    }

    /**
     * 显示书籍目录
     */
    private void openDirectory() {
        // Caches the book under "hold_girl_book_txt" and posts it on EventBus again before opening
        // HoldGirlBookDirectoryActivity; startReading has already posted it once.
        ObjectCache.put("hold_girl_book_txt", holdGirlBook);
        EventBus.getDefault().post(holdGirlBook);
        startActivity(new Intent(HoldGirlBookIntroduceActivity.this, HoldGirlBookDirectoryActivity.class));
    }

    /**
     * 付费购买书籍
     */
    private void payForBook() {
        // A missing gold or points price counts as 0. The dialog gets points for buy type 1, gold
        // for -1 and both for 0; for free (2) neither is set.
        int gold = holdGirlBook.getGold_num() == null ? 0 : holdGirlBook.getGold_num();
        int ingegration = holdGirlBook.getIntegration() == null ? 0 : holdGirlBook.getIntegration();
        VipPurchaseDialog purchaseDialog = new VipPurchaseDialog();
        purchaseDialog.setBuilder(this);
        int buyType = HoldGirlBookPriceRule.getBuyTypeByRule(holdGirlBook.getRule());
        if (buyType == 1) {
            // 积分购买
            purchaseDialog.setIntegrationCount(ingegration);
        } else if (buyType == 0) {
            purchaseDialog.setIntegrationCount(ingegration);
            purchaseDialog.setGoldCount(gold);
        } else if (buyType == -1) {
            purchaseDialog.setGoldCount(gold);
        }
        // The dialog returns the user's chosen pay type. Its own dialog is closed, a loading tip
        // is shown, and buyBook dismisses that tip when the request answers.
        purchaseDialog.setListener(intgrategold -> {
            purchaseDialog.dismiss();
            final TipLoadDialog loadingDialog = MessageUtil.createTipDialog(HoldGirlBookIntroduceActivity.this, "正在购买书籍");
            loadingDialog.show();
            buyBook(intgrategold, loadingDialog);
        }).show();
    }

    /**
     * 已付费全本下载
     */
    private void downloadBook() {
        // Shows a loading tip, then fetches download_url through a Retrofit client built on
        // UrlConfig.TvBaseUrl. The body is streamed into the download folder and the path, or
        // null, is emitted; onNext closes the tip and toasts the result.
        TipLoadDialog loadingDialog = MessageUtil.createTipDialog(HoldGirlBookIntroduceActivity.this, "开始下载...");
        loadingDialog.show();
        RxUtil.subscribeOnBackground(new RxUtil.RxCallback<String>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<String> emitter) {
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(UrlConfig.TvBaseUrl)
                        .build();
                HoldGirlBookApi holdGirlBookApi = retrofit.create(HoldGirlBookApi.class);
                try {
                    // execute() blocks the calling thread until the response arrives.
                    ResponseBody responseBody = holdGirlBookApi.downloadRaw(holdGirlBook.getDownload_url()).execute().body();
                    InputStream inputStream = responseBody.byteStream();
                    StringBuffer savePathBuf = new StringBuffer();
                    savePathBuf.append(StorageUtil.getRootPath())
                            .append("/accost_learn/book/download");
                    File saveFile = new File(savePathBuf.toString());
                    if (!saveFile.exists()) {
                        // mkdirs also creates any missing parent folders.
                        saveFile.mkdirs();
                    }
                    // For name "A" and author "B", this gives <root>/accost_learn/book/download/A
                    // - B.pdf. When StringUtils.isEmpty(author) holds, the suffix is dropped.
                    String fileName = (savePathBuf + "/" + holdGirlBook.getName() + formatAuthorSuffix(holdGirlBook.getAuthor()) + ".pdf");
                    // The canonical-path check rejects a name or author containing parts such as
                    // "../" that would resolve outside the download folder. The trailing separator
                    // stops a sibling folder such as download2 from passing the prefix test.
                    String saveDirPath = saveFile.getCanonicalPath() + File.separator;
                    if (!new File(fileName).getCanonicalPath().startsWith(saveDirPath)) {
                        inputStream.close();
                        throw new IOException("Invalid book file name: " + fileName);
                    }
                    OutputStream out = (new FileOutputStream(fileName));
                    // Copies 4096 bytes at a time until read returns -1 at the end of the stream.
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = inputStream.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    inputStream.close();
                    // On success, the full path is emitted so the toast in onNext can show it.
                    emitter.onNext(fileName);
                } catch (IOException e) {
                    e.printStackTrace();
                    emitter.onNext(null);
                }
            }

            @Override
            public void onNext(String fileName) {
                loadingDialog.dismiss();
                if (null != fileName) {
                    MessageUtil.showToast("下载成功, 路径：" + fileName);
                } else {
                    MessageUtil.showToast("下载失败");
                }
            }

            // RxJava 2 refuses the null above and reports it (or any other failure) here instead.
            @Override
            public void onError(Throwable e) {
                onNext(null);
            }
        });

        RxUtil.subscribeOnBackground(new RxUtil.RxCallback<Object>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<Object> emitter) {
            }
        });

    }

    /**
     * Removes only the entry initViews read; the keys this screen puts for other screens are left
     * in place.
     */
    @Override
    protected void releaseResources() {
        ObjectCache.remove("hold_girl_book_introduce_activity");
    }
}
