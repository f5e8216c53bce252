package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.model.Response;
import com.miteto.R;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.ToastUtils;

/**
 * Asks the room owner (or a manager) whether to put the user "name" out of the room of
 * anchorName, and asks the server to do it.
 */
public class KickoutUserSelectDialog extends Dialog implements View.OnClickListener {

    private final String anchorName;
    private final String name;

    public KickoutUserSelectDialog(Context context, String anchorName, String name) {
        super(context, R.style.NoTitle_Dialog);
        this.anchorName = anchorName;
        this.name = name;
        setContentView(R.layout.dialog_common_confirm);
        ((TextView) findViewById(R.id.dialog_content_tv)).setText(R.string.kick_out_confirm);
        findViewById(R.id.dialog_cancel_tv).setOnClickListener(this);
        findViewById(R.id.dialog_confirm_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() != R.id.dialog_confirm_tv) {
            return;
        }
        final Context context = getContext();
        OkGo.<String>get(ApiUrls.KICK_OUT_ROOM)
                .params("anchorName", anchorName)
                .params("name", name)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ToastUtils.show(context, R.string.kick_out_success);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ToastUtils.show(context, R.string.msg_network_bad_check_retry);
                    }
                });
    }
}
