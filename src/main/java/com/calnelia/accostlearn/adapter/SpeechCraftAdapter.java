/*
 * Lists SpeechCraft items with two row kinds. getViewType marks an item whose id is the string
 * "-1" as type -1, and OnCreateViewHolder turns type -1 into a MoreHolder and any other type into
 * a SpeechCraftViewHolder. That holder gets the activity, keyword, titleInfo and canChange stored
 * here, so the two methods must agree on -1.
 */
package com.calnelia.accostlearn.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calnelia.accostlearn.adapter.holder.MoreHolder;
import com.calnelia.accostlearn.adapter.holder.SpeechCraftViewHolder;
import com.calnelia.accostlearn.bean.SpeechCraft;
import com.calnelia.accostlearn.bean.SpeechcraftTitle2;

/**
 * 话术列表。id 为 "-1" 的条目是"更多"标记行。
 */
public class SpeechCraftAdapter extends RecyclerArrayAdapter<SpeechCraft> {
    private Activity activity;
    private String keyword;
    private SpeechcraftTitle2 titleInfo;
    private boolean canChange;
    private SpeechCraftListener speechCraftListener;

    public SpeechCraftAdapter(Activity activity) {
        this(activity, null, false);
    }

    /**
     * The keyword is set after delegating, so on this path titleInfo stays null and canChange
     * stays false.
     */
    public SpeechCraftAdapter(Activity activity, String keyword) {
        this(activity, null, false);
        this.keyword = keyword;
    }

    public SpeechCraftAdapter(Activity activity, SpeechcraftTitle2 titleInfo, boolean canChange) {
        super(activity);
        this.activity = activity;
        this.titleInfo = titleInfo;
        this.canChange = canChange;
    }

    public void setSpeechCraftListener(SpeechCraftListener listener) {
        this.speechCraftListener = listener;
    }

    @Override
    public int getViewType(int position) {
        // Calling equals on the literal means an item with a null id is treated as an ordinary row
        // instead of throwing.
        return "-1".equals(getItem(position).getId()) ? -1 : 0;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1) {
            return new MoreHolder<SpeechCraft>(parent);
        }
        return new SpeechCraftViewHolder(parent, keyword, activity, titleInfo, canChange);
    }

    public interface SpeechCraftListener {
    }

    /** 行点击（无操作） */
    public interface OnItemClickListener extends RecyclerArrayAdapter.OnItemClickListener {
        @Override
        default void onItemClick(int position) {
        }
    }
}
