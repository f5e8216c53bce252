package com.valvivio.video.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lzy.okgo.OkGo;

import java.lang.ref.WeakReference;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens: the activity reference, loading dialog, status-bar helpers, a
 * handler that forwards to {@link #handleMessage(Message)}, and the hooks subclasses override.
 */
public class BaseActivity extends AppCompatActivity {
    protected BaseActivity mActivity;
    /** When true, the OkGo requests tagged with this activity are cancelled in onDestroy. */
    protected boolean mIsCancelRequestAfterDestroy = true;
    /** When set before onCreate, the status bar takes the (white) colour of the title bar. */
    protected boolean mIsActionBarColorStatusBar;
    private ProgressDialog loadingDialog;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActivity = this;
        applyTheme();
        super.onCreate(savedInstanceState);
        if (mIsActionBarColorStatusBar) {
            setWhiteBarColor();
        }
        getIntentExtra();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        if (allowButterKnife()) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (mIsCancelRequestAfterDestroy) {
            OkGo.getInstance().cancelTag(this);
        }
    }

    /** Called before the content is created; the place for setTheme. */
    protected void applyTheme() {
    }

    /** Whether setContentView binds the ButterKnife views and listeners. */
    protected boolean allowButterKnife() {
        return false;
    }

    /** Reads the starting intent's extras; called from onCreate. */
    protected void getIntentExtra() {
    }

    public void onViewClick(View v) {
    }

    /** Messages sent through an {@link ActivityHandler} of this activity. */
    protected void handleMessage(Message msg) {
    }

    public void showLoadingDialog(int messageId, boolean cancelOnTouchOutside, boolean cancelable) {
        showLoadingDialog(getString(messageId), cancelOnTouchOutside, cancelable);
    }

    public void showLoadingDialog(String message, boolean cancelOnTouchOutside, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setMessage(message);
        loadingDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** Hands a result to onActivityResult, as a screen started for requestCode does on finishing. */
    public void deliverResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    /** Starts the given screen of this app. */
    protected void startActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    /** Shows (true) or hides (false, full screen) the status bar. */
    protected void setStatusBar(boolean visible) {
        if (visible) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Lets the content run under a transparent status bar. */
    protected void initStatusBar() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** Dark status-bar icons, for light screens. */
    protected void setLightStatusBar() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Transparent status bar over the content, with dark icons. */
    protected void setFullLightStatusBar() {
        initStatusBar();
        setLightStatusBar();
    }

    /** A white status bar with dark icons. */
    protected void setWhiteBarColor() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.WHITE);
        setLightStatusBar();
    }

    /** A status bar of the given colour resource. */
    protected void setStatusBarColor(int colorRes) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }

    /** Gives a placeholder view the height of the status bar. */
    protected void setStatusHeight(View view) {
        if (view == null) {
            return;
        }
        int height = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = getResources().getDimensionPixelSize(resourceId);
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    protected void showActionBar(boolean show) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        if (show) {
            actionBar.show();
        } else {
            actionBar.hide();
        }
    }

    protected void hideInputMethod() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void showInputMethod(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** A handler that holds its activity weakly and passes messages to its handleMessage. */
    public static class ActivityHandler<T extends BaseActivity> extends Handler {
        private final WeakReference<T> activityRef;

        public ActivityHandler(T activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            T activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.handleMessage(msg);
            }
        }
    }
}
