/*
 * Shows one image battle: a four-column grid of its images loaded page by page, a large preview of
 * the chosen image, a collect toggle, and share or download actions. initViews reads the battle id
 * and name from the intent extras, attaches the adapter listeners, asks the server for the collect
 * state and requests storage permission. initData loads the first page. The page field,
 * currentImageUrl and position are shared state: loadImages advances page after a full reply, a
 * first-page load or a grid click sets the preview URL, and shareImage saves that URL under a name
 * built from position.
 */
package com.calnelia.accostlearn.activity.tools;

import android.Manifest;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.adapter.HolderGirlBookDetailAdapter;
import com.calnelia.accostlearn.bean.ImageBattleImage;
import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.bean.WebData;
import com.calnelia.accostlearn.service.web.UserCodeApi;
import com.calnelia.accostlearn.service.web.api.CollectionApi;
import com.calnelia.accostlearn.service.web.api.ImageBattleApi;
import com.calnelia.accostlearn.service.web.callback.ResultSubscriber;
import com.calnelia.accostlearn.service.web.utils.WebRequests;
import com.calnelia.accostlearn.util.BrowserUtil;
import com.calnelia.accostlearn.util.ImageLoadUtil;
import com.calnelia.accostlearn.util.ImageSaver;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.LogUtil;
import com.calnelia.accostlearn.util.permission.PermissionCallback;
import com.calnelia.accostlearn.view.loadmore.CustomLoadMoreView;
import com.xiaokun.dialogtiplib.dialog_tip.TipLoadDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageBattleDetailActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView titleTV;
    @BindView(R.id.title_bar_left_back)
    View leftBackIV;
    @BindView(R.id.gifImageView)
    AppCompatImageView gifImageView;
    @BindView(R.id.image_battle_sb)
    ShineButton shineButton;
    @BindView(R.id.view_progress)
    ProgressBar progressBar;
    @BindView(R.id.easyrecyclerView)
    EasyRecyclerView mRecyclerView;
    /**
     * Created in initViews before initListeners runs, because initListeners attaches its click and
     * load-more listeners to this instance.
     */
    HolderGirlBookDetailAdapter adapter;

    /**
     * Extra keys read in initViews; ImageBattleSearchActivity puts the battle id and name under
     * these same keys.
     */
    public static final String INTENT_IMAGE_BATTLE_ID = "image_battle_id";
    public static final String IMAGE_BATTLE_NAME = "image_battle_name";
    String battleId;
    /**
     * URL shown in the preview and handed to ImageSaver when sharing; it stays null until the
     * first page loads or a grid item is clicked.
     */
    String currentImageUrl = null;
    /**
     * Next page to request, starting at 1; it grows only after a full page, so a short or empty
     * reply leaves it unchanged.
     */
    int page = 1;
    private String battleName = "";
    // 当前需要加载的位置
    private int position = 0;

    /**
     * Sends the collect or uncollect request with type 9 and the given state as status_id;
     * collection_id is added only when battleId is non-empty. A reply with code 1 shows a success
     * tip, picked by whether state is 12, and any other code shows the failure tip.
     */
    private void updateCollectState(int state) {
        Map<String, Object> params = new HashMap<>();
        if ((org.apache.commons.lang3.StringUtils.isNotEmpty(battleId))) {
            params.put("collection_id", battleId);
        }
        params.put("type", 9);
        params.put("status_id", state);
        UserCodeApi.addToCollection(params, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
            @Override
            public void onSuccess(UserCodeJsonBean data) {
                if (data.getCode() == 1) {
                    if (state == 12)
                        new TipLoadDialog(ImageBattleDetailActivity.this, "\u6536\u85cf\u6210\u529f", TipLoadDialog.ICON_TYPE_SUCCESS).show();
                    else
                        new TipLoadDialog(ImageBattleDetailActivity.this, "\u53d6\u6d88\u6536\u85cf\u6210\u529f", TipLoadDialog.ICON_TYPE_SUCCESS).show();
                } else
                    new TipLoadDialog(ImageBattleDetailActivity.this, "\u6536\u85cf\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", TipLoadDialog.ICON_TYPE_FAIL).show();
            }
        });
    }

    private void loadCollectStatus() {
        // Asks the server whether this battle is collected, with type 9. On success the button is
        // checked with animation before initShineButton attaches the change listener in the same
        // callback.
        WebRequests.createService(CollectionApi.class).collectionState(battleId, 9).subscribe(new ResultSubscriber<Boolean>() {
            @Override
            public void onFinish() {
                initShineButton();
            }

            @Override
            public void onSuccess(Boolean collected) {
                shineButton.setChecked(collected, true);
                initShineButton();
            }
        });
    }

    /**
     * Each user toggle maps checked to 12 and unchecked to 13 and sends exactly one
     * updateCollectState request.
     */
    private void initShineButton() {
        shineButton.init(this);
        shineButton.setOnCheckStateChangeListener((view, checked) -> {
            int state = checked ? 12 : 13;
            updateCollectState(state);
        });
    }

    private void initListeners() {
        // Shows the progress bar, remembers the clicked index and its URL so a later share saves
        // this image, then loads it into the preview.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            progressBar.setVisibility(View.VISIBLE);
            this.position = position;
            currentImageUrl = ((ImageBattleImage) adapter.getItem(position)).getImg_url();
            // 加载图片
            ImageLoadUtil.loadGif(gifImageView, currentImageUrl, progressBar);
        });
        // Load-more reuses loadImages, which requests whatever page the last full reply advanced
        // to.
        adapter.setOnLoadMoreListener(() -> loadImages(), mRecyclerView.getRecyclerView());
    }

    /**
     * isShare false means download only, and isQQ counts only when isShare is true; onClick calls
     * (false, true) for WeChat, (true, true) for QQ and (false, false) for download. The image is
     * saved and a view is recorded on the io scheduler, and the result is handled on the main
     * thread. The saved name is battleName followed by position, so name "Cats" with position 5
     * gives "Cats5".
     */
    public void shareImage(boolean isQQ, boolean isShare) {
        TipLoadDialog dialog = MessageUtil.createTipDialog(this, "\u5206\u4eab\u4e2d...");
        dialog.show();
        Observable.<String>create(e -> {
            // 保存图片
            String path = ImageSaver.saveImage(gifImageView, currentImageUrl, this, isShare, battleName + String.valueOf(position));
            // Runs only after saveImage returns; if saving throws, recordView and onNext are
            // skipped and onError shows the failure toast.
            recordView();
            e.onNext(path);
            e.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            public void handlePath(String s) {
                dialog.dismiss();
                // 分享图片
                Uri uri = FileProvider.getUriForFile(ImageBattleDetailActivity.this, getPackageName() + ".provider", new File(s));
                // Sharing hands the content URI to QQ or WeChat; a plain download only toasts the
                // saved path.
                if (isShare) {
                    if (isQQ)
                        BrowserUtil.shareImageToQQ(ImageBattleDetailActivity.this, uri);
                    else
                        BrowserUtil.shareImageToWechat(ImageBattleDetailActivity.this, uri);
                } else
                    MessageUtil.showToastFor("\u4e0b\u8f7d\u8def\u5f84\uff1a" + s, Toast.LENGTH_LONG);
            }

            @Override
            public void onComplete() {
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                dialog.dismiss();
                MessageUtil.showToast(isShare ? "\u5206\u4eab\u5931\u8d25" : "\u4e0b\u8f7d\u5931\u8d25");
            }

            @Override
            public void onNext(String s) {
                handlePath(s);
            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_battle_detail;
    }

    @Override
    protected void initViews() {
        leftBackIV.setVisibility(View.VISIBLE);
        // Four images per row in the grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // The progress view stays until a loadImages callback switches to the recycler, empty or
        // error view.
        mRecyclerView.showProgress();
        // 添加适配器
        adapter = new HolderGirlBookDetailAdapter();
        // The adapter is bound to the inner RecyclerView before the load-more view and listeners
        // are set on it.
        adapter.bindToRecyclerView(mRecyclerView.getRecyclerView());
        adapter.setLoadMoreView(new CustomLoadMoreView());
        Bundle extras = getIntent().getExtras();
        // With no extras, battleId stays null and the title keeps its layout text.
        if ((extras != null)) {
            battleId = extras.getString(INTENT_IMAGE_BATTLE_ID);
            battleName = extras.getString(IMAGE_BATTLE_NAME);
            titleTV.setText(battleName);
        }
        initListeners();
        loadCollectStatus();
        // Storage permission is asked for on open. A denial only shows a toast or logs the names;
        // nothing else here checks the result.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {

            @Override
            public void onGranted() {
                //同意权限后回调
            }

            @Override
            public void onGranted(List<String> permissionName) {

            }

            @Override
            public void onDenied() {
                //拒绝权限后回调
                MessageUtil.showToast("\u83b7\u53d6\u5b58\u50a8\u6743\u9650\u5931\u8d25");
            }

            @Override
            public void onDenied(List<String> permissionName) {
                LogUtil.print("\u83b7\u53d6\u6743\u9650\u5931\u8d25\uff1a" + permissionName);
            }

        });
    }

    @Override
    protected void initData() {
        // The first request uses page 1, which also decides which views the callbacks switch.
        loadImages();
    }


    /**
     * Fetches one page for battleId. On page 1 it shows the recycler and previews the first image;
     * every non-empty reply is appended. A reply under 12 items ends load-more, otherwise page
     * advances. Example: page 1 returns 12 items, so page becomes 2; page 2 returns 5, so
     * load-more ends and page stays 2. An empty reply shows the empty view on page 1 and ends
     * load-more on later pages.
     */
    public void loadImages() {
        WebRequests.createService(ImageBattleApi.class)
                .getBattleImages(battleId, page).subscribe(new ResultSubscriber<List<ImageBattleImage>>() {
            @Override
            public void onFinish() {
                if (page == 1)
                    mRecyclerView.showError();
            }

            @Override
            public void onEmptyData(WebData data) {
                if (page == 1)
                    mRecyclerView.showEmpty();
                else
                    adapter.loadMoreEnd();
            }


            @Override
            public void onSuccess(List<ImageBattleImage> imageBattleImages) {
                if (page == 1) {
                    mRecyclerView.showRecycler();
                    ImageLoadUtil.loadGif(gifImageView, imageBattleImages.get(0).getImg_url(), progressBar);
                    // Set together with the preview so sharing works before any grid click;
                    // position keeps its initial 0.
                    currentImageUrl = imageBattleImages.get(0).getImg_url();
                }
                adapter.addData(imageBattleImages);
                if (imageBattleImages.size() < 12)
                    adapter.loadMoreEnd();
                else {
                    adapter.loadMoreComplete();
                    page++;
                }
            }
        });
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_back:
                finish();
                break;
            case R.id.share_wechat_tv:
                shareImage(false, true);
                break;
            case R.id.share_qq_tv:
                shareImage(true, true);
                break;
            case R.id.download_img_iv:
                shareImage(false, false);
                break;
        }
    }

    /**
     * Sends the battle id to addHotImageBattle and ignores the result.
     */
    public void recordView() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", battleId);
        UserCodeApi.addHotImageBattle(params, new UserCodeApi.ResultCallback() {
            @Override
            public void onSuccess(Object data) {
            }
        });
    }
}
