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
 * Truth or dare during a one-to-one call: the viewer picks truth (type 1) or dare (type 2) and the
 * server sends a question to the anchor, who sees it in SoloQuestionConfirmDialog.
 */
public class TrueWordAndAdventureDialog extends Dialog implements View.OnClickListener {

    private String anchorName;
    private String videoId;

    public TrueWordAndAdventureDialog(Context context) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_true_word_adventure);
        TextView trueWordText = (TextView) findViewById(R.id.true_word_tv);
        TextView adventureText = (TextView) findViewById(R.id.adventure_tv);
        trueWordText.setText(R.string.true_word);
        adventureText.setText(R.string.adventure);
        trueWordText.setOnClickListener(this);
        adventureText.setOnClickListener(this);
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        final Context context = getContext();
        OkGo.<String>get(ApiUrls.SOLO_QUESTION)
                .params("name", anchorName)
                .params("vid", videoId)
                .params("type", v.getId() == R.id.true_word_tv ? 1 : 2)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ToastUtils.show(context, R.string.msg_network_bad_check_retry);
                    }
                });
    }
}
