/*
 * Bottom input bar, shown without dimming the screen, that posts a reply to a trend. showForReply
 * opens it, stores the trend id and the reply id (cid), and resets the text and hint; the send
 * icon posts the text with those ids. On a non-null response it toasts, clears the input, calls
 * the ReplyPostedListener and closes. On error it toasts the message and stays open, keeping the
 * text.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.miteto.R;
import com.lzy.okgo.OkGo;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.ToastUtils;

public class ReplyInputDialog extends Dialog {
    private Context context;
    private AppCompatEditText inputView;
    private AppCompatImageView commitView;
    /**
     * Sent with the post. Both stay 0 until showForReply sets them, and they are read when the
     * user sends, not when the dialog opens.
     */
    private int tid, cid;
    public ReplyPostedListener listener;

    public ReplyInputDialog(Context context) {
        super(context, R.style.NoTitle_Dialog_SoftInput);
        this.context = context;
        setContentView(R.layout.dialog_show_input);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.Dialog_Anim_Slide);
            // Clearing the dim flag and setting the dim amount to 0 keep the content behind the
            // bar fully visible.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setDimAmount(0f);
            window.setAttributes(params);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initViews();
    }

    private void initViews() {
        inputView = findViewById(R.id.et_reply_comment);
        commitView = findViewById(R.id.commit_reply);

        commitView.setOnClickListener(view -> submitComment());

        // Focus is requested once, at construction, so the field is already focused when the
        // dialog appears.
        inputView.requestFocus();
        inputView.setFocusable(true);
        inputView.setFocusableInTouchMode(true);
    }

    public void showForReply(int tid, int cid, SpannableString hintStr) {
        super.show();
        this.cid = cid;
        this.tid = tid;
        inputView.setText("");
        // A null hint falls back to the default reply hint string.
        if (hintStr != null) {
            inputView.setHint(hintStr);
        } else {
            inputView.setHint(R.string.hint_reply);
        }
    }


    /**
     * The text is sent as it is, with no empty check, so an empty post still reaches the server.
     */
    private void submitComment() {
        OkGo.<BaseEntity>get(ApiUrls.POST_REPLY)
                .params("tid", tid)
                .params("cid", cid)
                .params("content", inputView.getText().toString())
                .execute(new com.lzy.okgo.callback.JsonCallback<BaseEntity>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<BaseEntity> response) {
                        BaseEntity baseEntity = response.body();
                        if (baseEntity != null) {
                            ToastUtils.show(context, R.string.comment_success);
                            inputView.setText("");
                            if (listener != null) {
                                listener.onReplyPosted();
                            }
                            dismiss();
                        }
                    }

                    @Override
                    public void onErrorInfo(String code, String msg) {
                        super.onErrorInfo(code, msg);
                        ToastUtils.show(context, msg);
                    }
                });
    }

    public void setReplyPostedListener(ReplyPostedListener listener) {
        this.listener = listener;
    }

    public interface ReplyPostedListener {
        void onReplyPosted();
    }
}
