/*
 * Shows a two-tab ranking screen. initViews puts one SisterRankFragment page per title into a
 * ViewPager and links the XTabLayout to it. The back icon closes the activity.
 */
package com.valvivio.video.sister;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.miteto.R;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.adapter.pager.FragmentTabAdapter;

import java.util.ArrayList;
import java.util.List;

public class SisterRankActivity extends BaseInjectActivity {

    @BindView(R.id.tablayout)
    XTabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.space_status)
    View spaceStatus;
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;

    @Override
    protected void onPostCreate() {

    }

    @Override
    protected void initViews() {
        // Hands the status-bar spacer view to the base class helper before the pager is set up.
        setStatusHeight(spaceStatus);
        FragmentTabAdapter mAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        // There are only two pages, so a limit of 4 keeps both fragments alive while switching
        // tabs.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(mAdapter);
        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        titles.add(getString(R.string.rich_man));
        titles.add(getString(R.string.rising_star));

        // The arguments 0 and 1 follow the title order above, so the first tab holds page 0 and
        // the second holds page 1.
        fragments.add(SisterRankFragment.newInstance(0));
        fragments.add(SisterRankFragment.newInstance(1));

        mAdapter.setData(titles, fragments);
        // Runs after setData, so the tabs are built from the filled adapter and its titles.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sister_rank;
    }


    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

}
