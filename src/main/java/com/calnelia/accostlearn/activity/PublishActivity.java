/*
 * Lets the user write a post with emoji and up to six photos, then publishes it in two network
 * steps. Photo paths live in selectedPhotos, which is shared by the grid adapter, the picker and
 * preview launches, and onActivityResult; onActivityResult replaces the list with what those
 * screens return. Submitting uploads the images first, and only when that reply has code 1 are the
 * returned image URLs and the text sent as a feed. A successful publish fills in local author and
 * counter fields, caches the feed and finishes with page indices in the result. A non-cancelable
 * progress dialog spans both steps and is dismissed on every callback path.
 */
package com.calnelia.accostlearn.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.adapter.EmotionPagerAdapter;
import com.calnelia.accostlearn.adapter.PhotoSelAdapter;
import com.calnelia.accostlearn.bean.Feed;
import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.fragment.ChatEmotionFragment;
import com.calnelia.accostlearn.service.UserSession;
import com.calnelia.accostlearn.service.web.UserCodeApi;
import com.calnelia.accostlearn.service.web.ResourceSignService;
import com.calnelia.accostlearn.util.ImageUtil;
import com.calnelia.accostlearn.util.EmojiInputHelper;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.view.EmotionInputDetector;
import com.calnelia.accostlearn.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

public class PublishActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView titleTV;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.viewpager)
    NoScrollViewPager viewpager;
    @BindView(R.id.emotion_layout)
    RelativeLayout emotionLayout;
    @BindView(R.id.emotion_button)
    ImageView emotionView;
    @BindView(R.id.feed_info)
    AppCompatEditText editText;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish;
    }

    @Override
    protected void initViews() {

        findViewById(R.id.title_bar_left_back).setVisibility(View.VISIBLE);
        titleTV.setText("发表说说");

        initView();
    }

    /**
     * Reassigned in onActivityResult, so photoAdapter.setPhotos must be called after each change
     * for the grid to see the new list.
     */
    private List<String> selectedPhotos = new ArrayList<>();
    private PhotoSelAdapter photoAdapter;

    private ArrayList<Fragment> fragments;
    private EmotionPagerAdapter pagerAdapter;

    private ChatEmotionFragment emotionFragment;

    private EmotionInputDetector emotionPopup;

    EmojiInputHelper inputHelper;
    private void initView() {


        initPhotoSelector();

        findViewById(R.id.title_bar_publish).setVisibility(View.VISIBLE);

        fragments = new ArrayList<>();
        emotionFragment = new ChatEmotionFragment();
        fragments.add(emotionFragment);

        // The pager holds a single page with the emotion fragment, so only page 0 is ever shown.
        pagerAdapter = new EmotionPagerAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(pagerAdapter);
        viewpager.setCurrentItem(0);

        // The detector ties the text box, the emoji panel, the pager and the toggle button
        // together. onBackPressed checks emotionPopup before deciding whether Back only hides the
        // panel.
        emotionPopup=EmotionInputDetector.create(this)
                .bindEditText(editText)  // 设置输入框
                .bindPanel(emotionLayout) // 设置 内容地步布局
                .setEmotionPager(viewpager)
                .bindEmotionButton(emotionView) // 设置表情按钮
                .initSoftInputMode();

        // Paired with release in onDestroy.
        inputHelper=EmojiInputHelper.getInstance();
        inputHelper.setEditText(editText);
    }

    private void initPhotoSelector() {
        // Three photo cells per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        photoAdapter= new PhotoSelAdapter(selectedPhotos);
        mRecyclerView.setAdapter(photoAdapter);
        photoAdapter.setOnPhotoListener(new PhotoSelAdapter.OnPhotoListener() {
            @Override
            public void onPhotoClick(int position) {
                // An entry equal to this asset path opens the picker instead of a preview. It is
                // removed first, so the picker is pre-selected only with photo paths, capped at 6,
                // with camera and GIFs allowed.
                if(selectedPhotos.get(position).equals("file:///android_asset/icon_photo_add.png")){
                    selectedPhotos.remove(position);
                    // The picker's REQUEST_CODE is read in onActivityResult.
                    PhotoPicker.builder()
                            .setPhotoCount(6)
                            .setShowCamera(true)
                            .setShowGif(true)
                            .setSelected((ArrayList<String>) selectedPhotos)
                            .setPreviewEnabled(false)
                            .start(PublishActivity.this, PhotoPicker.REQUEST_CODE);
                    return;
                }
                // Before previewing, the asset entry is dropped so the preview pages hold photo
                // paths only. Deletions made in the preview come back through onActivityResult.
                if (selectedPhotos.contains("file:///android_asset/icon_photo_add.png")) {
                    selectedPhotos.remove("file:///android_asset/icon_photo_add.png");
                }
                // The ArrayList casts hold because the field starts as an ArrayList and
                // getStringArrayListExtra also returns one.
                PhotoPreview.builder()
                        .setPhotos((ArrayList<String>) selectedPhotos)
                        .setCurrentItem(position)
                        .setShowDeleteButton(true)
                        .start(PublishActivity.this);
            }

            @Override
            public void onPhotoDelete(int position) {
                // Removes by index, then hands the list back to the adapter so the grid redraws.
                selectedPhotos.remove(position);
                photoAdapter.setPhotos(selectedPhotos);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker and preview results carry the full selection under KEY_SELECTED_PHOTOS, which
        // replaces the field wholesale.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    //photo
                    case PhotoPicker.REQUEST_CODE:
                    case PhotoPreview.REQUEST_CODE:
                        selectedPhotos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                        break;
                }
            }
        }
        // Runs for every result, including cancelled ones and other request codes, so the grid is
        // refreshed from whatever selectedPhotos holds.
        photoAdapter.setPhotos(selectedPhotos);
    }

    @Override
    public void onBackPressed() {
         // Back first closes an open emoji panel; the activity finishes only when the panel isn't
         // shown.
         if(emotionPopup!=null&&emotionView!=null&&emotionLayout.isShown()){
            emotionLayout.setVisibility(View.GONE);
         }else{
              super.finish();
         }
    }

    private String contentText="";

    @OnClick
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_bar_left_back:
                finish();
                break;
            case R.id.title_bar_publish:
                submit();
                break;
        }
    }

    private void submit() {

        final String content = editText.getText().toString();

        // Only zero-length text is refused, before any dialog or upload. Text made only of spaces
        // passes, and photos alone don't count as content.
        if (TextUtils.isEmpty(content)) {
            MessageUtil.showToast("写点什么吧");
            return;
        }

        List<String> uriPath=new ArrayList<>();
        // The upload receives the paths converted by ImageUtil, not the selectedPhotos entries
        // themselves.
        uriPath.addAll(ImageUtil.convertPaths(selectedPhotos));
        final SweetAlertDialog progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        progressDialog.setTitleText("发表中...");
        // Not cancelable, so it stays up until one of the callbacks below dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        ResourceSignService.uploadImages(uriPath, new ResourceSignService.ResultCallback() {
            @Override
            public void onSuccess(UserCodeJsonBean userCodeJsonBean) {
                // Code 1 means the reply carries image URLs. Those URLs and the text go on to
                // publishFeed, which then becomes responsible for dismissing the dialog.
                if(userCodeJsonBean.getCode()==1){
                    List<String> imgUrlList=userCodeJsonBean.getData().getImg_url_list();
                    publishFeed(imgUrlList,content,progressDialog);
                }else{
                    progressDialog.dismiss();
                    MessageUtil.showToast("资源校验码有误");
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                progressDialog.dismiss();
                MessageUtil.showToast("图片上传出错");
            }
        });

    }

    private void publishFeed(List<String> imgUrlList, final String content, final SweetAlertDialog progressDialog) {
        UserCodeApi.publishFeed(imgUrlList, content, new UserCodeApi.ResultCallback<UserCodeJsonBean>(){
            @Override
            public void onSuccess(UserCodeJsonBean userCodeJsonBean) {

                // On code 1, the server's feed object is completed locally with the typed text,
                // the session user's id, name and avatar, a "刚刚" time, and zero comment, like and
                // scan counts.
                if(userCodeJsonBean.getCode()==1){
                    MessageUtil.showToast("发表成功");

                    final Feed newFeed = userCodeJsonBean.getData().getFeed();
                    newFeed.setContent(content);
                    MessageUtil.showToast("提交成功");

                    // The result intent carries only page indices 2 and 0; the feed itself is
                    // handed over through ObjectCache under "pager_new_obj".
                    final Intent data = new Intent();
                    setResult(RESULT_OK, data);
                    data.putExtra("page1_index", 2);
                    data.putExtra("page2_index", 0);
                    newFeed.setPost_uid(UserSession.getUserId());
                    newFeed.setUsername(UserSession.getUsername());
                    newFeed.setAvatar_url(UserSession.getAvatarUrl());
                    newFeed.setCreate_time("刚刚");
                    newFeed.setCommentCount(0);
                    newFeed.setLikeCount(0);
                    newFeed.setScanCount(0);

                    ObjectCache.put("pager_new_obj", newFeed);

                    finish();
                    onFinally();
                }else{
                    MessageUtil.showToast("网络异常");
                }
                // Dismissed on both branches; on success this runs after finish() has already been
                // requested.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                progressDialog.dismiss();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        inputHelper.release();
    }


}
