/*
 * Hosts the emoji panel in a fragment by building a new ChatEmotionView on every onCreateView and
 * returning its grid, so the panel is created again each time the fragment's view is.
 */
package com.calnelia.accostlearn.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 发布页表情分页里的表情面板
 */
public class ChatEmotionFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new ChatEmotionView(getActivity()).rootView;
    }
}
