package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miteto.R;

/**
 * Tells the user that no one-to-one partner was found; both buttons close it.
 */
public class SoloMatchFailedDialog extends Dialog {

    public SoloMatchFailedDialog(Context context) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_solo_match_failed);
        ButterKnife.bind(this);
        ((TextView) findViewById(R.id.solo_match_failed_tv)).setText(R.string.solo_match_failed);
    }

    @OnClick({R.id.btn_cancel, R.id.btn_suxbmit})
    public void onClick(View view) {
        dismiss();
    }
}
