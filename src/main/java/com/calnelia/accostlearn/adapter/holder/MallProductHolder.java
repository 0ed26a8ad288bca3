/*
 * Binds a Magnet into item_mall_product. The only behaviour wired up is the execute button: each
 * tap opens a fresh AmountDialog. Cancelling closes it; confirming closes it and toasts the
 * entered amount.
 */
package com.calnelia.accostlearn.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.bean.Magnet;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.view.dialog.AmountDialog;

/**
 * Holder for a mall product item.
 */
public class MallProductHolder extends BaseViewHolder<Magnet> {
    private ImageView avatarImage ;

    private TextView taskTitleText , descText;

    private TextView executeButton;

    public MallProductHolder(ViewGroup parent) {
        super(parent, R.layout.item_mall_product);
        avatarImage = $(R.id.task_civ);
        taskTitleText = $(R.id.task_tv);
        descText = $(R.id.desc_tv);
        executeButton = $(R.id.execute_tv);
    }

    /**
     * The avatar, title and description views are looked up in the constructor but not filled
     * here. The click listener is set anew on every bind.
     */
    @Override
    public void setData(Magnet data) {
        super.setData(data);
        executeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog per tap, captured as final so both callbacks can close it.
                final AmountDialog dialog = new AmountDialog(getContext());
                dialog.setListener(new AmountDialog.AmountListener() {
                    @Override
                    public void onCancel() {
                        dialog.cancel();
                    }

                    @Override
                    public void onConfirm(long amount) {
                        // The dialog is closed first, then the long amount is shown by string
                        // concatenation.
                        dialog.cancel();
                        MessageUtil.showToast("" + amount);
                    }
                }).show();
            }
        });
    }
}
