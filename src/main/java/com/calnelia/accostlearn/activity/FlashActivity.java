/*
 * Splash screen that sets the shared IndexHolder index to 0, starts MainActivity and finishes at
 * once, so Back from the main screen does not return here.
 */
package com.calnelia.accostlearn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.calnelia.accostlearn.core.IndexHolder;

/**
 * 启动页：标记应用已启动（索引不再为-1），打开主页后关闭自己。
 * 不继承BaseActivity，否则索引为-1时会被重定向回这里。
 */
public class FlashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IndexHolder.getInstance().setIndex(0);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
