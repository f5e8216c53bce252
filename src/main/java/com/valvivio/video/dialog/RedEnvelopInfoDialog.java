package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.bean.RedPackEntity;
import com.valvivio.video.chat_new.object.entity.ChatRedDevelopEntity;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.ToastUtils;

/**
 * Shows a red envelope of the private chat. One's own envelope only shows its title; a friend's
 * can be opened, and the e-coins won are shown.
 */
public class RedEnvelopInfoDialog extends Dialog {

    private final ChatRedDevelopEntity entity;
    private final TextView contentText;

    public RedEnvelopInfoDialog(Context context, ChatRedDevelopEntity entity) {
        this(context, entity, false);
    }

    public RedEnvelopInfoDialog(Context context, ChatRedDevelopEntity entity, boolean isSelf) {
        super(context, R.style.NoTitle_Dialog);
        this.entity = entity;
        setContentView(R.layout.dialog_common_confirm);
        contentText = (TextView) findViewById(R.id.dialog_content_tv);
        contentText.setText(entity.getTitle());
        findViewById(R.id.dialog_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        View openView = findViewById(R.id.dialog_confirm_tv);
        if (isSelf) {
            openView.setVisibility(View.GONE);
        } else {
            openView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setVisibility(View.GONE);
                    openRedPack();
                }
            });
        }
    }

    private void openRedPack() {
        ApiHelper.getInstance(getContext()).getRedPack(entity.getRedid(), "", new ResponseCallback<RedPackEntity>() {
            @Override
            public void onSuccess(RedPackEntity result) {
                contentText.setText(getContext().getString(R.string.red_pack_get_ecoin, result.getValue()));
            }

            @Override
            public void onError(String errorCode) {
                ToastUtils.show(getContext(), R.string.red_pack_open_failed);
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.show(getContext(), R.string.msg_network_bad_check_retry);
            }
        });
    }
}
