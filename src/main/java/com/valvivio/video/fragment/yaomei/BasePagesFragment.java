/*
 * Shows a tab bar above a swipeable pager, filled from the pages a subclass returns. initViews
 * gives the pager its adapter, loads the titles and fragments, and only then links the tab bar, so
 * the tabs take the adapter's titles.
 */
package com.valvivio.video.fragment.yaomei;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.miteto.R;
import com.valvivio.video.adapter.pager.FragmentTabAdapter;
import com.valvivio.video.base.BaseBindFragment;
import com.valvivio.video.fragment.version_new.TabEntry;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePagesFragment extends BaseBindFragment {
    @BindView(R.id.tablayout)
    XTabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_yoamei_fragment_pages_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        FragmentTabAdapter fragmentTabAdapter = new FragmentTabAdapter(getChildFragmentManager());

        // Keeps up to four pages on each side of the visible one alive instead of recreating their
        // fragments.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(fragmentTabAdapter);

        List<TabEntry> tabEntries = getPageInfos();
        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        // Both lists share one order, so title i labels fragment i.
        for (TabEntry tabEntry : tabEntries) {
            titles.add(tabEntry.getTitle());
            fragments.add(tabEntry.getFragment());
        }
        fragmentTabAdapter.setData(titles, fragments);
        mTabLayout.setupWithViewPager(mViewPager);
    }


    /**
     * Must not return null, since initViews iterates it directly; an empty list gives a pager with
     * no pages.
     */
    @NonNull
    protected abstract List<TabEntry> getPageInfos();
}
