/*
 * Account-security screen with a white-tinted back arrow and a status-bar spacer that is sized
 * when the bar is made transparent. One entry opens ChangePasswordActivity.
 */
package com.calnelia.accostlearn.activity.setting;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.util.AppHelper;

import me.majiajie.pagerbottomtabstrip.internal.Utils;

public class SecurityAccountManagerActivity extends BaseActivity {

    @BindView(R.id.title_bar_left_back)
    ImageView titleLeftBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_security_account;
    }

    @Override
    protected void initViews() {

        // Tints the back arrow drawable white for this screen's title bar.
        Drawable backDrawable = Utils.tinting(getResources().getDrawable(R.drawable.left_back),
                Color.parseColor("#ffffff"));
        titleLeftBar.setImageDrawable(backDrawable);

        // The spacer view is stretched to the status bar height only when the status bar was made
        // transparent, which keeps the title bar content below the bar. The spacer's parent must
        // be a LinearLayout to accept these layout params.
        if (AppHelper.setTransparentStatusBar(this)) {
            View seatView = findViewById(R.id.title_bar_seat);
            // If the layout has no spacer view, nothing is resized.
            if (seatView != null) {
                seatView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        AppHelper.getStatusBarHeight()));
            }
        }
    }

    @OnClick({R.id.asm_change_password_rl, R.id.asm_login_hisotry_tv, R.id.title_bar_left_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.asm_change_password_rl:
                // Opens the password change screen, leaving this screen on the back stack
                // underneath it.
                Intent intent = new Intent(this, ChangePasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.asm_login_hisotry_tv:
                break;
            case R.id.title_bar_left_back:
                finish();
                break;
            default:
                break;
        }
    }
}
