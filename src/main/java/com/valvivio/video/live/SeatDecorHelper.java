package com.valvivio.video.live;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valvivio.video.bean.video.SingleSeatInfoEntity;

/**
 * Draws a seat holder's head decoration (the frame around the avatar) over the avatar.
 */
public class SeatDecorHelper {

    public static void showHeadDecor(Activity activity, SingleSeatInfoEntity seat, ImageView decorView) {
        if (seat == null || TextUtils.isEmpty(seat.getHead_decor())) {
            decorView.setVisibility(View.GONE);
            return;
        }
        decorView.setVisibility(View.VISIBLE);
        Glide.with(activity).load(seat.getHead_decor()).into(decorView);
    }
}
