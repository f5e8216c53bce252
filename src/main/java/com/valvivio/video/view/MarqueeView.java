package com.valvivio.video.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.view.gift.animation.AnimatorEndAdapter;

import java.util.LinkedList;

/**
 * The top runway of the room: each luxury message scrolls across once, one after another. The
 * listener hears when a message starts and ends, and when the user taps it.
 */
public class MarqueeView extends FrameLayout {

    private static final long RUN_MILLIS = 8000;

    private final LinkedList<ChatMessageEntity.TopRunway> queue = new LinkedList<>();
    private OnTopMessageListener onTopMessageListener;
    private boolean running;

    public interface OnTopMessageListener {
        void onMarqueeStart();

        void onMarqueeEnd();

        void onTopMessageClick(ChatMessageEntity.TopRunway topRunway);
    }

    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTopMessageListener(OnTopMessageListener onTopMessageListener) {
        this.onTopMessageListener = onTopMessageListener;
    }

    public void addTopRunway(ChatMessageEntity.TopRunway topRunway) {
        queue.add(topRunway);
        if (!running) {
            runNext();
        }
    }

    private void runNext() {
        final ChatMessageEntity.TopRunway topRunway = queue.poll();
        if (topRunway == null) {
            running = false;
            setVisibility(GONE);
            if (onTopMessageListener != null) {
                onTopMessageListener.onMarqueeEnd();
            }
            return;
        }
        if (!running && onTopMessageListener != null) {
            onTopMessageListener.onMarqueeStart();
        }
        running = true;
        setVisibility(VISIBLE);
        final TextView messageText = new TextView(getContext());
        messageText.setSingleLine();
        messageText.setTextColor(Color.WHITE);
        messageText.setText(topRunway.getContent());
        messageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTopMessageListener != null) {
                    onTopMessageListener.onTopMessageClick(topRunway);
                }
            }
        });
        addView(messageText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        float width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        ObjectAnimator animator = ObjectAnimator.ofFloat(messageText, "translationX", width, -width);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(RUN_MILLIS);
        animator.addListener(new AnimatorEndAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(messageText);
                runNext();
            }
        });
        animator.start();
    }
}
