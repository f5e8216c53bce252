package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.miteto.R;

/**
 * Tells the user why the "surpass" rank view can't be switched off while they hold first place.
 */
public class SpikeHintDialog extends Dialog {

    public SpikeHintDialog(Context context) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_common_confirm);
        ((TextView) findViewById(R.id.dialog_content_tv)).setText(R.string.spike_hint);
        findViewById(R.id.dialog_cancel_tv).setVisibility(View.GONE);
        findViewById(R.id.dialog_confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
