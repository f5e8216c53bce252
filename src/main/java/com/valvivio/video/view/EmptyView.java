package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miteto.R;

/**
 * Placeholder shown instead of a list: a loading spinner, or an icon with a title, a subtitle and
 * an optional button. getEmptyType() tells which state it shows: 1 empty, 2 error, 3 loading,
 * 4 network error (0 while hidden).
 */
public class EmptyView extends LinearLayout {

    public static final int TYPE_HIDDEN = 0;
    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_ERROR = 2;
    public static final int TYPE_LOADING = 3;
    public static final int TYPE_NETWORK_ERROR = 4;

    private ProgressBar progressBar;
    private ImageView iconView;
    private TextView titleView;
    private TextView subTitleView;
    private Button buttonView;
    private int emptyType;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        subTitleView = new TextView(context);
        subTitleView.setGravity(Gravity.CENTER);
        buttonView = new Button(context);
        buttonView.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(subTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(buttonView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        progressBar.setVisibility(GONE);
        iconView.setVisibility(GONE);
        setVisibility(GONE);
    }

    public int getEmptyType() {
        return emptyType;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setSubTitle(String subTitle) {
        subTitleView.setText(subTitle);
    }

    public void setEmptyIcon(int resId) {
        iconView.setImageResource(resId);
        iconView.setVisibility(VISIBLE);
    }

    public void setEmptyInfo(int iconResId, String title) {
        setEmptyIcon(iconResId);
        setTitle(title);
    }

    public void setButton(String text, View.OnClickListener listener) {
        buttonView.setText(text);
        buttonView.setOnClickListener(listener);
        buttonView.setVisibility(VISIBLE);
    }

    public Button getButtonView() {
        return buttonView;
    }

    public TextView getSubTitleTextView() {
        return subTitleView;
    }

    /**
     * Shows the current icon and texts as the empty state.
     */
    public void show() {
        showState(TYPE_EMPTY);
    }

    public void showEmpty() {
        showState(TYPE_EMPTY);
    }

    public void showError() {
        setTitle(getContext().getString(R.string.request_failed));
        showState(TYPE_ERROR);
    }

    public void showNetworkError() {
        setTitle(getContext().getString(R.string.network_error_message));
        showState(TYPE_NETWORK_ERROR);
    }

    public void showLoading() {
        showState(TYPE_LOADING);
    }

    public void hide() {
        emptyType = TYPE_HIDDEN;
        setVisibility(GONE);
    }

    private void showState(int type) {
        emptyType = type;
        boolean loading = type == TYPE_LOADING;
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        iconView.setVisibility(loading || iconView.getDrawable() == null ? GONE : VISIBLE);
        titleView.setVisibility(loading ? GONE : VISIBLE);
        subTitleView.setVisibility(loading || subTitleView.length() == 0 ? GONE : VISIBLE);
        if (loading) {
            buttonView.setVisibility(GONE);
        }
        setVisibility(VISIBLE);
    }
}
