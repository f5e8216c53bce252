package com.valvivio.video.live.pk.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A PK notice (a refusal, an accepted revenge, a rejected or timed-out assignment) with an OK
 * button.
 */
public class NoticeDialog extends AlertDialog {

    public NoticeDialog(Context context) {
        super(context);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
    }

    /**
     * @param type the notice's kind as PkManager numbers them; every kind shows its text alike
     */
    public void showNotice(String content, int type) {
        setMessage(content);
        show();
    }
}
