/*
 * Shows a bottom-sheet dialog for paying for VIP with points (type 1) or gold (type 2). The
 * builder-style setters store the amounts and shift hiddenState, which decides which options
 * appear. setBuilder must run before show, or show does nothing. On show, bindViews fills in the
 * amounts, hides the missing option, tracks which option is tapped and passes selectedType to the
 * listener on submit.
 */
package com.calnelia.accostlearn.page.vip;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.calnelia.accostlearn.R;

import me.shaohui.bottomdialog.BottomDialog;

public class VipPurchaseDialog implements View.OnClickListener {
    BottomDialog dialog;
    private int integrationCount = 0;
    private int goldCount = 0;
    OnTypeSelectListener listener;
    //界面的显示状态，0为都显示，1为只显示积分，-1为只显示金币
    int hiddenState = 0;

    public VipPurchaseDialog setIntegrationCount(int integrationCount) {
        this.integrationCount = integrationCount;
        // Used with setGoldCount: calling both gives 0 and shows both options, only this one gives
        // 1, only setGoldCount gives -1. Calling this twice gives 2, which equals neither 1 nor
        // -1, so both options show.
        hiddenState++;
        return this;
    }

    public VipPurchaseDialog setGoldCount(int goldCount) {
        this.goldCount = goldCount;
        hiddenState--;
        return this;
    }

    public VipPurchaseDialog setListener(OnTypeSelectListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 1 为积分支付
     * 2 为金币支付
     */
    int selectedType = 1;

    public void setBuilder(android.support.v7.app.AppCompatActivity activity) {
        // The fragment manager comes from this activity, and show needs this dialog to exist.
        dialog = BottomDialog.create(activity.getSupportFragmentManager());
    }

    public void show() {
        if (dialog != null) {
            // The view listener runs when the layout is inflated, so the bindings in bindViews
            // apply to each new view.
            dialog.setViewListener(view -> {
                bindViews(view, dialog);
            }).setLayoutRes(R.layout.layout_buy_vip).setDimAmount(0.75f).setCancelOutside(true).show();
        }
    }

    private void bindViews(View view, BottomDialog dialog) {
        view.findViewById(R.id.close_iv).setOnClickListener(view1 -> {
            dialog.dismiss();
        });
        View integrationLl = view.findViewById(R.id.user_integration_ll);
        View goldLl = view.findViewById(R.id.user_gold_ll);
        // Points are shown unless only gold was set (-1).
        if (hiddenState != -1) {
            ((AppCompatTextView) view.findViewById(R.id.integration_num_actv)).setText(integrationCount + "积分");
            integrationLl.setOnClickListener(view1 -> {
                // The tapped option gets the focus background and the other one the plain
                // background, so the highlight follows selectedType.
                integrationLl.setBackgroundResource(R.drawable.bg_btn_focus_my_focus);
                goldLl.setBackgroundResource(R.drawable.bg_btn_focus_each_other);
                selectedType = 1;
            });
        } else {
            view.findViewById(R.id.integration_ll).setVisibility(View.GONE);
        }
        // Gold is shown unless only points were set (1).
        if (hiddenState != 1) {
            ((AppCompatTextView) view.findViewById(R.id.gold_num_actv)).setText(goldCount + "金币");
            goldLl.setOnClickListener(view1 -> {
                goldLl.setBackgroundResource(R.drawable.bg_btn_focus_my_focus);
                integrationLl.setBackgroundResource(R.drawable.bg_btn_focus_each_other);
                selectedType = 2;
            });
            // With points hidden, the default of 1 would name a hidden option, so gold is selected
            // and highlighted before any tap.
            if (hiddenState == -1) {//默认金币支付
                selectedType = 2;
                goldLl.setBackgroundResource(R.drawable.bg_btn_focus_my_focus);
                integrationLl.setBackgroundResource(R.drawable.bg_btn_focus_each_other);
            }
        } else {
            view.findViewById(R.id.gold_ll).setVisibility(View.GONE);
        }
        // Submit only reports the choice and leaves the dialog open; the caller closes it with
        // dismiss.
        view.findViewById(R.id.submit_wwb).setOnClickListener(view1 -> {
            if (listener != null) {
                listener.onTypeSelected(selectedType);
            }
        });
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface OnTypeSelectListener {
        void onTypeSelected(int payType);
    }
}
