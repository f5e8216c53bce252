/*
 * Binds the three widgets of a GuardImageAdapterItem.ViewHolder from a row view by resource id and
 * clears them again. The constructor looks up each view with findRequiredViewAsType, which fails
 * if the id is absent or the view has another type. unbind nulls the stored target and every bound
 * field.
 */
package com.valvivio.video.activity_new.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miteto.R;

public class GuardImageAdapterItem$ViewHolder_ViewBinding implements Unbinder {
    private GuardImageAdapterItem.ViewHolder target;

    @UiThread
    public GuardImageAdapterItem$ViewHolder_ViewBinding(GuardImageAdapterItem.ViewHolder target, View source) {
        this.target = target;

        target.ivGuardImage = Utils.findRequiredViewAsType(source, R.id.iv_guard_image, "field 'ivGuardImage'", ImageView.class);
        target.guardShowLevel = Utils.findRequiredViewAsType(source, R.id.guard_show_level, "field 'guardShowLevel'", TextView.class);
        target.tvGet = Utils.findRequiredViewAsType(source, R.id.tv_get, "field 'tvGet'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GuardImageAdapterItem.ViewHolder target = this.target;
        // The target is nulled before the fields, so a second unbind finds null here and throws
        // instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivGuardImage = null;
        target.guardShowLevel = null;
        target.tvGet = null;
    }
}
