/*
 * Binds the header, pager and counter views of a HomepagerActivity layout into its fields, then
 * makes the back arrow call the activity's onClick through a debouncing listener. unbind clears
 * every field and that listener so they no longer point at the views. It throws if it is called a
 * second time.
 */
package com.calnelia.accostlearn.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.view.AvatarLayout;

public class HomepagerActivity_ViewBinding<T extends HomepagerActivity> implements Unbinder {
    /**
     * Null after unbind, and unbind checks it to refuse a second call.
     */
    protected T target;

    /**
     * The back arrow view, kept so unbind can remove its listener.
     */
    private View titleBarBackView;

    public HomepagerActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each found view is checked against the class passed with its id, so a missing id or a
        // view of another type fails here; the layout must hold all eleven ids.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vhl_viewpager, "field 'mViewPager'", ViewPager.class);
        target.mTabs = Utils.findRequiredViewAsType(source, R.id.actTabLayout, "field 'mTabs'", TabLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTV'", TextView.class);
        target.ivBackGround = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBackGround'", ImageView.class);
        target.postCountTV = Utils.findRequiredViewAsType(source, R.id.post_count_tv, "field 'postCountTV'", TextView.class);
        target.focusCountTv = Utils.findRequiredViewAsType(source, R.id.focus_count_tv, "field 'focusCountTv'", TextView.class);
        target.fansCountTv = Utils.findRequiredViewAsType(source, R.id.fans_count_tv, "field 'fansCountTv'", TextView.class);
        target.focusBtn = Utils.findRequiredViewAsType(source, R.id.focus_btn, "field 'focusBtn'", Button.class);
        target.avatarLayout = Utils.findRequiredViewAsType(source, R.id.vhl_header, "field 'avatarLayout'", AvatarLayout.class);
        target.nameTV = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTV'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.title_bar_left_back, "method 'onClick'");
        titleBarBackView = view;
        // DebouncingOnClickListener drops a second tap that lands before the first has been
        // handled, so a quick double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Calls onClick, the method that carries @OnClick in the activity.
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy keeps the target reachable for the clearing below after the field has
        // been nulled.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mTabs = null;
        target.mToolbar = null;
        target.titleTV = null;
        target.ivBackGround = null;
        target.postCountTV = null;
        target.focusCountTv = null;
        target.fansCountTv = null;
        target.focusBtn = null;
        target.avatarLayout = null;
        target.nameTV = null;

        // Removing the listener also drops the anonymous class, which holds the activity through
        // the captured target.
        titleBarBackView.setOnClickListener(null);
        titleBarBackView = null;
    }
}
