package com.valvivio.video.activity.list;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.miteto.R;
import com.valvivio.video.base.BaseActivity;

/**
 * Switches the live-start notices on or off. The flag ("extra_key_is_live_push") always goes back
 * to the settings screen, which uploads it.
 */
public class LiveMessageSetListActivity extends BaseActivity {

    private boolean isLivePush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_message_set);
        isLivePush = getIntent().getBooleanExtra("extra_key_is_live_push", true);
        CompoundButton livePushSwitch = (CompoundButton) findViewById(R.id.live_push_switch);
        livePushSwitch.setChecked(isLivePush);
        livePushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isLivePush = isChecked;
            }
        });
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("extra_key_is_live_push", isLivePush);
        setResult(RESULT_OK, data);
        super.finish();
    }
}
