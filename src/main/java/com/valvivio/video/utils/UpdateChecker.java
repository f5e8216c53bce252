package com.valvivio.video.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.UpdateInfoEntity;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.RequestHelper;
import com.valvivio.video.net.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server whether a newer version exists and, when it does, offers it in a dialog over
 * the activity in front. The dialog reports {@link #ACTION_CONFIRM}, {@link #ACTION_IGNORE} or
 * {@link #ACTION_DISMISS}.
 */
public class UpdateChecker {
    public static final int ACTION_CONFIRM = 4;
    public static final int ACTION_IGNORE = 5;
    public static final int ACTION_DISMISS = 6;
    private static final String VERSION_CODE = "180";
    private static UpdateChecker instance;

    private UpdateInfoEntity updateInfo;
    private AlertDialog dialog;
    private boolean updating;

    public interface OnUpdateCheckListener {
        void onResult(UpdateInfoEntity info);
    }

    public interface OnUpdateActionListener {
        void onAction(int action);
    }

    public static synchronized UpdateChecker getInstance() {
        if (instance == null) {
            instance = new UpdateChecker();
        }
        return instance;
    }

    public void check() {
        check(null, null);
    }

    public void check(final OnUpdateCheckListener checkListener, final OnUpdateActionListener actionListener) {
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", VERSION_CODE);
        RequestHelper.getInstance(YZBApplication.getInstance()).postObject(ApiUrls.CHECK_UPDATE_URL, params,
                UpdateInfoEntity.class, new ResponseCallback<UpdateInfoEntity>() {
                    @Override
                    public void onSuccess(UpdateInfoEntity result) {
                        updateInfo = result;
                        if (hasNewVersion()) {
                            showDialog(actionListener);
                        }
                        if (checkListener != null) {
                            checkListener.onResult(result);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        if (checkListener != null) {
                            checkListener.onResult(null);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        if (checkListener != null) {
                            checkListener.onResult(null);
                        }
                    }
                });
    }

    /** Update code 1: a newer version exists (0: up to date, 2 and 3: the check failed). */
    public boolean hasNewVersion() {
        return updateInfo != null && updateInfo.getUpdate() == 1;
    }

    /** The server's answer carries no forced-update flag, so every update may be ignored. */
    public boolean isForceUpdate() {
        return false;
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** The user agreed to update in this session. */
    public boolean isUpdating() {
        return updating;
    }

    private void showDialog(final OnUpdateActionListener actionListener) {
        Activity activity = YZBApplication.getInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing() || isDialogShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(updateInfo.getUpdateVersion())
                .setMessage(updateInfo.getUpdateLog())
                .setCancelable(!isForceUpdate())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        updating = true;
                        ShareUtils.openAppMarket(dialog.getOwnerActivity());
                        report(actionListener, ACTION_CONFIRM);
                    }
                });
        if (!isForceUpdate()) {
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    report(actionListener, ACTION_IGNORE);
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    report(actionListener, ACTION_DISMISS);
                }
            });
        }
        dialog = builder.create();
        dialog.setOwnerActivity(activity);
        dialog.show();
    }

    private void report(OnUpdateActionListener actionListener, int action) {
        if (actionListener != null) {
            actionListener.onAction(action);
        }
    }

    /** Closes the dialog; the result of the last check is kept. */
    public void release() {
        if (isDialogShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
