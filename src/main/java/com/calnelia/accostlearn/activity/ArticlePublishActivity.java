/*
 * Lets the user write a titled article of text and images in a rich text editor and publish it.
 * Publishing runs in a fixed order: submitArticle checks the input and shows the shared progress
 * dialog, uploadImages sends the editor's local image paths to ResourceSignService, then
 * publishArticle builds HTML in which the returned URLs replace those images by position and sends
 * it with articleId through UserCodeApi. Photos come from PhotoPicker; onActivityResult hands them
 * to insertPhotos, which compresses them off the main thread and inserts them on it. The same
 * progress dialog is shown by submitArticle and insertPhotos and is dismissed in their callbacks.
 */
package com.calnelia.accostlearn.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.OnClick;

import com.brinoria.xrichtext.RichTextEditor;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.bean.Article;
import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.service.web.ResourceSignService;
import com.calnelia.accostlearn.service.web.UserCodeApi;
import com.calnelia.accostlearn.util.HtmlParseUtil;
import com.calnelia.accostlearn.util.ImageUtil;
import com.calnelia.accostlearn.util.KeyboardUtil;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ScreenUtil;
import com.calnelia.accostlearn.util.StorageUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import me.iwf.photopicker.PhotoPicker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * description: 发表笔记页面
 */
public class ArticlePublishActivity extends BaseActivity {
  private EditText titleEditText;
  private RichTextEditor contentEditor;
  private ProgressDialog progressDialog;
  private String notebookName;
  private String createDate;
  /**
   * Set once in initEditor from ScreenUtil.
   */
  private int screenWidth, screenHeight;
  /**
   * Read from the "flag" intent extra in initEditor, defaulting to 0; any value other than 1 sets
   * up a new note.
   */
  private int flag;
  /**
   * Holds the HTML rebuilt with local paths on the last image click.
   */
  private String htmlContent;
  /**
   * Sent with the publish request; taken from the "id" extra, so it is 0 when the extra is absent.
   */
  int articleId;

  /**
   * Called only after the upload reports code 1, with publishUrl being the public URLs in the same
   * order as the editor's images. On code 1 the returned article gets the title and the editor's
   * local image paths, a toast is shown and the activity finishes; any other code only shows a
   * failure toast. Either way the dialog shown by submitArticle is dismissed at the end.
   */
  private void publishArticle(final List<String> publishUrl) {
    String html = buildHtml(publishUrl);
    final String title = titleEditText.getText().toString();
    UserCodeApi.publishArticle(title, html, articleId, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
      @Override public void onSuccess(UserCodeJsonBean data) {
        if (data.getCode() == 1) {
          Article article = data.getData().getArticle();
          article.setTitle(title);
          List<String> imgUrls = new ArrayList<>();
          List<RichTextEditor.EditData> editData = contentEditor.buildEditData();
          StringBuffer articleContent = new StringBuffer();
          for (RichTextEditor.EditData itemData : editData) {
            if (itemData.imagePath != null) {
              imgUrls.add(itemData.imagePath);
            }
          }
          article.setImageUrl(imgUrls);
          MessageUtil.showToast("发表成功");
          finish();
        } else {
          MessageUtil.showToast("发表失败");
        }
        progressDialog.dismiss();
      }
    });
  }

  private void saveDraft(boolean autoSave) {
    String title = titleEditText.getText().toString();
  }

  /**
   * initEditor runs first so that progressDialog, titleEditText and contentEditor are assigned
   * before any click or result can use them.
   */
  @Override protected void initViews() {
    initEditor();
    findViewById(R.id.title_bar_left_back).setVisibility(View.VISIBLE);
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      String title = bundle.getString("title");
      articleId = bundle.getInt("id");
      TextView tvTitle = findViewById(R.id.tv_title);
      tvTitle.setText(title);
    }
  }

  /**
   * Text items are appended as they are and images become <img> tags. When uploadedUrls is
   * non-empty, the k-th image takes uploadedUrls.get(k), so uploadedUrls needs at least as many
   * entries as there are images. Example: [text "a", img p1, img p2] with [u1, u2] gives
   * a<img src="u1"/><img src="u2"/>. Null or empty uploadedUrls keeps the local paths.
   */
  private String buildHtml(List<String> uploadedUrls) {
    List<RichTextEditor.EditData> editData = contentEditor.buildEditData();
    StringBuffer articleContent = new StringBuffer();
    String imgUrl;
    int k = 0;
    for (int i = 0, length = editData.size(); i < length; i++) {
      RichTextEditor.EditData itemData = editData.get(i);
      if (itemData.inputStr != null) {
        articleContent.append(itemData.inputStr);
      } else if (itemData.imagePath != null) {
        // uploaded urls replace the local image paths in order
        if (!ScreenUtil.isListEmpty(uploadedUrls)) {
          imgUrl = uploadedUrls.get(k);
          k++;
        } else {
          imgUrl = itemData.imagePath;
        }
        articleContent.append("<img src=\"").append(imgUrl).append("\"/>");
      }
    }
    return articleContent.toString();
  }

  private void insertPhotos(final Intent data) {
    progressDialog.show();
    progressDialog.setMessage("正在插入图片。。。");

    // Each compressed path is emitted separately, so onNext inserts the images into the editor one
    // by one in the order ImageUtil returns them.
    Observable.create(new ObservableOnSubscribe<String>() {
      @Override public void subscribe(ObservableEmitter<String> e) {
        // KEY_SELECTED_PHOTOS is the result key of the photo picker started with its REQUEST_CODE.
        List<String> filePathList = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        List<String> compressFiles = ImageUtil.compressImages(filePathList);
        // Measuring with unspecified specs gives getMeasuredWidth a value, which onNext uses as
        // the width of each inserted image.
        contentEditor.measure(0, 0);
        for (String imagePath : compressFiles) {
          e.onNext(imagePath);
        }
        e.onComplete();
      }
    }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
      @Override public void onSubscribe(Disposable d) {
      }

      @Override public void onNext(String imagePath) {
        contentEditor.insertImage(imagePath, contentEditor.getMeasuredWidth());
      }

      // RxJava calls only one of onError or onComplete per subscription, so each of them has to
      // close the dialog opened at the start of insertPhotos.
      @Override public void onError(Throwable e) {
        //这里放回进度框
        if (progressDialog != null && progressDialog.isShowing()) {
          progressDialog.dismiss();
        }
        MessageUtil.showToast("图片插入失败:" + e.getMessage());
      }

      @Override public void onComplete() {
        //这里放回进度框
        if (progressDialog != null && progressDialog.isShowing()) {
          progressDialog.dismiss();
        }
        MessageUtil.showToast("图片插入成功");
      }
    });
  }

  private void initEditor() {
    screenWidth = ScreenUtil.getScreenWidth(this);
    screenHeight = ScreenUtil.getScreenHeight(this);

    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage("正在插入图片...");
    progressDialog.setCanceledOnTouchOutside(false);

    titleEditText = findViewById(R.id.et_new_title);
    contentEditor = findViewById(R.id.et_new_content);
    // Deleting an image from the editor also deletes its file from storage, and a toast appears
    // only when that delete succeeds.
    contentEditor.setOnRtImageDeleteListener(new RichTextEditor.OnRtImageDeleteListener() {
      @Override public void onRtImageDelete(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
          if (StorageUtil.deleteFile(imagePath)) {
            MessageUtil.showToast("删除成功：" + imagePath);
          }
        }
      }
    });
    contentEditor.setOnRtImageClickListener(new RichTextEditor.OnRtImageClickListener() {
      @Override public void onRtImageClick(String imagePath) {
        // buildHtml(null) keeps local paths, so the clicked path can be found in the parsed src
        // list: with images p1 and p2, clicking p2 gives index 1.
        htmlContent = buildHtml(null);
        if (!TextUtils.isEmpty(htmlContent)) {
          List<String> imageList = HtmlParseUtil.getImageSrcList(htmlContent, true);
          if (!TextUtils.isEmpty(imagePath)) {
            MessageUtil.showToast("点击图片：" + imageList.indexOf(imagePath) + "：" + imagePath);
          }
        }
      }
    });
    findViewById(R.id.title_right_main_iv).setVisibility(View.GONE);
    findViewById(R.id.title_bar_publish).setVisibility(View.VISIBLE);
    findViewById(R.id.title_bar_photo).setVisibility(View.VISIBLE);
    KeyboardUtil.requestKeyboard(this, titleEditText);

    flag = getIntent().getIntExtra("flag", 0);
    // For a new note, a null or all-notes notebook name falls back to the default notebook, and
    // createDate is set to the current time.
    if (flag != 1) {
      setTitle("新建笔记");
      if (notebookName == null || "全部笔记".equals(notebookName)) {
        notebookName = "默认笔记";
      }
      createDate = ScreenUtil.formatDate(new Date());
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK with non-null data is handled. Request code 1 is accepted but does nothing,
    // and PhotoPicker.REQUEST_CODE matches the start call in openPhotoPicker.
    if (resultCode == RESULT_OK && data != null) {
      switch (requestCode) {
        case 1:
          break;
        case PhotoPicker.REQUEST_CODE:
          insertPhotos(data);
          break;
      }
    }
  }

  /**
   * super.onBackPressed is not called, so the default back handling does not finish the activity.
   */
  @Override public void onBackPressed() {
    handleBack();
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_article_publish;
  }

  private void submitArticle() {
    // Checks run in order, and the dialog is shown only after both pass. An empty edit-data list
    // means the editor has no items at all.
    if (TextUtils.isEmpty(titleEditText.getText().toString())) {
      MessageUtil.showToast("标题不能为空");
      return;
    }
    if (ScreenUtil.isListEmpty(contentEditor.buildEditData())) {
      MessageUtil.showToast("内容不能为空");
      return;
    }
    progressDialog.show();
    progressDialog.setMessage("正在努力发表中。。。");
    uploadImages();
  }

  private void uploadImages() {
    // Image paths are gathered in editor order. buildHtml assigns the returned img_url_list by
    // position, so that list must come back in the same order and with at least as many entries.
    List<RichTextEditor.EditData> datas = contentEditor.buildEditData();
    List<String> imageUrls = new ArrayList<>();
    for (RichTextEditor.EditData itemData : datas) {
      if (itemData.imagePath != null) {
        imageUrls.add(itemData.imagePath);
      }
    }
    ResourceSignService.uploadImages(imageUrls, new ResourceSignService.ResultCallback() {
      @Override public void onSuccess(UserCodeJsonBean data) {
        if (data.getCode() == 1) {
          List<String> publicUrls = data.getData().getImg_url_list();
          publishArticle(publicUrls);
        } else {
          MessageUtil.showToast(data.getMessage());
          progressDialog.dismiss();
        }
      }
    });
  }

  private void openPhotoPicker() {
    // Allows up to 6 photos, with camera, GIFs and preview. The result comes back to
    // onActivityResult under PhotoPicker.REQUEST_CODE.
    PhotoPicker.builder().setPhotoCount(6)
        .setShowCamera(true)
        .setShowGif(true)
        .setPreviewEnabled(true)
        .start(this, PhotoPicker.REQUEST_CODE);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.title_right_main_iv:
        KeyboardUtil.hideKeyboard(ArticlePublishActivity.this);
        openPhotoPicker();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  private void handleBack() {
  }

  @Override protected void onResume() {
    super.onResume();
  }

  @Override protected void onStop() {
    super.onStop();
    // Saves a draft only when ScreenUtil reports the app in the background or the screen off, not
    // when another screen of the app covers this one.
    if (ScreenUtil.isAppInBackground(getApplicationContext()) || ScreenUtil.isScreenOff(getApplicationContext())) {
      saveDraft(true);
    }
  }

  /**
   * The generated ArticlePublishActivity_ViewBinding attaches these three ids to this method.
   */
  @OnClick({
      R.id.title_bar_publish, R.id.title_bar_photo, R.id.title_bar_left_back
  }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.title_bar_publish:
        submitArticle();
        break;
      case R.id.title_bar_photo:
        KeyboardUtil.hideKeyboard(ArticlePublishActivity.this);
        openPhotoPicker();
        break;
      case R.id.title_bar_left_back:
        finish();
        break;
    }
  }
}
