package com.valvivio.video.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * A user's round avatar. A VIP user (vip above 0) gets a gold ring around it.
 */
public class MyUserPhoto extends RoundedImageView {

    private static final int VIP_RING_COLOR = Color.rgb(0xFF, 0xC8, 0x3D);

    public MyUserPhoto(Context context) {
        this(context, null);
    }

    public MyUserPhoto(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOval(true);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setIsVip(int vip) {
        if (vip > 0) {
            setBorderColor(VIP_RING_COLOR);
            setBorderWidth(2 * getResources().getDisplayMetrics().density);
        } else {
            setBorderWidth(0f);
        }
    }

    /**
     * The round image itself, for click listeners and loaders.
     */
    public ImageView getRoundImageView() {
        return this;
    }
}
