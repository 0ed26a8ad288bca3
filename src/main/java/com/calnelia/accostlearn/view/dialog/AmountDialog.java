/*
 * A title-less dialog that edits a whole-number amount with minus and plus buttons and reports the
 * result to an AmountListener. onCreate sets the layout and binds the controls. onClick routes the
 * four button ids to adjustAmount, confirm or cancelAmount. show then stretches the window to full
 * width. Neither submit nor cancel dismisses the dialog in this class; confirm and cancelAmount
 * only call the listener set through setListener.
 */
package com.calnelia.accostlearn.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.util.DisplayUtils;
import com.calnelia.accostlearn.util.MessageUtil;

/**
 * 自定义Dialog
 *
 */
public class AmountDialog extends Dialog implements View.OnClickListener {

    public AmountDialog(Context context) {
        super(context);
    }

    private LinearLayout choiceNumLayout;

    private EditText amountEdit;

    private TextView noticeView;

    /**
     * 绑定控件
     */
    private void bindViews() {

        choiceNumLayout = findViewById(R.id.choice_num_ll);
        amountEdit = findViewById(R.id.etAmount);
        findViewById(R.id.btnDecrease).setOnClickListener(this);
        findViewById(R.id.btnIncrease).setOnClickListener(this);
        noticeView = findViewById(R.id.notice_tv);
        findViewById(R.id.submit_tv).setOnClickListener(this);
        findViewById(R.id.cancel_tv).setOnClickListener(this);
    }

    /**
     * 调整金额
     */
    private void adjustAmount(int adjust) {
        String amountStr = amountEdit.getText().toString();
        // An empty field becomes "0" and the button's step is not applied, so the first press of
        // either button on a blank field shows 0.
        if (TextUtils.isEmpty(amountStr)) {
            amountEdit.setText("0");
        } else {
            Integer costAmount = Integer.parseInt(amountStr);
            if (adjust < 0) {
                // Decrease applies only while the value is above zero, so "1" becomes "0" and "0"
                // stays "0". Increase adds one, so "5" becomes "6".
                if (costAmount > 0)
                    amountEdit.setText(Integer.toString(costAmount + adjust));
            } else if(adjust > 0) {
                amountEdit.setText(Integer.toString(costAmount + adjust));
            }
        }
    }

    /**
     * 确定金额
     */
    private AmountDialog confirm() {
        if (listener != null) {
            String amountStr = amountEdit.getText().toString();
            // The amount stays 0 when the field is empty or unparsable, and onConfirm still runs.
            // For example, "abc" shows the toast and then reports 0. The text is parsed as a long
            // here, while adjustAmount parses it as an int.
            long amount = 0L;
            try {
                if (!TextUtils.isEmpty(amountStr)) {
                    amount = Long.parseLong(amountStr);
                }
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
                MessageUtil.showToast("输入的格式有误");
            }

            listener.onConfirm(amount);
        }
        return this;
    }

    /**
     * Reports cancellation only when a listener is set; it returns this, like confirm.
     */
    private AmountDialog cancelAmount() {
        if (listener != null)
            listener.onCancel();
        return this;
    }

    public interface AmountListener {
        /**
         * 确定
         * @param amount 金额
         */
        void onConfirm(long amount);

        void onCancel();
    }

    /**
     * While this is null, submit and cancel do nothing.
     */
    AmountListener listener;

    public AmountDialog setListener(AmountListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Maps each bound control id to its action; ids not bound in bindViews fall through to
        // default.
        switch (v.getId()) {
            case R.id.btnDecrease:
                adjustAmount(-1);
                break;

            case R.id.btnIncrease:
                adjustAmount(1);
                break;

            case R.id.submit_tv:
                confirm();
                break;

            case R.id.cancel_tv:
                cancelAmount();
                break;

            default:
                break;
        }

    }

    /**
     * The no-title request comes before setContentView, because Android rejects window feature
     * requests once content has been added. bindViews runs after setContentView so that
     * findViewById can locate the controls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去掉Dialog的标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_buy_dialog);
        //触摸外面，退出
        this.setCanceledOnTouchOutside(true);

        //绑定控件
        bindViews();
    }

    @Override
    public void show() {
        // super.show() runs first, and only then are the window's parameters changed and applied.
        // The decor view gets 10dp padding on the left, top and right, and none at the bottom.
        super.show();
        //自定义试图样式
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER_VERTICAL;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(DisplayUtils.dp2px(10.0F), DisplayUtils.dp2px(10.0F), DisplayUtils.dp2px(10.0F), 0);
        getWindow().setAttributes(params);
    }
}
