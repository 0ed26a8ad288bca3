/*
 * Binds MainActivity's views: the constructor finds the required main_vp view as a LazyViewPager
 * and stores it in mainVP, and unbind clears that field and the target, throwing if called a
 * second time.
 */
package com.calnelia.accostlearn.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnelia.accostlearn.R;

import me.majiajie.pagerbottomtabstrip.LazyViewPager;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mainVP = Utils.findRequiredViewAsType(source, R.id.main_vp, "field 'mainVP'", LazyViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainVP = null;

    this.target = null;
  }
}
