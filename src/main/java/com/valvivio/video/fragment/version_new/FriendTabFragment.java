/*
 * Tab container that always shows the friend list and adds a private chat page only when solo chat
 * is active at creation. It subscribes to EventBus in onCreate. It switches to the chat page on
 * message code 30, or on resume when a stored flag asks for it, and otherwise opens on the friend
 * page.
 */
package com.valvivio.video.fragment.version_new;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.miteto.R;
import com.valvivio.video.activity_new.fragment.NewPrivateChatFragmet;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.fragment.FriendFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendTabFragment extends BaseMainFragment {

    private boolean chatEnabled;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tabStyle = 2;
        registerEventBus();
        // Read once in onCreate; getTabs and onResume use this snapshot, so a later change in the
        // application is not reflected here.
        chatEnabled = YZBApplication.getInstance().isSoloActive();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage eventBusMessage) {
        // 如果当前fragment没有attach到activity，不会执行下面的流程。
        if (isAdded()) {
            // Page 1 is the private chat page, and it exists only when chatEnabled added it.
            if (eventBusMessage != null && 30 == eventBusMessage.getWhat()) {
                selectPage(1);
            }
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected List<TabEntry> getTabs() {
        List<TabEntry> tabs = new ArrayList<>();
        tabs.add(new TabEntry(getString(R.string.person_item_title_friend), new FriendFragment()));
        // Index 1 exists only in this branch, which is why onResume checks chatEnabled before
        // selecting it.
        if (chatEnabled) {
            tabs.add(new TabEntry(getString(R.string.timeline_item_title_private), new NewPrivateChatFragmet()));
        }

        return tabs;
    }

    @Override
    protected void initData() {
        super.initData();

        selectPage(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppPrefs prefsManager = AppPrefs.getInstance(activity);
        // The flag is consumed: clearing it before switching means the chat page is forced once
        // per flag set, not on every resume.
        if (prefsManager.getBoolean("from_hot_solo_sort", false) && chatEnabled) {
            prefsManager.putBoolean("from_hot_solo_sort", false);
            selectPage(1);
        }
    }

    /**
     * 当前是否选中了私信页
     */
    public boolean isPrivateChatSelected() {
        // getCurrentItem indexes the adapter's fragment list; the method returns false before the
        // pager is built.
        if (mViewPager != null && pagerAdapter != null) {
            return pagerAdapter.getFragments().get(mViewPager.getCurrentItem())
                    instanceof NewPrivateChatFragmet;
        }
        return false;
    }

}
