package com.valvivio.video.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Playback bar of a recorded video: play/pause, elapsed time, seek bar and duration, shown in a
 * popup at the bottom of the anchor view. It drives the player through {@link Listener} and
 * reports each seek by the user to the {@link PositionChangeListener}.
 */
public class MediaController {

    private static final long PROGRESS_INTERVAL = 1000;

    private final PopupWindow popupWindow;
    private final ImageButton playButton;
    private final TextView currentTimeText;
    private final TextView durationText;
    private final SeekBar seekBar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View anchorView;
    private Listener player;
    private PositionChangeListener positionChangeListener;
    private boolean dragging;

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (isShowing()) {
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public MediaController(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x99000000);
        playButton = new ImageButton(context);
        playButton.setBackgroundColor(Color.TRANSPARENT);
        currentTimeText = new TextView(context);
        currentTimeText.setTextColor(Color.WHITE);
        seekBar = new SeekBar(context);
        seekBar.setMax(1000);
        durationText = new TextView(context);
        durationText.setTextColor(Color.WHITE);
        bar.addView(playButton);
        bar.addView(currentTimeText);
        bar.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(durationText);

        popupWindow = new PopupWindow(bar, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) {
                    return;
                }
                if (player.isPlaying()) {
                    if (player.canPause()) {
                        player.pause();
                    }
                } else {
                    player.play();
                }
                updatePlayButton();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (!fromUser || player == null) {
                    return;
                }
                long position = (long) player.getDuration() * progress / bar.getMax();
                currentTimeText.setText(formatTime(position));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                if (player == null) {
                    return;
                }
                long position = (long) player.getDuration() * bar.getProgress() / bar.getMax();
                player.seekTo(position);
                if (positionChangeListener != null) {
                    positionChangeListener.onPositionChanged(bar, position, true);
                }
                updateProgress();
            }
        });
    }

    public void setMediaPlayer(Listener player) {
        this.player = player;
    }

    public Listener getPlayer() {
        return player;
    }

    public void setPositionChangeListener(PositionChangeListener positionChangeListener) {
        this.positionChangeListener = positionChangeListener;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setOutSideTouchable(boolean touchable) {
        popupWindow.setOutsideTouchable(touchable);
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Shows the bar at the bottom of the anchor view; nothing happens without one.
     */
    public void show() {
        if (anchorView == null || anchorView.getWindowToken() == null) {
            return;
        }
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        }
        updatePlayButton();
        handler.removeCallbacks(progressUpdater);
        handler.post(progressUpdater);
    }

    public void hide() {
        handler.removeCallbacks(progressUpdater);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void updateProgress() {
        if (player == null || dragging) {
            return;
        }
        int duration = player.getDuration();
        int position = player.getCurrentPosition();
        if (duration > 0) {
            seekBar.setProgress((int) ((long) position * seekBar.getMax() / duration));
        }
        seekBar.setSecondaryProgress(player.getBufferPercent() * seekBar.getMax() / 100);
        currentTimeText.setText(formatTime(position));
        durationText.setText(formatTime(duration));
        updatePlayButton();
    }

    private void updatePlayButton() {
        if (player != null) {
            playButton.setImageResource(player.isPlaying() ? android.R.drawable.ic_media_pause
                    : android.R.drawable.ic_media_play);
        }
    }

    private static String formatTime(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The player the bar controls; times are in milliseconds.
     */
    public interface Listener {
        void play();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(long position);

        boolean isPlaying();

        int getBufferPercent();

        boolean canPause();
    }

    public interface PositionChangeListener {
        void onPositionChanged(SeekBar bar, long position, boolean fromUser);
    }
}
