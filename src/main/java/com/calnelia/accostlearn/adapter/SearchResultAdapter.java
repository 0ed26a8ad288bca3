/*
 * Lists magnet search results. Each row shows name, formatted size and count, and its copy button
 * puts that row's magnet link on the clipboard and confirms with a toast.
 */
package com.calnelia.accostlearn.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.bean.Magnet;
import com.calnelia.accostlearn.util.AppHelper;
import com.calnelia.accostlearn.util.MessageUtil;

/**
 * 磁力搜索结果列表，点"复制链接"把磁力链接放进剪贴板。
 */
public class SearchResultAdapter extends RecyclerArrayAdapter<Magnet> {

    public SearchResultAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new MagnetHolder(parent);
    }

    static class MagnetHolder extends BaseViewHolder<Magnet> {
        /**
         * Looked up once per holder from item_magnet and reused on every bind.
         */
        private TextView nameText, sizeText, countText, copyText;

        MagnetHolder(ViewGroup parent) {
            super(parent, R.layout.item_magnet);
            nameText = $(R.id.magnet_name_tv);
            sizeText = $(R.id.magnet_size_tv);
            countText = $(R.id.magnet_count_tv);
            copyText = $(R.id.magnet_copy_tv);
        }

        @Override
        public void setData(final Magnet data) {
            nameText.setText(data.getName());
            sizeText.setText(data.getFormatSize());
            countText.setText(data.getCount());
            // The listener captures this bind's item and each rebind replaces it, so a recycled
            // row copies the link it now shows.
            copyText.setOnClickListener(v -> {
                AppHelper.copyToClipboard(data.getMagnet());
                MessageUtil.showToast("复制成功");
            });
        }
    }
}
