/*
 * Butter Knife binding for AbstractBaseRvFragment: the constructor finds pull_load_view in the
 * inflated root and assigns it to mPullToLoadView, failing if it is missing or of another type,
 * and unbind sets that field back to null.
 */
package com.valvivio.video.fragment.version_new;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miteto.R;
import com.valvivio.video.view.recycler.PullToLoadView;

public class AbstractBaseRvFragment_ViewBinding implements Unbinder {
  private AbstractBaseRvFragment target;

  @UiThread
  public AbstractBaseRvFragment_ViewBinding(AbstractBaseRvFragment target, View source) {
    this.target = target;

    target.mPullToLoadView = Utils.findRequiredViewAsType(source, R.id.pull_load_view, "field 'mPullToLoadView'", PullToLoadView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbstractBaseRvFragment target = this.target;
    // Bindings can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullToLoadView = null;
  }
}
