package com.valvivio.video.adapter.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of titled fragments for a ViewPager. Tabs can be added and removed while shown; each
 * fragment keeps its own item id, so the pager never shows a page at a stale position.
 */
public class FragmentTabAdapter extends FragmentPagerAdapter {

    private final List<String> titles = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<Long> itemIds = new ArrayList<>();
    private long nextItemId;

    public FragmentTabAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * Replaces all pages; titles and fragments are paired by index.
     */
    public void setData(List<String> titleList, List<Fragment> fragmentList) {
        titles.clear();
        fragments.clear();
        itemIds.clear();
        for (int i = 0; i < fragmentList.size(); i++) {
            titles.add(titleList.get(i));
            fragments.add(fragmentList.get(i));
            itemIds.add(nextItemId++);
        }
        notifyDataSetChanged();
    }

    public void addTab(String title, Fragment fragment, int index) {
        int position = Math.max(0, Math.min(index, fragments.size()));
        titles.add(position, title);
        fragments.add(position, fragment);
        itemIds.add(position, nextItemId++);
        notifyDataSetChanged();
    }

    public void removeTab(int index) {
        if (index >= 0 && index < fragments.size()) {
            titles.remove(index);
            fragments.remove(index);
            itemIds.remove(index);
            notifyDataSetChanged();
        }
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return itemIds.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        int index = fragments.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
