/*
 * Callback a FlowTagLayout invokes when one of its tag views is clicked, after any selection
 * change; position is the adapter index of that tag.
 */
package com.calnelia.accostlearn.util.listener;

import android.view.View;

import com.calnelia.accostlearn.view.FlowTagLayout;

/**
 * FlowTagLayout 的标签点击
 */
public interface TagClickListener {
    void onTagClick(FlowTagLayout parent, View view, int position);
}
