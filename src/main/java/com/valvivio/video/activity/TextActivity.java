package com.valvivio.video.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.base.BaseActivity;

/**
 * Shows a fixed text under the title "extra_title". Type 0 ("extra_type") is the user agreement.
 */
public class TextActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        setTitle(getIntent().getStringExtra("extra_title"));
        TextView textView = (TextView) findViewById(R.id.text_content);
        if (getIntent().getIntExtra("extra_type", 0) == 0) {
            textView.setText(R.string.user_agreement_content);
        }
    }
}
