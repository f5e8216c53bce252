package com.valvivio.video.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.base.BaseActivity;

/**
 * Explains the guard (paid patron) levels and what each one gives.
 */
public class GuardLevelIntroActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        setTitle(R.string.guard_level_intro_title);
        ((TextView) findViewById(R.id.text_content)).setText(R.string.guard_level_intro_content);
    }
}
