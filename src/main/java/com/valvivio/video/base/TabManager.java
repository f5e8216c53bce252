package com.valvivio.video.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TabHost;

import java.util.HashMap;

/**
 * Shows one fragment per tab of a TabHost in a container: the fragment of a tab is created the
 * first time the tab is chosen and detached (kept) while another tab shows.
 */
public class TabManager implements TabHost.OnTabChangeListener {
    private final FragmentActivity activity;
    private final TabHost tabHost;
    private final int containerId;
    private final HashMap<String, TabInfo> tabs = new HashMap<>();
    private TabInfo lastTab;

    public static final class TabInfo {
        private final String tag;
        private final Class<?> clss;
        private final Bundle args;
        private Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }

        public Fragment getFragment() {
            return fragment;
        }
    }

    private static class DummyTabFactory implements TabHost.TabContentFactory {
        private final Context context;

        DummyTabFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(context);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    public TabManager(FragmentActivity activity, TabHost tabHost, int containerId) {
        this.activity = activity;
        this.tabHost = tabHost;
        this.containerId = containerId;
        tabHost.setOnTabChangedListener(this);
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new DummyTabFactory(activity));
        String tag = tabSpec.getTag();
        TabInfo info = new TabInfo(tag, clss, args);
        // A fragment restored with the activity's state is detached until its tab is chosen.
        info.fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (info.fragment != null && !info.fragment.isDetached()) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.detach(info.fragment);
            ft.commitAllowingStateLoss();
        }
        tabs.put(tag, info);
        tabHost.addTab(tabSpec);
    }

    public TabInfo getTab(String tag) {
        return tabs.get(tag);
    }

    @Override
    public void onTabChanged(String tabId) {
        TabInfo newTab = tabs.get(tabId);
        if (newTab == null || lastTab == newTab) {
            return;
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        if (lastTab != null && lastTab.fragment != null) {
            ft.detach(lastTab.fragment);
        }
        if (newTab.fragment == null) {
            newTab.fragment = Fragment.instantiate(activity, newTab.clss.getName(), newTab.args);
            ft.add(containerId, newTab.fragment, newTab.tag);
        } else {
            ft.attach(newTab.fragment);
        }
        lastTab = newTab;
        ft.commitAllowingStateLoss();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    public void release() {
        tabHost.setOnTabChangedListener(null);
        tabs.clear();
        lastTab = null;
    }
}
