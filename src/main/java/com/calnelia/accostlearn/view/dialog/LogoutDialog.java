/*
 * A title-less dialog with two actions. close_app_tv sends the quit request and then ends the
 * process. logout_tv passes choice 1 to the listener set through setListener and leaves dismissing
 * to the caller.
 */
package com.calnelia.accostlearn.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.service.web.UserCodeApi;

public class LogoutDialog extends Dialog implements View.OnClickListener {

    public LogoutDialog(Context context) {
        super(context);
    }

    /**
     * 绑定控件
     */
    private void bindViews() {

        findViewById(R.id.close_app_tv).setOnClickListener(this);
        findViewById(R.id.logout_tv).setOnClickListener(this);

    }

    /**
     * The logout row reports 1, the only value sent in this class.
     */
    public interface ChoiceListener {
        void onSelected(int choice);
    }

    ChoiceListener listener;

    public LogoutDialog setListener(ChoiceListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 退出登录
     */
    public void logoutUser() {
        // The success callback is empty, so the quit result is ignored.
        UserCodeApi.quit(new UserCodeApi.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_app_tv: {
                // logoutUser only issues quit; System.exit does not wait for its onSuccess.
                logoutUser();
                System.exit(0);
            }
            break;

            case R.id.logout_tv:
                // Without a listener, tapping logout does nothing and the dialog stays open.
                if (listener != null) {
                    listener.onSelected(1);
                }
                break;

            default:
                break;
        }

    }

    /**
     * The no-title request precedes setContentView, as Android requires. bindViews runs after the
     * layout is set so that both rows can be found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去掉Dialog的标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_single_choice_item);
        //触摸外面，退出
        this.setCanceledOnTouchOutside(true);

        //绑定控件
        bindViews();
    }

    @Override
    public void show() {
        super.show();
    }

}
