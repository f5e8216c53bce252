package com.valvivio.video.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.miteto.R;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.solo.PersonalImageEntity;

/**
 * Shows one personal image of a user (EXTRA_IMAGE, with the owner in EXTRA_USER_NAME) full
 * screen, or plays it when it is a video. A trend's video comes as "video_url" with
 * "key_is_trends".
 */
public class DisplayPersonalImageActivity extends BaseActivity {

    public static final String EXTRA_IMAGE = "extra_personal_image";
    public static final String EXTRA_USER_NAME = "extra_user_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_personal_image);
        ImageView imageView = (ImageView) findViewById(R.id.personal_image_iv);
        VideoView videoView = (VideoView) findViewById(R.id.personal_video_view);
        String videoUrl = getIntent().getStringExtra("video_url");
        PersonalImageEntity image = (PersonalImageEntity) getIntent().getSerializableExtra(EXTRA_IMAGE);
        if (!getIntent().getBooleanExtra("key_is_trends", false) && image != null) {
            videoUrl = image.getPlay_url();
            Glide.with(this).load(image.getCover_thumb()).into(imageView);
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoURI(Uri.parse(videoUrl));
            videoView.start();
        }
        findViewById(R.id.personal_image_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
