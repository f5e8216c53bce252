package com.valvivio.video.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.base.BaseActivity;

/**
 * Shows the copyright notice.
 */
public class CopyrightActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        setTitle(R.string.about_copyright);
        ((TextView) findViewById(R.id.text_content)).setText(R.string.copyright_content);
    }
}
