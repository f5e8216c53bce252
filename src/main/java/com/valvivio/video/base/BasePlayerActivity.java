/*
 * Base for player screens. It blocks screenshots with FLAG_SECURE, wraps the base context through
 * DeviceUtils, pauses Glide and analytics along with the activity, and routes Back to the home tab
 * for screens opened from a push or a share. It owns one RtcThread for the Agora engine:
 * startRtcThread creates the thread and waits until it is ready, and the getters create it on
 * first use through ensureRtcThread. stopRtcThread exits and joins the thread, and onDestroy calls
 * it when a thread exists. One progress dialog is created lazily and reused.
 */
package com.valvivio.video.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.valvivio.share.qq.QqShareHelper;
import com.valvivio.share.qq.QzoneShareHelper;
import com.valvivio.video.activity.HomeTabActivity;
import com.valvivio.video.live.solo.rtc.RtcSession;
import com.valvivio.video.live.solo.rtc.RtcStats;
import com.valvivio.video.live.solo.rtc.RtcThread;
import com.valvivio.video.utils.DeviceUtils;
import com.valvivio.video.utils.DialogUtils;

import io.agora.rtc.RtcEngine;

public abstract class BasePlayerActivity extends FragmentActivity {

	private int flags=0;
	protected Activity activity;
	/**
	 * Becomes true in onDestroy and is never reset.
	 */
	protected boolean destroyed;
	private Dialog loadingDialog;

	/** Agora */
	/** RTC线程是否已启动 */
	private boolean rtcStarted;
	private RtcThread rtcThread;
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		activity = this;
		//防止截屏
		Window window = getWindow();
		if (window != null) {
			// FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
			window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(DeviceUtils.wrapContext(newBase));
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);//统计一次,手机pv和uv信息

		//恢复图片加载请求
		Glide.with(this).resumeRequests();
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Glide.with(this).pauseRequests();
	}

	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		dismissDialog();
		// stopEngine reaches stopRtcThread, which uses rtcThread directly, so it runs only when a
		// thread exists.
		if (rtcThread != null){
			stopEngine();
		}
		try {
			QzoneShareHelper.clearTemporaryStorage();
			QqShareHelper.clearTemporaryStorage();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void showDialog(int message, boolean cancelable, boolean canceledOnTouchOutside) {
		showDialog(getString(message), cancelable, canceledOnTouchOutside);
	}

	protected void showDialog(String message, boolean cancelable, boolean canceledOnTouchOutside) {
		if (loadingDialog == null) {
			loadingDialog = DialogUtils.showProgressDialog(this, message, cancelable, canceledOnTouchOutside);
		}
		loadingDialog.setCancelable(canceledOnTouchOutside);
		loadingDialog.setCanceledOnTouchOutside(cancelable);
		loadingDialog.show();
	}

	protected void dismissDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		//如果是点击推送消息跳转过来的退出时，直接回到首页
		if (getIntent().getBooleanExtra("extra_is_push", false)) {
			finish();
			startActivity(new Intent(this, HomeTabActivity.class));
		} else if(getIntent().getBooleanExtra("extra_is_share", false)){
			backToHome();
		} else {
			super.onBackPressed();
		}
	}


	/**
	 * 获取状态栏高度
	 */
	public int getStatusBarHeight() {
		// Returns 0 when the dimension is missing, unlike the fragment version's 25 dp fallback;
		// applyStatusBarHeight then leaves the view unchanged.
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * 将view的高度设置为状态栏的高度
	 */
	public void applyStatusBarHeight(View view) {
		int statusBarH = getStatusBarHeight();
		if (statusBarH > 0 && view != null) {
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			layoutParams.height = statusBarH;
			view.setLayoutParams(layoutParams);
		}
	}

	@CallSuper
	public void startEngine() {
		startRtcThread();
	}

	@CallSuper
	public void stopEngine() {
		stopRtcThread();
	}

	public RtcEngine getRtcEngine() {
		return ensureRtcThread().getEngine();
	}

	public final RtcThread getRtcThread() {
		return ensureRtcThread();
	}

	public final RtcSession getRtcSession() {
		return ensureRtcThread().getSession();
	}

	public final RtcStats getRtcStats() {
		return ensureRtcThread().getStats();
	}

	/**
	 * Creates a new thread on every call and replaces any reference already held; ensureRtcThread
	 * is the path that starts only when none exists.
	 */
	public synchronized void startRtcThread() {
		rtcThread = new RtcThread(this.getApplicationContext(), 2);
		rtcThread.start();

		// Blocks the caller until the thread reports ready, so getters that run after this returns
		// get a started thread.
		rtcThread.awaitReady();

		rtcStarted = true;
	}

	/**
	 * Synchronized with start and stop, so two callers cannot both create a thread.
	 */
	public synchronized RtcThread ensureRtcThread() {
		if (rtcThread == null) {
			startRtcThread();
		}
		return rtcThread;
	}

	public synchronized void stopRtcThread() {
		rtcStarted = false;
		// Needs a started thread. join waits for the thread to end; an interrupt is only logged,
		// so the reference is still cleared if the wait is cut short.
		rtcThread.exit();

		try {
			rtcThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		rtcThread = null;
	}

	protected boolean isRtcStarted() {
		return rtcStarted;
	}

	/** End Agora. */


	protected void backToHome() {
		Intent intent = new Intent(activity, HomeTabActivity.class);
		// CLEAR_TASK together with NEW_TASK removes every activity in the task before the home tab
		// starts.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	/**
	 * 关闭键盘
	 */
	public void hideKeyboard() {
		//关闭键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the focused view's window token; with no focus, no hide request is made.
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			if (imm != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
}
