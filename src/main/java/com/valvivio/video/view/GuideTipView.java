/*
 * A tip bubble that can be dismissed, with its background and text taken from XML attributes or
 * set with setContent. Each time it is made VISIBLE, it records controlKey in AppPrefs and starts
 * a 5-second timer that hides it again if the host Activity is not finishing. The close button
 * hides it, tells the listener, and also records the key. The timer is disposed before a new one
 * starts and when the view is detached.
 */
package com.valvivio.video.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.db.AppPrefs;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class GuideTipView extends FrameLayout {

    private String content;
    private String controlKey;
    private Context context;
    private TextView contentText;
    private AppPrefs tipStore;
    private OnCloseListener closeListener;
    private io.reactivex.disposables.Disposable refreshTimer;

    public GuideTipView(@NonNull Context context) {
        this(context, null);
    }

    public GuideTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        tipStore = AppPrefs.getInstance(context);
        LayoutInflater.from(context).inflate(R.layout.layout_guard_tip, this, true);
        contentText = findViewById(R.id.tv_tip);
        ImageView close = findViewById(R.id.iv_close);
        FrameLayout layout = findViewById(R.id.fl_root);
        // Attribute index 0 is the background resource, defaulting to icon_tip_bg; index 1 is the
        // tip text.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GuideTipView);
        if (a != null) {
            int bg = a.getResourceId(0, R.drawable.icon_tip_bg);
            content = a.getString(1);
            layout.setBackgroundResource(bg);
            contentText.setText(content);
            a.recycle();
        }
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GuideTipView.this.setVisibility(GONE);
                if (closeListener != null) {
                    closeListener.onClose();
                }
                // A null or empty key means nothing is stored.
                if (!TextUtils.isEmpty(controlKey)) {
                    tipStore.putBoolean(controlKey, true);
                }
            }
        });
    }

    public void setControlKey(String controlKey) {
        this.controlKey = controlKey;
    }

    public void setOnCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setContent(String content) {
        this.content = content;
        contentText.setText(content);
        invalidate();
    }

    /**
     * Placed on setVisibility so that every path which shows the tip records the key and restarts
     * the timer. Disposing the old timer leaves only one pending hide. The timer runs on the io
     * scheduler and is observed on the main thread so the view is changed on the UI thread. With a
     * context that is not an Activity, the timer fires but the tip stays visible.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (View.VISIBLE == visibility) {
            if (!TextUtils.isEmpty(controlKey)) {
                tipStore.putBoolean(controlKey, true);
            }
            if (refreshTimer != null) {
                refreshTimer.dispose();
            }
            refreshTimer = Observable.timer(5L, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            if (context instanceof Activity) {
                                if (!((Activity) context).isFinishing()) {
                                    GuideTipView.this.setVisibility(GONE);
                                }
                            }
                        }
                    });
        }

    }

    /**
     * Disposing here stops a pending timer from hiding a view that has already been detached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (refreshTimer != null) {
            refreshTimer.dispose();
        }
    }

    public interface OnCloseListener {
        void onClose();
    }
}
