package com.valvivio.video.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvivio.video.bean.socket.WatchingUserEntity;

import java.util.LinkedList;
import java.util.List;

/**
 * Announces the users who join the room, one after another, each for a moment.
 */
public class JoinAnimationView extends FrameLayout {

    private static final long SHOW_MILLIS = 1500;

    private final LinkedList<WatchingUserEntity> queue = new LinkedList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView joinText;
    private boolean running;

    private final Runnable showNext = new Runnable() {
        @Override
        public void run() {
            WatchingUserEntity user = queue.poll();
            if (user == null || !running) {
                joinText.setVisibility(INVISIBLE);
                return;
            }
            joinText.setText(user.getNickname() + " \u2192");
            joinText.setVisibility(VISIBLE);
            handler.postDelayed(this, SHOW_MILLIS);
        }
    };

    public JoinAnimationView(Context context) {
        super(context);
    }

    public JoinAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Makes the announcement line; call once before showing joins.
     */
    public void init() {
        if (joinText == null) {
            joinText = new TextView(getContext());
            joinText.setTextColor(Color.WHITE);
            joinText.setBackgroundColor(0x66000000);
            joinText.setPadding(16, 6, 16, 6);
            joinText.setVisibility(INVISIBLE);
            addView(joinText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        if (!running && !queue.isEmpty()) {
            handler.post(showNext);
        }
        running = true;
    }

    public void showJoinList(List<WatchingUserEntity> users) {
        if (joinText == null) {
            init();
        }
        boolean idle = queue.isEmpty() && joinText.getVisibility() != VISIBLE;
        queue.addAll(users);
        if (idle && running) {
            handler.post(showNext);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(showNext);
        if (joinText != null) {
            joinText.setVisibility(INVISIBLE);
        }
    }

    public void clear() {
        queue.clear();
    }

    public void release() {
        stop();
        clear();
    }
}
