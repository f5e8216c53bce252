package com.valvivio.video.activity.list;

import android.os.Bundle;

import com.miteto.R;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.fragment.version_new.PrivateChatFragment;

/**
 * The full list of anchors open for one-to-one calls, shown by PrivateChatFragment on a page of
 * its own.
 */
public class PrivateChatListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_fragment);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.addview, new PrivateChatFragment()).commit();
        }
    }
}
