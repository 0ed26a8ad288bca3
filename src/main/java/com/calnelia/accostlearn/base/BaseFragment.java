/*
 * Base fragment that stores its host activity in a public field, so subclasses can use it without
 * calling getActivity each time.
 */
package com.calnelia.accostlearn.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseFragment extends Fragment {

    public Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the field again once the view exists, because a subclass that overrides
        // onCreateView without calling super skips the assignment above.
        activity = getActivity();
    }

}
