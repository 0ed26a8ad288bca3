/*
 * Lists integration activities with one holder type that fills title, description and a completion
 * label from each item.
 */
package com.calnelia.accostlearn.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.bean.UserIntegrationActivity;

/**
 * 签到页的积分活动列表。
 */
public class CheckInActivityAdapter extends RecyclerArrayAdapter<UserIntegrationActivity> {

    public CheckInActivityAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActivityHolder(parent);
    }

    static class ActivityHolder extends BaseViewHolder<UserIntegrationActivity> {
        private TextView titleText, descText, executeText;

        ActivityHolder(ViewGroup parent) {
            // Reuses the item_mall_product layout, which must contain task_tv, desc_tv and
            // execute_tv.
            super(parent, R.layout.item_mall_product);
            titleText = $(R.id.task_tv);
            descText = $(R.id.desc_tv);
            executeText = $(R.id.execute_tv);
        }

        @Override
        public void setData(UserIntegrationActivity data) {
            titleText.setText(data.getTitle());
            descText.setText(data.getDescription());
            // finish_status is a nullable boxed number and is null-checked before the comparison.
            // Null or 0 shows the to-do label, and any value above 0 shows the done label.
            executeText.setText(data.getFinish_status() != null && data.getFinish_status() > 0 ? "已完成" : "去完成");
        }
    }
}
