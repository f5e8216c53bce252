package com.valvivio.video.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.miteto.R;
import com.valvivio.video.base.BaseActivity;

/**
 * Shows the image at "remoteImageUrl" full screen; a tap closes it.
 */
public class ShowBigImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_personal_image);
        ImageView imageView = (ImageView) findViewById(R.id.personal_image_iv);
        Glide.with(this).load(getIntent().getStringExtra("remoteImageUrl")).into(imageView);
        findViewById(R.id.personal_image_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
