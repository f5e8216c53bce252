/*
 * Binds VodHighDefinitionFragment's topic strip by id after the base class bindings, failing with
 * the quoted field name if the view is missing or is not a RecyclerView. unbind nulls the strip
 * before unbinding the base class, and a second call throws because target is cleared on the
 * first.
 */
package com.valvivio.video.fragment.version_new;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.miteto.R;

public class VodHighDefinitionFragment_ViewBinding extends AbstractBaseRvFragment_ViewBinding {
    private VodHighDefinitionFragment target;

    @UiThread
    public VodHighDefinitionFragment_ViewBinding(VodHighDefinitionFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_title, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        VodHighDefinitionFragment target = this.target;
        // target is nulled on the first unbind, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;

        super.unbind();
    }
}
