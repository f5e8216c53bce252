/*
 * Wires the fragment's views and click handlers to the layout. The constructor looks up each
 * required view by id, stores it in the fragment's fields, and sends clicks on the follow button,
 * the change button and the start-matching button to the fragment's onClick. unbind reverses this:
 * it nulls the fields and detaches the listeners, and it may run only once.
 */
package com.valvivio.video.activity_new.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miteto.R;
import com.valvivio.video.activity_new.base.BaseRefreshListFragment_ViewBinding;

public class NewPrivateChatFragmet_ViewBinding extends BaseRefreshListFragment_ViewBinding {
    /**
     * Non-null from construction until unbind; null marks the binding as already cleared.
     */
    private NewPrivateChatFragmet host;

    /**
     * The clickable views are kept here so that unbind can remove their listeners after the
     * fragment's fields are nulled.
     */
    private View attentionBtnAddView;
    private View attentionChangeView;
    private View startMatchingView;

    /**
     * The lookup fails with the given description when the layout has no view with that id, so
     * every one of these ids must exist in the fragment layout. DebouncingOnClickListener drops
     * clicks that come too soon after a previous one.
     */
    @UiThread
    public NewPrivateChatFragmet_ViewBinding(final NewPrivateChatFragmet host, View source) {
        super(host, source);
        this.host = host;

        host.attentionList = Utils.findRequiredViewAsType(source, R.id.attention_list, "field 'attentionList'", GridView.class);
        host.attentionNoMore = Utils.findRequiredViewAsType(source, R.id.attention_no_more, "field 'attentionNoMore'", ImageView.class);

        View attentionBtnAddView = Utils.findRequiredView(source, R.id.attention_btn_add, "field 'attentionBtnAdd' and method 'onClick'");
        host.attentionBtnAdd = Utils.castView(attentionBtnAddView, R.id.attention_btn_add, "field 'attentionBtnAdd'", TextView.class);
        this.attentionBtnAddView = attentionBtnAddView;
        attentionBtnAddView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                host.onClick(view);
            }
        });

        host.mMatchLayout = Utils.findRequiredViewAsType(source, R.id.fl_match_group, "field 'mMatchLayout'", FrameLayout.class);
        host.mViewAttention = Utils.findRequiredView(source, R.id.view_attention, "field 'mViewAttention'");

        View attentionChangeView = Utils.findRequiredView(source, R.id.attention_change, "field 'attentionChange' and method 'onClick'");
        host.attentionChange = Utils.castView(attentionChangeView,R.id.attention_change,"field 'attentionChange'",ImageView.class);
        this.attentionChangeView = attentionChangeView;
        attentionChangeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                host.onClick(view);
            }
        });

        // The start-matching button has no field in the fragment; only its click is bound.
        View startMatchingView = Utils.findRequiredView(source, R.id.btn_start_matching, "method 'onClick'");
        this.startMatchingView = startMatchingView;
        startMatchingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                host.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        NewPrivateChatFragmet host = this.host;
        if (host == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.host = null;

        host.attentionList = null;
        host.attentionNoMore = null;
        host.attentionBtnAdd = null;
        host.mMatchLayout = null;
        host.mViewAttention = null;
        host.attentionChange = null;

        attentionBtnAddView.setOnClickListener(null);
        this.attentionBtnAddView = null;

        attentionChangeView.setOnClickListener(null);
        this.attentionChangeView = null;

        startMatchingView.setOnClickListener(null);
        this.startMatchingView = null;

        super.unbind();
    }
}
