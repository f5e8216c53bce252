package com.valvivio.video.live.pk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.miteto.R;

/**
 * Asks the anchor to confirm ending the live during a PK, which costs the punishment time.
 */
public class PkStopDialog extends AlertDialog {

    public PkStopDialog(Activity activity, int punishTime, final View.OnClickListener confirmListener) {
        super(activity);
        setMessage(activity.getString(R.string.pk_stop_confirm, punishTime));
        setButton(BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
        setButton(BUTTON_POSITIVE, activity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmListener.onClick(getButton(which));
            }
        });
    }
}
