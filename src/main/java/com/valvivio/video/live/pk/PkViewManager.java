package com.valvivio.video.live.pk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.bean.pk.PkCanncelPulishEntity;
import com.valvivio.video.bean.pk.PkChannelEntity;
import com.valvivio.video.bean.pk.PkInfoEntity;
import com.valvivio.video.bean.pk.PkResultEntity;
import com.valvivio.video.bean.pk.PkScoreEntity;
import com.valvivio.video.bean.pk.PunishScoreEntity;

/**
 * The anchor's PK panel: both anchors' videos side by side, the names, the score bar, and a status
 * line for the waiting opponent, the result and the punishment. It also keeps the PK clock that
 * PkManager advances every second.
 */
public class PkViewManager extends LinearLayout {
    /** The opponent's stream has joined the channel. */
    public static final int AUTHOR_STATUS_JOINED = 4;

    protected final FrameLayout ourVideo;
    protected final FrameLayout otherVideo;
    protected final TextView ourName;
    protected final TextView otherName;
    protected final PbView scoreBar;
    protected final TextView scoreText;
    protected final TextView statusText;
    private PkManager mPkManager;
    private long mCurrentTimestamp;

    public PkViewManager(Context context) {
        this(context, null);
    }

    public PkViewManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout videos = new LinearLayout(context);
        ourVideo = new FrameLayout(context);
        otherVideo = new FrameLayout(context);
        videos.addView(ourVideo, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        videos.addView(otherVideo, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(videos, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout names = new LinearLayout(context);
        ourName = new TextView(context);
        otherName = new TextView(context);
        otherName.setGravity(Gravity.END);
        names.addView(ourName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        names.addView(otherName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(names, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        scoreBar = new PbView(context, null, android.R.attr.progressBarStyleHorizontal);
        scoreBar.setMax(100);
        addView(scoreBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        scoreText = new TextView(context);
        scoreText.setGravity(Gravity.CENTER);
        addView(scoreText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        statusText = new TextView(context);
        statusText.setGravity(Gravity.CENTER);
        addView(statusText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        reset();
    }

    public void setmPkManager(PkManager pkManager) {
        this.mPkManager = pkManager;
    }

    public long getmCurrentTimestamp() {
        return mCurrentTimestamp;
    }

    public void setmCurrentTimestamp(long currentTimestamp) {
        this.mCurrentTimestamp = currentTimestamp;
    }

    public void setOurSurfaceView(SurfaceView surfaceView) {
        ourVideo.removeAllViews();
        ourVideo.addView(surfaceView);
    }

    public void setOtherSurfaceView(SurfaceView surfaceView) {
        otherVideo.removeAllViews();
        otherVideo.addView(surfaceView);
    }

    /**
     * The channel both anchors join: names, and the PK clock starts from now.
     */
    public void setChannelInfo(PkChannelEntity entity) {
        ourName.setText(entity.getOurNickName());
        otherName.setText(entity.getOtherNickName());
        mCurrentTimestamp = System.currentTimeMillis();
        statusText.setText(R.string.pk_waiting_other);
    }

    public void setAuthorStatus(int status) {
        if (status == AUTHOR_STATUS_JOINED) {
            statusText.setText("");
        }
    }

    public void setPkInfo(PkInfoEntity entity) {
        otherName.setText(entity.getOtherNickName() != null ? entity.getOtherNickName() : otherName.getText());
        if (mCurrentTimestamp == 0) {
            mCurrentTimestamp = System.currentTimeMillis();
        }
    }

    /**
     * The bar shows our share of both scores; half each while nobody scored.
     */
    public void setProgress(PkScoreEntity entity) {
        long ours = entity.getYourScore();
        long others = entity.getOtherScore();
        scoreBar.setProgress(ours + others == 0 ? 50 : (int) (ours * 100 / (ours + others)));
        scoreText.setText(ours + " : " + others);
    }

    /**
     * pkResult: 1 lost, 2 won, anything else a draw.
     */
    public void showResult(PkResultEntity entity) {
        int result = entity.getPkResult();
        statusText.setText(getContext().getString(result == 1 ? R.string.pk_result_lose
                : result == 2 ? R.string.pk_result_win : R.string.pk_result_draw));
    }

    public void setPunishScore(PunishScoreEntity entity) {
        statusText.setText(getContext().getString(R.string.pk_punish_score, entity.getPunishCurrentScore()));
    }

    public void cancelPunish(PkCanncelPulishEntity entity) {
        statusText.setText("");
    }

    /**
     * Stops showing the videos; the panel keeps its texts until reset.
     */
    public void stop() {
        ourVideo.removeAllViews();
        otherVideo.removeAllViews();
    }

    public void reset() {
        stop();
        mCurrentTimestamp = 0;
        ourName.setText("");
        otherName.setText("");
        scoreBar.setProgress(50);
        scoreText.setText("");
        statusText.setText("");
    }

    public void release() {
        reset();
        mPkManager = null;
        setVisibility(View.GONE);
    }
}
