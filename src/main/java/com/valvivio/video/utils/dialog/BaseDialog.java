/*
 * Base dialog that lazily creates one progress dialog through DialogUtils and reuses it: the first
 * showProgress call builds it with the given message and flags, later calls only show it again,
 * and dismissProgress hides it without clearing the field.
 */
package com.valvivio.video.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

import com.valvivio.video.utils.DialogUtils;

public class BaseDialog extends Dialog {

    protected Dialog dialog;
    private Context context;

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * 显示进度圈
     *
     * @param message
     * @param cancelOnTouchOutside
     */
    protected void showProgress(String message, boolean isRoomBreak, boolean cancelOnTouchOutside) {
        // The progress dialog needs a live Activity; with any other context, or with a finishing
        // activity, nothing is shown.
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity != null && !activity.isFinishing()) {
            if (dialog == null) {
                dialog = DialogUtils.showProgressDialog(activity, message, isRoomBreak, cancelOnTouchOutside);
                dialog.setCancelable(cancelOnTouchOutside);
                dialog.setCanceledOnTouchOutside(isRoomBreak);
            }
            dialog.show();
        }
    }

    /**
     * 隐藏进度圈
     */
    protected void dismissProgress() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
