package com.valvivio.video.activity_new.base;

import android.content.Intent;
import android.os.Bundle;

import com.valvivio.video.activity.HomeTabActivity;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.ReplyEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A screen built from its layout id with ButterKnife-injected views: handleIntent, the layout,
 * initViews, initListeners, initData, then loadData.
 */
public abstract class BaseInjectActivity extends BaseActivity {
    /** Started from a shared link (extra "extra_is_share"): going back restarts the home page. */
    protected boolean mFromSharePage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        if (isFinishing()) {
            return;
        }
        setContentView(getLayoutId());
        initViews();
        initListeners();
        initData();
        loadData();
        onPostCreate();
    }

    @Override
    protected boolean allowButterKnife() {
        return true;
    }

    protected abstract int getLayoutId();

    protected void handleIntent(Intent intent) {
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    /** Called once everything of onCreate is done. */
    protected void onPostCreate() {
    }

    protected void initCommon() {
        mFromSharePage = getIntent().getBooleanExtra("extra_is_share", false);
    }

    /** Registers for EventBus messages; unregistered in onDestroy. */
    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /** Drops each reply whose id came earlier in the list; the first of each id stays. */
    protected void removeDuplicateData(List<ReplyEntity> replies) {
        Set<Integer> ids = new HashSet<>();
        Iterator<ReplyEntity> iterator = replies.iterator();
        while (iterator.hasNext()) {
            if (!ids.add(iterator.next().getId())) {
                iterator.remove();
            }
        }
    }

    protected void reStartHomepage() {
        Intent intent = new Intent(this, HomeTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
