package com.valvivio.video.view.level;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvivio.video.bean.serverparam.HtmlStyleEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.view.gift.animation.AnimatorEndAdapter;

/**
 * Announces a level-up in the room: the notice's text slides in, stays a moment and fades out.
 */
public class LevelNoticeAnimationView extends FrameLayout {

    private static final long SHOW_MILLIS = 3000;

    public LevelNoticeAnimationView(Context context) {
        super(context);
    }

    public LevelNoticeAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(ChatMessageEntity.LevelMessageEntity levelMessage) {
        StringBuilder text = new StringBuilder();
        if (levelMessage.getMsg_html() != null) {
            for (HtmlStyleEntity part : levelMessage.getMsg_html()) {
                text.append(part.getString());
            }
        }
        final TextView noticeText = new TextView(getContext());
        noticeText.setText(text);
        noticeText.setTextColor(Color.WHITE);
        noticeText.setBackgroundColor(0x99FF6A3A);
        noticeText.setPadding(20, 10, 20, 10);
        addView(noticeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        float width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(noticeText, "translationX", width, 0f);
        slideIn.setDuration(400);
        final ObjectAnimator fadeOut = ObjectAnimator.ofFloat(noticeText, "alpha", 1f, 0f);
        fadeOut.setStartDelay(SHOW_MILLIS);
        fadeOut.setDuration(400);
        fadeOut.addListener(new AnimatorEndAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(noticeText);
            }
        });
        slideIn.addListener(new AnimatorEndAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                fadeOut.start();
            }
        });
        slideIn.start();
    }
}
