/*
 * Lists the articles the user has bought, page by page, and opens or sells an article when it is
 * tapped. loadData sets up the adapter with this presenter as its click listener, and load-more,
 * more-click and refreshData each append the next page through loadPurchasedArticles. A tap opens
 * a free or already bought article directly. Otherwise it shows a price dialog, and the buy type
 * chosen there is sent to the buy endpoint. After a successful purchase the article is opened and
 * marked as bought, so later taps skip the dialog.
 */
package com.calnelia.accostlearn.presenter.list;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.calnelia.accostlearn.activity.ArticleContentActivity;
import com.calnelia.accostlearn.adapter.ArticleAdapter2;
import com.calnelia.accostlearn.bean.Article;
import com.calnelia.accostlearn.bean.WebData;
import com.calnelia.accostlearn.bean.holdgirl.HoldGirlBookPriceRule;
import com.calnelia.accostlearn.page.BaseRecyclerPage;
import com.calnelia.accostlearn.page.vip.VipPurchaseDialog;
import com.calnelia.accostlearn.service.web.api.ChatRecordApi;
import com.calnelia.accostlearn.service.web.callback.ResultSubscriber;
import com.calnelia.accostlearn.service.web.utils.WebRequests;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.util.LogUtil;
import com.xiaokun.dialogtiplib.dialog_tip.TipLoadDialog;

import java.util.List;

/**
 * 购买的文章
 */
public class ArticlePurchasePresenter extends BaseRecyclerPage implements com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnItemClickListener {
    /**
     * The next page to request. It rises by one after each successful batch and is never reset, so
     * refreshData fetches the following page rather than reloading page 1.
     */
    private int page = 1;
    private ArticleAdapter2 purchaseAdapter;

    public ArticlePurchasePresenter(Activity activity) {
        super(activity);
    }

    /**
     * Both onSuccess and onEmptyData count as a completed purchase. The article is opened, its
     * record id is set so onItemClick treats it as bought, and the list is redrawn. onFailureCode
     * shows a balance message. The loading dialog is dismissed in every callback and again in
     * onFinish.
     */
    private void purchaseArticle(final Article article, int buyType, final TipLoadDialog loadingDialog) {
        ChatRecordApi chatRecordApi = WebRequests.createService(ChatRecordApi.class);
        chatRecordApi.buy(article.getId(), buyType)
                .subscribe(new ResultSubscriber<Article>() {

                    @Override
                    public void onSuccess(Article data) {
                        openArticle(article);
                        article.setPurchase_record_id("default");
                        loadingDialog.dismiss();
                        purchaseAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onEmptyData(WebData baseData) {
                        openArticle(article);
                        article.setPurchase_record_id("default");
                        loadingDialog.dismiss();
                        purchaseAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailureCode(WebData baseData) {
                        MessageUtil.showToast("余额不足");
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Sets table type 2 and article type 3 on the same Article object the adapter holds, then
     * passes it through ObjectCache under the "article" key used by the other list screen.
     */
    private void openArticle(Article article) {
        Intent intent = new Intent(activity, ArticleContentActivity.class);
        article.setTableType(2);
        article.setArticle_type(3);
        ObjectCache.put("article", article);
        activity.startActivity(intent);
    }

    private void showPurchaseDialog(final Article article) {
        // Missing prices are shown as 0.
        int goldCount = article.getGold_num() == null ? 0 : article.getGold_num();
        int integrationCount = article.getIntegration() == null ? 0 : article.getIntegration();
        // The dialog is built from an AppCompatActivity. For any other activity, only a debug toast
        // is shown and nothing is bought.
        if (!(activity instanceof AppCompatActivity)) {
            MessageUtil.showDebugToast("弹窗购买框错误");
            return;
        }
        AppCompatActivity dialogActivity = (AppCompatActivity) activity;
        final VipPurchaseDialog dialog = new VipPurchaseDialog();
        dialog.setBuilder(dialogActivity);
        short buyTypeByRule = HoldGirlBookPriceRule.getBuyTypeByRule(article.getRule());
        //根据购买规则(rule)判断使用积分还是金币：0显示两个价(金币和积分)，1显示积分，-1显示金币
        if (buyTypeByRule == 1) {
            dialog.setIntegrationCount(integrationCount);
        } else if (buyTypeByRule == 0) {
            dialog.setIntegrationCount(integrationCount);
            dialog.setGoldCount(goldCount);
        } else if (buyTypeByRule == -1) {
            dialog.setGoldCount(goldCount);
        }

        // The listener receives the buy type chosen in the dialog. The price dialog closes first,
        // then a loading dialog is shown and handed to purchaseArticle, which dismisses it when
        // the request ends.
        dialog.setListener(buyType -> {
            dialog.dismiss();
            final TipLoadDialog loadingDialog = MessageUtil.createTipDialog(activity, "正在购买");
            loadingDialog.show();
            purchaseArticle(article, buyType, loadingDialog);
        }).show();
    }

    @Override
    public void onItemClick(int position) {
        // The item comes from the adapter's full data by position. A null entry is only logged,
        // and nothing opens.
        Article article = (Article) purchaseAdapter.getAllData().get(position);
        if (article == null) {
            LogUtil.d("article cann't be null");
            return;
        }
        // Rule 0 or a purchase record id accepted by StringUtils.isNotEmpty opens the article
        // without buying.
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(article.getPurchase_record_id()) || article.getRule() == 0) { //如果免费的，或者已经购买
            openArticle(article);
        } else {
            showPurchaseDialog(article);
        }
    }

    @Override
    public void onMoreClick() {
        loadPurchasedArticles();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only hides the spinner and fetches nothing. New rows arrive only through
        // load-more, more-click or refreshData.
        recyclerView.setRefreshing(false);
    }

    @Override
    public void onMoreShow() {
        loadPurchasedArticles();
    }

    @Override
    public void loadData() {
        recyclerView.setAdapterWithProgress(purchaseAdapter = new ArticleAdapter2(activity));
        setupAdapter(purchaseAdapter);
        purchaseAdapter.setOnItemClickListener(this);
    }

    @Override
    public void refreshData() {
        loadPurchasedArticles();
    }

    /**
     * synchronized covers only issuing the request, not the callback. Each success advances page.
     * A batch with fewer than pageSize rows runs purchaseAdapter.stopMore().
     */
    public synchronized void loadPurchasedArticles() {
        WebRequests.createService(ChatRecordApi.class).listAll(page).subscribe(new ResultSubscriber<List<Article>>() {
            @Override
            public void onSuccess(List<Article> data) {
                purchaseAdapter.addAll(data);
                page++;
                // A batch shorter than the inherited pageSize is taken as the last one. Example:
                // if pageSize is 10, a batch of 7 rows is added and load-more then stops.
                if (data.size() < pageSize) {
                    purchaseAdapter.stopMore();
                }
            }
        });

    }
}
