/*
 * Tab container for ranking pages. It shows a rank list, then a nearby page only when solo chat is
 * active at creation, then a cooperation page. It registers with EventBus in onCreate, and on
 * message code 40 it re-runs onPageChanged for the page already shown.
 */
package com.valvivio.video.fragment.version_new;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.miteto.R;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.fragment.CooperationFragment;
import com.valvivio.video.fragment.RankFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RankingTabFragment extends BaseMainFragment {
    private boolean chatEnabled;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerEventBus();

        // Read in onCreate, before the view is built, so getTabs sees it; a later change is not
        // picked up.
        chatEnabled = YZBApplication.getInstance().isSoloActive();
        tabStyle = 1;

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMessage(EventBusMessage eventBusMessage) {
        super.onEventMessage(eventBusMessage);
        // mViewPager is null until the tabs are built, so an early message is ignored.
        if (isAdded() && eventBusMessage != null && 40 == eventBusMessage.getWhat() && mViewPager != null) {
            onPageChanged(mViewPager.getCurrentItem());
        }
    }


    @Override
    protected List<TabEntry> getTabs() {
        List<TabEntry> tabs = new ArrayList<>();

        tabs.add(new TabEntry(getString(R.string.person_item_title_rank), new RankFragment()));

        // When present, this page moves the cooperation page from index 1 to index 2.
        if (chatEnabled) {
            tabs.add(new TabEntry(getString(R.string.timeline_item_title_nearby), new PrivateChatNearbyFragment()));
        }
        tabs.add(new TabEntry(getString(R.string.discover_channel), new CooperationFragment()));

        return tabs;
    }


    @Override
    protected void initData() {
        super.initData();

        // Opens on the rank page, the only tab whose index never changes.
        onTabSelected(0);
    }

}
