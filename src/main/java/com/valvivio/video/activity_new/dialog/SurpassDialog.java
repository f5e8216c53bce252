package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.miteto.R;

import java.util.Map;

/**
 * Shows how many e-coins it takes to surpass a user on a rank and how many the user has. With too
 * few e-coins it offers the balance dialog; otherwise surpassing goes on to the listener.
 */
public class SurpassDialog extends Dialog implements View.OnClickListener {

    private OnSurpassActionListener listener;
    private int needEcoin;
    private int currentEcoin;

    public SurpassDialog(Context context) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_common_confirm);
        findViewById(R.id.dialog_cancel_tv).setOnClickListener(this);
        findViewById(R.id.dialog_confirm_tv).setOnClickListener(this);
    }

    /**
     * type and params are those of the surpass-info request; extraText is added after the
     * message.
     */
    public void showSurpassInfo(String anchorName, int needEcoin, int currentEcoin, int type,
                                Map<String, String> params, String extraText) {
        this.needEcoin = needEcoin;
        this.currentEcoin = currentEcoin;
        String message = getContext().getString(R.string.surpass_need_ecoin, anchorName, needEcoin, currentEcoin);
        ((TextView) findViewById(R.id.dialog_content_tv)).setText(message + extraText);
        show();
    }

    public void setOnSurpassActionListener(OnSurpassActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() != R.id.dialog_confirm_tv) {
            return;
        }
        if (currentEcoin < needEcoin) {
            new BalanceNotEnoughDialog(getContext()).show();
        } else if (listener != null) {
            listener.onSurpassAction();
        }
    }

    public interface OnSurpassActionListener {
        void onSurpassAction();
    }
}
