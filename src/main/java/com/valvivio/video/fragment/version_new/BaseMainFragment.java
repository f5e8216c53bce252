/*
 * Base for tabbed top-level screens. initViews fills a FragmentTabAdapter from the TabEntry list a
 * subclass returns from getTabs. Two or more tabs get a MagicIndicator title strip kept in step
 * with the ViewPager, while a single tab shows only its title as a plain header. A broadcast
 * receiver, registered in initViews and unregistered in onDestroyView, listens for title-bar
 * actions. Page changes reach onPageChanged, and onHiddenChanged passes the hidden state to a chat
 * fragment on the current page.
 */
package com.valvivio.video.fragment.version_new;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.miteto.R;
import com.viewpagerindicator.TitlePageIndicator;
import com.valvivio.video.activity.list.SearchListActivity;
import com.valvivio.video.activity_new.fragment.NewPrivateChatFragmet;
import com.valvivio.video.adapter.pager.FragmentTabAdapter;
import com.valvivio.video.utils.AnalyticsUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.view.GuideTipView;
import com.valvivio.video.view.indicator.CommonNavigator;
import com.valvivio.video.view.indicator.MagicIndicator;
import com.valvivio.video.view.indicator.adapter.NavigatorAdapter;
import com.valvivio.video.view.indicator.base.PagerIndicator;
import com.valvivio.video.view.indicator.base.PagerTitleView;
import com.valvivio.video.view.indicator.title.ClipTitleView;
import com.valvivio.video.view.indicator.title.TitleContainerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab页基类
 */

public class BaseMainFragment extends BaseFragment {

    @BindView(R.id.person_pager)
    ViewPager mViewPager;
    @BindView(R.id.person_indicator)
    TitlePageIndicator mTitlePageIndicator;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.home_page_title_bkg_rl)
    View mHomePageTitleBkgRl;
    @BindView(R.id.tip_viewHead)
    GuideTipView guideTipView;

    @BindView(R.id.text_title)
    TextView mTvTItle;
    @BindView(R.id.magic_indicator_layout)
    View mMagicLayout;
    @BindView(R.id.view_space)
    View viewSpace;
    @BindView(R.id.xTablayout)
    XTabLayout mTablayout;
    @BindView(R.id.iv_home_search)
    ImageView mSearchView;


    protected FragmentTabAdapter pagerAdapter;
    /**
     * Read when title views are built: 1 gives the white scheme on page 0, and any other value
     * gives the standard header colours. This class never assigns it.
     */
    protected int tabStyle;

    @Override
    protected void initViews() {
        setStatusBarColor(R.color.white);
        // Consuming every touch on the header stops taps and swipes from reaching views underneath
        // it.
        mHomePageTitleBkgRl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //避免事件穿透
                return true;
            }
        });
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager());
        // Keeps four pages on each side of the current one in memory, so nearby tabs keep their
        // fragments when the user switches between them.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(pagerAdapter);

        List<TabEntry> tabs = getTabs();
        if (tabs != null && tabs.size() > 0) {
            // The XTabLayout stays hidden but is still configured and linked to the pager below;
            // the magic indicator is what the user sees.
            viewSpace.setVisibility(View.GONE);
            mTablayout.setVisibility(View.GONE);
            mMagicIndicator.setVisibility(View.VISIBLE);

            mTablayout.setxTabDisplayNum(tabs.size());
            List<String> fragmentTitles = new ArrayList<>();
            List<Fragment> fragments = new ArrayList<>();
            for (TabEntry entry : tabs) {
                fragmentTitles.add(entry.getTitle());
                fragments.add(entry.getFragment());
            }
            pagerAdapter.setData(fragmentTitles, fragments);

            // Two or more tabs get the swipeable title strip; exactly one tab gets a plain title
            // text instead.
            if (fragmentTitles.size() > 1) {
                mMagicLayout.setVisibility(View.VISIBLE);
                initMagicIndicator();
            } else if(fragmentTitles.size() == 1){
                mTvTItle.setVisibility(View.VISIBLE);
                mTvTItle.setText(fragmentTitles.get(0));
                mTvTItle.setTextColor(ContextCompat.getColor(activity, R.color.color_0));
            }
            mTablayout.setupWithViewPager(mViewPager);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("action_hide_home_title_bar");
        filter.addAction("action_show_home_title_bar");
        filter.addAction("action_set_home_topic_success");
        // A high priority lets this receiver run ahead of lower-priority receivers for ordered
        // broadcasts.
        filter.setPriority(1000);
        // Registered on the host activity, so it must be unregistered in onDestroyView or the
        // activity keeps a reference to this fragment.
        activity.registerReceiver(titleReceiver, filter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_main1;
    }

    @Override
    protected void initData() {

    }


    /**
     * Builds the title strip from the pager adapter's titles and forwards the pager's scroll
     * events to the indicator so the clip highlight follows the swipe. Tapping a title selects its
     * page directly, and getIndicator supplies no indicator view.
     */
    private void initMagicIndicator() {
        if (mMagicIndicator != null) {
            CommonNavigator navigator = new CommonNavigator(activity);
            navigator.setAdapter(new NavigatorAdapter() {
                @Override
                public int getCount() {
                    return pagerAdapter.getCount();
                }

                @Override
                public PagerTitleView getTitleView(Context context, final int index) {
                    TitleContainerView titleContainerView = new TitleContainerView(context);
                    ClipTitleView simplePagerTitleView = new ClipTitleView(context);
                    simplePagerTitleView.setText((String) pagerAdapter.getPageTitle(index));
                    simplePagerTitleView.setTextSize(ShareUtils.convertSize(activity, 17.0F));
                    simplePagerTitleView.setmClipTextSize(ShareUtils.convertSize(activity, 17.0F));
                    // Colours are fixed when a title view is built. With tabStyle 1 on page 0,
                    // titles use white and half-white; otherwise they use the normal selected and
                    // unselected header colours. onPageChanged therefore refreshes the navigator.
                    if (1 == tabStyle && mViewPager.getCurrentItem() == 0) {
                        simplePagerTitleView.setClipColor(ContextCompat.getColor(activity, R.color.white));
                        simplePagerTitleView.setTextColor(getResources().getColor(R.color.half_white_really));
                    } else {
                        simplePagerTitleView.setClipColor(ContextCompat.getColor(activity, R.color.text_header_selected));
                        simplePagerTitleView.setTextColor(getResources().getColor(R.color.text_header_unselected));
                    }
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mViewPager.setCurrentItem(index);
                        }
                    });
                    titleContainerView.setInnerPagerTitleView(simplePagerTitleView);
                    return titleContainerView;
                }

                @Override
                public PagerIndicator getIndicator(Context context) {
                    return null;
                }
            });
            mMagicIndicator.setNavigator(navigator);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    mMagicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    // The page-change hook runs before the indicator moves its selection.
                    onPageChanged(position);
                    mMagicIndicator.onPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    mMagicIndicator.onPageScrollStateChanged(state);
                }
            });
        }
    }

    /**
     * Only RankingTabFragment restyles on a page change. Page 0 gets the ranking header
     * background, a white search icon and a matching status bar, and other pages get a white
     * header. The isAdded check keeps getResources from running on a detached fragment.
     */
    protected void onPageChanged(final int position) {
        if (isAdded()) {
            if (this instanceof RankingTabFragment) {
                mMagicIndicator.getNavigator().notifyDataSetChanged();
                if (position == 0) {
                    mSearchView.setBackgroundResource(R.drawable.home_icon_search_white);
                    mHomePageTitleBkgRl.setBackground(getResources().getDrawable(R.drawable.bg_assets_ranking_header));
                    setStatusBarColor(R.color.bg_find_rank_status);
                } else {
                    mSearchView.setBackgroundResource(R.drawable.home_icon_search);
                    mHomePageTitleBkgRl.setBackgroundColor(getResources().getColor(R.color.white));
                    setStatusBarColor(R.color.white);
                }
            }
        }
    }

    /**
     * Maps the hide and show title-bar broadcasts to handleTitleBarAction with codes 2 and 3.
     */
    private BroadcastReceiver titleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_hide_home_title_bar".equals(action)) {
                handleTitleBarAction(2);
            } else if ("action_show_home_title_bar".equals(action)) {
                handleTitleBarAction(3);
            } else if ("action_set_home_topic_success".equals(action)) {
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerReceiver in initViews.
        activity.unregisterReceiver(titleReceiver);
    }

    /**
     * Positions at or past the page count are ignored. The switch is posted to the pager's queue
     * so it runs after pending layout, and the null check covers the view being unbound before the
     * post runs.
     */
    protected void selectPage(int position) {
        if (mViewPager != null && mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > position) {
            mViewPager.post(() -> {
                if (null != mViewPager) {
                    mViewPager.setCurrentItem(position);
                }
            });
        }
    }

    /**
     * Position 0 applies the ranking header and status bar at once, before the posted page switch.
     */
    protected void onTabSelected(int position) {
        if (position == 0) {
            mHomePageTitleBkgRl.setBackground(getResources().getDrawable(R.drawable.bg_assets_ranking_header));
            setStatusBarColor(R.color.bg_find_rank_status);
        }
        selectPage(position);
    }

    /**
     * Bound to the search button; it opens the search list and records the discover_search_btn
     * event.
     */
    @OnClick({R.id.tab_bar_search_btn})
    public void onClickView(View btn) {
        if (btn.getId() == R.id.tab_bar_search_btn) {
            startActivity(new Intent(getActivity(), SearchListActivity.class));
            AnalyticsUtils.onEvent("discover_search_btn");
        }
    }

    /**
     * Subclasses override this to supply tab titles and fragments; null or an empty list leaves
     * the pager with no pages and the tab widgets in their layout state.
     */
    protected List<TabEntry> getTabs() {
        return null;
    }

    /**
     * When this fragment is hidden or shown, the current page's fragment is paused or resumed to
     * match if it is one of the two chat fragment types. The index check covers a pager position
     * past the end of the fragment list.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (null != pagerAdapter && pagerAdapter.getCount() > 0 && null != mViewPager) {
            List<Fragment> fragmentList = pagerAdapter.getFragments();
            if (fragmentList != null && mViewPager.getCurrentItem() < fragmentList.size()) {
                Fragment fragment = fragmentList.get(mViewPager.getCurrentItem());
                if (fragment instanceof PrivateChatFragment) {
                    ((PrivateChatFragment) fragment).setAdapterPaused(hidden);
                }
                if (fragment instanceof NewPrivateChatFragmet) {
                    ((NewPrivateChatFragmet) fragment).setPaused(hidden);
                }
            }
        }
    }

    private void handleTitleBarAction(int action) {
    }

}
