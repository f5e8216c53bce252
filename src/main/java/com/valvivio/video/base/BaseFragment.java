/*
 * Shared fragment base that ties lifecycle callbacks to app services. onResume and onPause send
 * page start and end events to MobclickAgent. onDestroyView and onDestroy drop EventBus
 * registration, and onDestroy also clears QQ share temporary storage. It holds the host activity
 * from onAttach to onDetach for Glide and status bar work. It also keeps one lazily created
 * progress dialog, which showDialog reuses and dismissDialog or onDestroy closes.
 */
package com.valvivio.video.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.valvivio.share.qq.QqShareHelper;
import com.valvivio.share.qq.QzoneShareHelper;
import com.valvivio.video.utils.DialogUtils;

public class BaseFragment extends Fragment {

    private Dialog loadingDialog;
    /**
     * Valid only between onAttach and onDetach; null outside that window.
     */
    protected Activity activity;
    private long lastResumeTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lastResumeTime = System.currentTimeMillis();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Checked first so fragments that never registered are left alone; onDestroy runs the same
        // check, so a second unregister is skipped.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    public void onResume() {
        super.onResume();
        // Pages are named by the runtime class's simple name, so each subclass reports as its own
        // page.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        lastResumeTime = Long.MAX_VALUE;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onDetach() {
        try {
            // Stops Glide only while the activity is still alive, because Glide.with refuses a
            // destroyed activity. Any exception is logged so detaching still completes.
            if (activity != null && !activity.isFinishing()) {
                Glide.with(activity).onStop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared before super.onDetach, so later callbacks see no activity.
        activity = null;
        super.onDetach();
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        try {
            QzoneShareHelper.clearTemporaryStorage();
            QqShareHelper.clearTemporaryStorage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showDialog(int message, boolean cancelable, boolean canceledOnTouchOutside) {
        // A resource id of 0 or less means no message and becomes an empty string instead of a
        // lookup.
        showDialog(message > 0 ? getString(message) : "", cancelable, canceledOnTouchOutside);
    }

    protected void showDialog(String message, boolean cancelable, boolean canceledOnTouchOutside) {
        //Fragment未添加到Activity时不弹对话框
        if (!isAdded()) return;

        // Created once, with the first message; later calls reuse it and do not pass their message
        // on.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.showProgressDialog(getActivity(), message, cancelable, canceledOnTouchOutside);
        }
        loadingDialog.setCancelable(canceledOnTouchOutside);
        loadingDialog.setCanceledOnTouchOutside(cancelable);
        loadingDialog.show();
    }

    protected void dismissDialog() {
        // isAdded guards the call, so a detached fragment leaves any dialog open until onDestroy
        // dismisses it.
        if (isAdded() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void setStatusBarColor(@ColorRes int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, color));
        }
    }

    public void applyStatusBarHeight(View view) {
        int statusBarH = getStatusBarHeight();
        // Does nothing when the height is 0 or the view is null; unlike the activity version, it
        // also makes the view visible.
        if (statusBarH > 0 && view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = statusBarH;
            view.setLayoutParams(layoutParams);
            view.setVisibility(View.VISIBLE);
        }
    }

    public int getStatusBarHeight() {
        // Fallback of 25 dp in pixels, used when the platform dimension is missing; at density 3
        // this is 75 px.
        int result = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(25.0F);

        // Looks up the framework status_bar_height dimension; an id of 0 means it does not exist.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
