/*
 * Home timeline tab container. In normal mode it offers playback, now, an optional private chat
 * page and live notices; in home page video mode it offers only the now page. Message code 31
 * re-reads the solo chat flag and adds or removes the private chat tab in place, collapsing to a
 * single tab in home video mode. Code 32 selects a stored tab. A page can also be chosen once
 * through an intent extra read in onStart, and initData opens on page 1.
 */
package com.valvivio.video.fragment.version_new;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.miteto.R;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.eventbus.EventBusMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimelineTabFragment extends BaseMainFragment {


    private boolean chatEnabled;
    /**
     * Page selected on message 32; forced to 0 in home page video mode, where only one tab exists.
     */
    private int currentTab = 1;

    // EventBus 接收
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage messageEvent) {
        // 如果当前fragment没有attach到activity，不会执行下面的流程。
        if (isAdded() && messageEvent != null) {
            if (31 == messageEvent.getWhat()) {
                // Re-read when the message arrives, so the tab set follows the current setting
                // rather than the onCreate snapshot.
                chatEnabled = YZBApplication.getInstance().isSoloActive();
                final boolean hasPrivateTab = hasPrivateChatTab();
                if (chatEnabled && !hasPrivateTab) {
                    // Index 2 is valid only when playback, now and notice are present; with those
                    // 3 tabs, the chat page goes between now and notice.
                    if (pagerAdapter.getCount() >= 3) {
                        pagerAdapter.addTab(getString(R.string.timeline_item_title_private), new PrivateChatFragment(), 2);
                    }
                } else if (!chatEnabled && hasPrivateTab) {
                    // Looked up by type, because its index depends on which other tabs exist.
                    int index = findPrivateChatIndex();
                    if (index >= 0) {
                        pagerAdapter.removeTab(index);
                    }
                }

                // 首页视频模式下只保留一个Tab
                if (pagerAdapter != null && YZBApplication.getInstance().isHomePageVideo()) {
                    // Example: with 3 tabs, every tab is removed and a single
                    // VideoCategoryFragment of type 1 is added under the now title; with 1 tab
                    // nothing changes.
                    if (pagerAdapter.getCount() > 1) {
                        while (pagerAdapter.getCount() > 0) {
                            pagerAdapter.removeTab(0);
                        }
                        pagerAdapter.addTab(getString(R.string.timeline_item_title_now), VideoCategoryFragment.newInstance(1), 0);
                    }
                }

                // The indicator keeps its own copy of the titles, so it must be told that tabs
                // were added or removed.
                if (mMagicIndicator != null && mMagicIndicator.getNavigator() != null) {
                    mMagicIndicator.getNavigator().notifyDataSetChanged();
                }

            }

            if (32 == messageEvent.getWhat()) {

                if (YZBApplication.getInstance().isHomePageVideo()) {
                    currentTab = 0;
                }

                // Example: in normal mode currentTab stays 1, so message 32 selects the now page.
                selectPage(currentTab);


            }
        }
    }

    private boolean hasPrivateChatTab() {
        // Returns false until the adapter has fragments.
        if (pagerAdapter.getFragments() != null) {
            for (Fragment obj : pagerAdapter.getFragments()) {
                if (obj instanceof PrivateChatFragment) {
                    return true;
                }
            }
        }
        return false;
    }

    private int findPrivateChatIndex() {
        if (pagerAdapter.getFragments() != null) {
            // Bounded by getCount; -1 means there is no private chat page.
            for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                Fragment obj = pagerAdapter.getFragments().get(i);
                if (obj instanceof PrivateChatFragment) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabStyle = 0;
        // Initial snapshot used by getTabs; message 31 may update it later.
        chatEnabled = YZBApplication.getInstance().isSoloActive();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered once the view exists, because the handler works on pagerAdapter;
        // BaseFragment.onDestroyView unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected List<TabEntry> getTabs() {
        List<TabEntry> tabs = new ArrayList<>();

        // Playback comes first, so the now page is index 1 in normal mode and index 0 in home
        // video mode.
        if (!YZBApplication.getInstance().isHomePageVideo()) {
            tabs.add(new TabEntry(getString(R.string.timeline_item_title_playback), VideoCategoryFragment.newInstance(0)));
        }

        tabs.add(new TabEntry(getString(R.string.timeline_item_title_now), new TimelineVideoFragment()));

        // 首页视频模式下不显示私信与直播预告
        if (!YZBApplication.getInstance().isHomePageVideo()) {
            if (chatEnabled) {
                tabs.add(new TabEntry(getString(R.string.timeline_item_title_private), new PrivateChatFragment()));
            }
            // With chat enabled the notice page sits at index 3, otherwise at index 2.
            tabs.add(new TabEntry(getString(R.string.timeline_item_title_notice), new LiveNoticeFragment()));
        }

        return tabs;
    }

    @Override
    public void onStart() {
        super.onStart();
        int currentTitleState = activity.getIntent().getIntExtra("extra_tab_title_state", -1);
        // Only 0 to 2 are accepted, and -1 is the default when the extra is absent. Example: an
        // extra of 2 selects page 2, and writing -1 back means the next onStart leaves the page
        // alone.
        if (currentTitleState < 3 && currentTitleState >= 0) {
            selectPage(currentTitleState);
            activity.getIntent().putExtra("extra_tab_title_state", -1);
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // In normal mode, page 1 is the now page.
        selectPage(1);
    }


    /**
     * 当前是否选中了私信页
     */
    public boolean isPrivateChatSelected() {
        // The size check keeps get in range when the pager's current item points past the end of
        // the fragment list.
        if (pagerAdapter != null && mViewPager != null
                && pagerAdapter.getFragments() != null
                && pagerAdapter.getFragments().size() > mViewPager.getCurrentItem()) {
            return pagerAdapter.getFragments().get(mViewPager.getCurrentItem())
                    instanceof PrivateChatFragment;
        }

        return false;
    }
}
