/*
 * Shows one image full screen, taken from the path passed in the starting Intent under KEY_PATH,
 * with a back icon that closes the screen. getIntentExtra stores the path in mPath, and onCreate
 * hands it to Glide, which shows a placeholder drawable until the image arrives.
 */
package com.valvivio.video.chat_new.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.miteto.R;
import com.valvivio.video.base.BaseActivity;

/**
 * 图片的显示界面
 */

public class ChatDisplayImageActivity extends BaseActivity{
    public static final String KEY_PATH = "key_path";
    @BindView(R.id.status_view)
    View mStatusView;
    @BindView(R.id.iv_content)
    ImageView mIvContent;

    private String mPath = "";

    @Override
    protected boolean allowButterKnife() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_display_image_layout);
        setStatusHeight(mStatusView);

        // Relies on getIntentExtra having filled mPath by this point; a missing extra gives null
        // and an empty one gives "", and both skip loading, so the view keeps its layout content.
        if (!TextUtils.isEmpty(mPath)) {
            Glide.with(this)
                    .load(mPath)
                    .placeholder(R.drawable.somebody)
                    .into(mIvContent);
        }
    }

    @Override
    protected void getIntentExtra() {
        super.getIntentExtra();
        mPath = getIntent().getStringExtra(KEY_PATH);
    }

    @OnClick({R.id.icon_back})
    @Override
    public void onViewClick(View v) {
        int id = v.getId();
        // Only the back icon is routed here by the click binding.
        if (R.id.icon_back == id) {
            finish();
        }
    }
}
