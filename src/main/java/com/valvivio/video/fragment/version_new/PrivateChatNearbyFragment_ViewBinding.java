/*
 * Binds PrivateChatNearbyFragment's views after the base class bindings. It looks up the empty
 * layout and the match group by id, failing with the quoted field description if one is absent,
 * and routes the start-matching button to target.onClick through a debouncing listener. unbind
 * clears these references and the listener before unbinding the base class.
 */
package com.valvivio.video.fragment.version_new;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miteto.R;

public class PrivateChatNearbyFragment_ViewBinding extends AbstractBaseRvFragment_ViewBinding {
    private PrivateChatNearbyFragment target;

    /**
     * Kept so that unbind can detach its click listener.
     */
    private View startMatchingView;

    @UiThread
    public PrivateChatNearbyFragment_ViewBinding(final PrivateChatNearbyFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mSoloNoData = Utils.findRequiredView(source, R.id.chat_empty_layout, "field 'mSoloNoData'");
        target.mMatchLayout = Utils.findRequiredViewAsType(source, R.id.fl_match_group, "field 'mMatchLayout'", FrameLayout.class);
        startMatchingView = Utils.findRequiredView(source, R.id.btn_start_matching, "method 'onClick'");
        // Butter Knife's debouncing listener drops a click that follows another too closely, so a
        // double tap starts only one match request.
        startMatchingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        PrivateChatNearbyFragment target = this.target;
        // target is nulled on the first unbind, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSoloNoData = null;
        target.mMatchLayout = null;

        startMatchingView.setOnClickListener(null);
        startMatchingView = null;

        super.unbind();
    }
}
