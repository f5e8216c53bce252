package com.valvivio.video.live.pk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.miteto.R;
import com.valvivio.video.bean.pk.PkCanncelPulishEntity;
import com.valvivio.video.bean.pk.PkInInfoEntity;
import com.valvivio.video.bean.pk.PkInfoEntity;
import com.valvivio.video.bean.pk.PkResultEntity;
import com.valvivio.video.bean.pk.PunishScoreEntity;

/**
 * A viewer's PK panel over the mixed stream: the same names, score bar and status line as the
 * anchor's, without the videos.
 */
public class PkClientViewManager extends PkViewManager {
    /** Show mode 0 keeps the panel small (score only); any other mode shows all of it. */
    public static final int SHOW_MODE_SMALL = 0;
    private String pkId;

    public PkClientViewManager(Context context) {
        super(context);
    }

    public PkClientViewManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public void setOurName(String name) {
        ourName.setText(name);
    }

    public void startRound(String otherSideName, int status, PkInfoEntity info) {
        otherName.setText(info != null && info.getOtherNickName() != null ? info.getOtherNickName() : otherSideName);
        setAuthorStatus(status);
        setPkInfo(info);
    }

    public void showRevengeRound(PkInfoEntity entity) {
        reset(false);
        setPkInfo(entity);
        statusText.setText(R.string.pk_revenge);
    }

    /**
     * A PK already running when the viewer entered the room.
     */
    public void showInfo(PkInInfoEntity data, boolean isRevenge) {
        if (isRevenge) {
            statusText.setText(R.string.pk_revenge);
        }
    }

    /**
     * @param showRevenge also offer the revenge text (anchors only)
     * @param keepVisible leave the panel shown with the result
     */
    public void showResult(PkResultEntity entity, boolean showRevenge, boolean keepVisible) {
        showResult(entity);
        setVisibility(keepVisible ? View.VISIBLE : View.GONE);
    }

    public void showPunish(PunishScoreEntity entity) {
        setPunishScore(entity);
    }

    public void cancelPublish(PkCanncelPulishEntity entity) {
        cancelPunish(entity);
    }

    public void setShowMode(int mode) {
        int visibility = mode == SHOW_MODE_SMALL ? View.GONE : View.VISIBLE;
        ourName.setVisibility(visibility);
        otherName.setVisibility(visibility);
        statusText.setVisibility(visibility);
    }

    public void clear() {
        pkId = null;
    }

    /**
     * @param clearNames also forget both anchors' names
     */
    public void reset(boolean clearNames) {
        String our = ourName.getText().toString();
        String other = otherName.getText().toString();
        reset();
        if (!clearNames) {
            ourName.setText(our);
            otherName.setText(other);
        }
    }

    public void destroy(boolean clearNames) {
        reset(clearNames);
        release();
    }
}
