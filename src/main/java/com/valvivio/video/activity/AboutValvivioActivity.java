package com.valvivio.video.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.base.BaseActivity;

/**
 * Shows what the app is.
 */
public class AboutValvivioActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        setTitle(R.string.about_app_title);
        ((TextView) findViewById(R.id.text_content)).setText(R.string.about_app_content);
    }
}
