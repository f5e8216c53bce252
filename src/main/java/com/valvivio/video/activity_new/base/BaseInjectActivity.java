package com.valvivio.video.activity_new.base;

import android.content.Intent;
import android.os.Bundle;

import com.valvivio.video.activity.HomeTabActivity;
import com.valvivio.video.base.BaseActivity;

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

    protected void reStartHomepage() {
        Intent intent = new Intent(this, HomeTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
