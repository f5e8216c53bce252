/*
 * Abstract base for the app's support fragments: onCreateView inflates the layout a subclass
 * names, binds ButterKnife views, then runs initViews before initData. The host activity is kept
 * in a field from onAttach until onDetach. Page start and end are reported to Umeng analytics on
 * resume and pause. When the view is destroyed it cancels OkGo requests tagged with this fragment,
 * unregisters from EventBus if registered, and unbinds the views.
 */
package com.valvivio.video.fragment.version_new;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.utils.log.Logger2;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {
    protected Unbinder unbinder;
    protected Activity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger2.log(" super.onCreate(savedInstanceState) ");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against the
        // container.
        View view = inflater.inflate(getLayoutId(), null);
        unbinder = ButterKnife.bind(this, view);
        // initViews runs before initData, so views and adapters built in initViews already exist
        // when initData loads or selects pages.
        initViews();
        initData();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached for subclasses and cleared again in onDetach, so callbacks that arrive after
        // detaching must check isAdded before using it.
        activity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same simple class name, so each visible
        // stretch counts as one page view.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels OkGo requests tagged with this fragment, so their callbacks do not run against a
        // destroyed view.
        OkGo.getInstance().cancelTag(this);
        // Guarded so that fragments which never registered are left alone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    // EventBus 注册
    protected void registerEventBus() {
        // Registers this instance's @Subscribe methods; onDestroyView undoes this.
        EventBus.getDefault().register(this);
    }

    // 获取 EventBus 发送的消息
    public void onEventMessage(EventBusMessage eventBusMessage){

    }


    // 高于 Android 5.0 的设置状态栏颜色
    protected void setStatusBarColor(@ColorRes int color) {
        // Window.setStatusBarColor exists from API 21, so older versions keep their default
        // colour; activity is only non-null while attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, color));
        }
    }

}
