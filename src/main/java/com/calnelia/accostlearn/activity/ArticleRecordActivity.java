/*
 * Screen that turns a returned image into a file path. In onActivityResult, request code 1023
 * resolves the returned Uri through getPathFromUri, request code 1022 uses the photoFile path, and
 * both results go to handlePath.
 */
package com.calnelia.accostlearn.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.base.BaseActivity;

import java.io.File;

public class ArticleRecordActivity extends BaseActivity {
  private static final File cameraDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
  private File photoFile;

  private void handlePath(String path) {
  }

  /**
   * 根据uri获取文件路径
   */
  public String getPathFromUri(Uri uri) {
    String path = null;
    if (uri != null) {
      String scheme = uri.getScheme();
      if (scheme == null) {
        path = uri.getPath();
      } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
        path = uri.getPath();
      } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
        Cursor cursor = getContentResolver().query(uri, new String[] {
            MediaStore.Images.ImageColumns.DATA
        }, null, null, null);
        if (cursor != null) {
          if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            if (columnIndex > -1) {
              path = cursor.getString(columnIndex);
            }
          }
          // The cursor is closed once the row has been read, whether or not a path was found.
          cursor.close();
        }
      }
    }
    return path;
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_article_record;
  }

  @Override protected void initViews() {
    findViewById(R.id.title_bar_left_back).setVisibility(View.VISIBLE);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == RESULT_OK) {
      // Only RESULT_OK is handled. For request code 1023, data is dereferenced without a null
      // check.
      if (requestCode == 1023) {
        Uri uri = data.getData();
        handlePath(getPathFromUri(uri));
        Log.i("ArticleRecordActivity", getPathFromUri(uri));
      } else if (requestCode == 1022) {
        Log.i("ArticleRecordActivity", photoFile.getAbsolutePath());
        handlePath(photoFile.getAbsolutePath());
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // A window feature must be requested before any content is set, so it comes before
    // super.onCreate and setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_article_record);
  }

}
