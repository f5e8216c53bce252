/*
 * Shows a centered confirm dialog for deleting one trend. showForTrend opens it and stores the id,
 * and the delete button sends that id to the delete endpoint as "tid". On a true result it toasts,
 * posts an EventBusMessage with code 50 for any subscribers, and closes. On a false result or an
 * error it only toasts and stays open, so the user can retry or cancel.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.miteto.R;
import com.lzy.okgo.OkGo;
import com.valvivio.video.bean.DeleteTrendsOrRepliesEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class DeleteTrendDialog extends Dialog {
    private AppCompatTextView tvDelete;
    private AppCompatTextView tvCancel;
    private Context context;
    /**
     * Sent as the tid parameter. It stays 0 until showForTrend is called, and it is read when the
     * delete button is tapped, not when the dialog opens.
     */
    private int trendId;

    public DeleteTrendDialog(Context context) {
        super(context, R.style.NoTitle_Dialog);
        this.context = context;
        setContentView(R.layout.dialog_delete_trend);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.Dialog_Anim_Slide);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initViews();
    }

    private void initViews() {
        tvDelete = findViewById(R.id.tv_delete);
        tvCancel = findViewById(R.id.tv_cancel);

        tvDelete.setOnClickListener(view -> deleteTrend());

        tvCancel.setOnClickListener(view -> dismiss());
    }

    /**
     * The id is stored right after show returns, and a tap can only reach deleteTrend later on the
     * main thread, so the request always sees this id.
     */
    public void showForTrend(int trendId) {
        super.show();
        this.trendId = trendId;
    }


    private void deleteTrend() {
        OkGo.<DeleteTrendsOrRepliesEntity>get(ApiUrls.DELETE_TREND_OR_REPLY)
                .params("tid", trendId)
                .execute(new com.lzy.okgo.callback.JsonCallback<DeleteTrendsOrRepliesEntity>() {
                    // A null body is ignored: no toast is shown and the dialog stays open.
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<DeleteTrendsOrRepliesEntity> response) {
                        DeleteTrendsOrRepliesEntity entity = response.body();
                        if (entity != null) {
                            if (entity.getRet()) {
                                ToastUtils.show(context, R.string.delete_trends_sucess);
                                EventBus.getDefault().post(new EventBusMessage(50));
                                dismiss();
                            } else {
                                ToastUtils.show(context, R.string.delete_trends_fail);
                            }
                        }
                    }

                    // Shows the server or network message as given, and the dialog remains open.
                    @Override
                    public void onErrorInfo(String code, String msg) {
                        super.onErrorInfo(code, msg);
                        ToastUtils.show(context, msg);
                    }
                });
    }
}
