/*
 * Builds Tools rows from item_tribe_tools through an anonymous holder made in OnCreateViewHolder.
 */
package com.calnelia.accostlearn.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.bean.Tools;

/**
 * 我的工具列表（磁力搜索）。
 */
public class ToolsAdapter extends RecyclerArrayAdapter<Tools> {

    public ToolsAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row shows the same fixed label because setData ignores the Tools item it receives;
        // only the number of rows follows the adapter's data.
        return new BaseViewHolder<Tools>(parent, R.layout.item_tribe_tools) {
            @Override
            public void setData(Tools data) {
                ((TextView) $(R.id.tribe_tools_tv)).setText("磁力搜索");
            }
        };
    }
}
