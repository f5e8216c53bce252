package com.valvivio.video.base;

public abstract class AbstractListActivity extends BaseActivity {
}
