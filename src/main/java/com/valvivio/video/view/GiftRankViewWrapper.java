/*
 * Shows a gift-rank panel in two states: a small auto-scrolling pager of icons (anniversary
 * activity, weekly rank, lucky gift) and an expanded pager of the matching detail views. Tapping
 * an icon hides the icon layout, shows the banner and picks the matching detail page; the close
 * button reverses this. removePage and the set*PageVisible methods keep the two page lists, the
 * three hidden flags and the indicator dots in step, then refresh both adapters. The bind methods
 * fill each detail view with data, and a WeakHandler posting message 1 every 3 seconds drives the
 * auto-scroll until release is called.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.miteto.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.valvivio.video.bean.AnniversaryEntity;
import com.valvivio.video.bean.serverparam.GoodsEntity;
import com.valvivio.video.bean.video.GiftWeeklyEntity;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.DensityUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.view.wave.WaveView2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener; onClick tells the close, refresh and send views apart by view
 * id.
 */
public class GiftRankViewWrapper extends FrameLayout implements View.OnClickListener {

    private TextView rankCountText;
    private ImageView giftIcon;
    private RelativeLayout firstDiffLayout;
    private TextView firstRankText;
    private TextView aboveRankText;
    private RelativeLayout aboveLayout;
    private TextView currentRankText;
    private TextView nextRankText;
    private TextView emptyText;
    private RelativeLayout nextLayout;
    private RelativeLayout currentLayout;
    /**
     * Last non-null goods passed to bindLuckyGift; a null argument keeps the previous one.
     */
    private GoodsEntity goods;
    private TextView hotDegreeText;
    private ImageView consecutiveSendButton;
    private ImageView luckyGiftToSend;
    private WaveView2 hotDegreeWave;
    private TextView anniversaryRankText;
    private TextView notDataText;
    private TextView currentDescText;
    ImageView weeklyRankIcon;
    private TextView currentPollText;
    private TextView pollFirstText;
    private TextView pollBeforeText;
    private TextView pollAfterText;
    private ImageView refreshButton;
    private View activityContent;
    private View rankLayout;
    /**
     * Posts message 1 to run scrollToNextPage; created in initPagers, so it is null until the
     * constructor has run.
     */
    private WeakHandler handler;
    ImageView luckyGiftIcon;
    RoundedImageView activityImage;
    ImageView indicatorLeft;
    ImageView indicatorRight;
    ImageView indicatorSecond;
    /**
     * Dots in page order; removePage takes entries out, so index i in this list lines up with
     * pager position i after pages are removed.
     */
    List<ImageView> indicators;
    ImageView refreshIcon;
    private boolean anchor;
    /**
     * Last position selected in either pager; the close button moves the icon pager back to it.
     */
    private int currentPage;
    private ViewPager awardPager;
    private ViewPager rankPager;
    private List<View> rankPageViews;
    private List<View> awardPageViews;
    private ViewPagerAdapter awardAdapter;
    private ViewPagerAdapter rankAdapter;
    private View closeButton;
    private LinearLayout indicatorLayout;
    private RelativeLayout awardButtonLayout;
    private RelativeLayout bannerContent;
    private ViewGroup weeklyRankView;
    private ViewGroup awardBurstView;
    private ViewGroup anniversaryView;
    private Callback callback;
    /**
     * Each hidden flag is true once its page index (1 weekly, 2 lucky, 0 anniversary) has been
     * taken out, and stops it being removed twice.
     */
    private boolean weeklyHidden = false;
    private boolean luckyHidden = false;
    private boolean anniversaryHidden = false;
    private boolean closed = false;
    /**
     * Last heat value shown, kept so that a lower new value can reset the wave before drawing.
     */
    int hotDegreeProgress = 0;
    /**
     * Must be set before findViews runs, because findViews builds the icon ImageViews from this
     * field.
     */
    private Context context;

    public GiftRankViewWrapper(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: inflate, store the context, find the views, then build the pagers from
     * the page views that findViews created.
     */
    public GiftRankViewWrapper(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_gift_rank_wrapper, this);
        this.context = context;
        findViews();
        initPagers();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * For an anchor, hides the consecutive-send button and raises the wave's top margin to 23dp.
     * The visibility check means this runs only once. The cast requires the wave's parent to use
     * LinearLayout params.
     */
    public void setAnchor(boolean anchor) {
        this.anchor = anchor;
        if (anchor) {
            if (consecutiveSendButton.getVisibility() != GONE) {
                consecutiveSendButton.setVisibility(GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) hotDegreeWave.getLayoutParams();
                params.topMargin = DensityUtils.dpToPx(context, 23.0F);
                hotDegreeWave.setLayoutParams(params);
            }
        }
    }

    /**
     * Fills both page lists in a fixed order (0 anniversary, 1 weekly, 2 lucky). Both pagers share
     * the same listener logic, so currentPage follows whichever pager changed last.
     */
    void initPagers() {
        handler = new WeakHandler(this);
        awardPageViews = new ArrayList<>();
        awardPageViews.add(0, activityImage);
        awardPageViews.add(1, weeklyRankIcon);
        awardPageViews.add(2, luckyGiftIcon);
        awardAdapter = new ViewPagerAdapter(awardPageViews);
        awardPager.setAdapter(awardAdapter);
        awardPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setSelectedIndicator(position);
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        rankPageViews = new ArrayList<>();
        rankPageViews.add(0, anniversaryView);
        rankPageViews.add(1, weeklyRankView);
        rankPageViews.add(2, awardBurstView);
        rankAdapter = new ViewPagerAdapter(rankPageViews);
        rankPager.setAdapter(rankAdapter);
        rankPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setSelectedIndicator(position);
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Starts collapsed: the banner is hidden, the icon layout is shown, and the first dot is
        // marked selected.
        swapViews(bannerContent, awardButtonLayout);
        indicatorLeft.setImageResource(R.drawable.circle_shape_selected);
        indicatorSecond.setImageResource(R.drawable.circle_shape_unselected);
        indicatorRight.setImageResource(R.drawable.circle_shape_unselected);
    }

    void findViews() {
        indicatorLayout = findViewById(R.id.ll_gift_rank_page_indicator);
        indicatorLeft = findViewById(R.id.iv_indicator_left);
        indicatorRight = findViewById(R.id.iv_indicator_right);
        indicatorSecond = findViewById(R.id.iv_indicator_second);
        indicators = new ArrayList<>();
        indicators.add(0, indicatorLeft);
        indicators.add(1, indicatorSecond);
        indicators.add(2, indicatorRight);
        closeButton = findViewById(R.id.iv_rank_close);
        closeButton.setOnClickListener(this);
        awardButtonLayout = findViewById(R.id.rl_rank_award_btn);
        bannerContent = findViewById(R.id.rl_banner_content);
        // The three icons are built in code and appear only once the adapter adds them to the
        // pager container.
        weeklyRankIcon = new ImageView(context);
        activityImage = new RoundedImageView(context);
        activityImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        activityImage.setCornerRadius(DensityUtils.dpToPx(context, 24.0F));
        // Expands and opens the weekly detail page, which shifts to index 0 when the anniversary
        // page has been removed.
        weeklyRankIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                swapViews(awardButtonLayout, bannerContent);
                if (anniversaryHidden) {
                    rankPager.setCurrentItem(0);
                } else {
                    rankPager.setCurrentItem(1);
                }
            }
        });
        luckyGiftIcon = new ImageView(context);
        // The lucky page's index is 2 minus the number of hidden pages before it: none hidden
        // gives 2, one gives 1, both give 0.
        luckyGiftIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                swapViews(awardButtonLayout, bannerContent);
                if (!anniversaryHidden && !weeklyHidden) {
                    rankPager.setCurrentItem(2);
                }

                if (anniversaryHidden && weeklyHidden) {
                    rankPager.setCurrentItem(0);
                }
                if ((anniversaryHidden && !weeklyHidden) || (!anniversaryHidden && weeklyHidden)) {
                    rankPager.setCurrentItem(1);
                }
            }
        });
        // Expands, but only changes the detail page when the anniversary page is still present at
        // index 0.
        activityImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                swapViews(awardButtonLayout, bannerContent);
                if (!anniversaryHidden) {
                    rankPager.setCurrentItem(0);
                }

            }
        });
        weeklyRankIcon.setImageResource(R.drawable.icon_record_rank_weekly);
        luckyGiftIcon.setImageResource(R.drawable.icon_lucky_gift);

        // Inflated with no parent so the adapter can add them to a pager later; with a null root
        // the attachToRoot flag has no effect.
        weeklyRankView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_record_rank_weekly, null, true);
        awardBurstView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_live_award_burst, null, true);
        anniversaryView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_anniversary_layout, null, true);
        rankCountText = weeklyRankView.findViewById(R.id.tv_rankCount);
        giftIcon = weeklyRankView.findViewById(R.id.iv_gift);
        firstDiffLayout = weeklyRankView.findViewById(R.id.rl_firstDiff);
        currentLayout = weeklyRankView.findViewById(R.id.rl_current);
        nextLayout = weeklyRankView.findViewById(R.id.rl_next);
        firstRankText = weeklyRankView.findViewById(R.id.tv_firstRank);
        aboveRankText = weeklyRankView.findViewById(R.id.tv_aboveRank);
        aboveLayout = weeklyRankView.findViewById(R.id.rl_above);
        currentRankText = weeklyRankView.findViewById(R.id.tv_currentRank);
        nextRankText = weeklyRankView.findViewById(R.id.tv_nextRank);
        refreshIcon = weeklyRankView.findViewById(R.id.iv_rankRefresh);
        emptyText = weeklyRankView.findViewById(R.id.tv_rankEmpty);
        // The refresh, heat-text, send and anniversary-refresh views all go to onClick, which
        // tells them apart by id.
        refreshIcon.setOnClickListener(this);
        hotDegreeText = awardBurstView.findViewById(R.id.tv_figure_hot_degree);
        consecutiveSendButton = awardBurstView.findViewById(R.id.iv_consecutive_send);
        luckyGiftToSend = awardBurstView.findViewById(R.id.iv_icon_lucky_gift_to_send);
        hotDegreeText.setOnClickListener(this);
        consecutiveSendButton.setOnClickListener(this);
        hotDegreeWave = awardBurstView.findViewById(R.id.iv_hot_degree_progress);

        refreshButton = anniversaryView.findViewById(R.id.iv_refresh);
        activityContent = anniversaryView.findViewById(R.id.activity_content);
        currentDescText = anniversaryView.findViewById(R.id.tv_current_desc);
        currentPollText = anniversaryView.findViewById(R.id.tv_current_poll);
        pollAfterText = anniversaryView.findViewById(R.id.tv_poll_after);
        pollBeforeText = anniversaryView.findViewById(R.id.tv_poll_before);
        pollFirstText = anniversaryView.findViewById(R.id.tv_poll_first);
        anniversaryRankText = anniversaryView.findViewById(R.id.tv_current_rank);
        notDataText = anniversaryView.findViewById(R.id.tv_not_data);
        rankLayout = anniversaryView.findViewById(R.id.ll_rank);

        rankPager = findViewById(R.id.vp_gift_rank_pager);
        awardPager = findViewById(R.id.vp_rank_award_btn);

        refreshButton.setOnClickListener(this);
    }

    /**
     * Hides all three dots, then shows each dot still in the list and marks the one at position.
     * For example, after removePage(0) the list is [second, right], so position 0 highlights the
     * second dot. A position of 3 or more leaves every dot hidden.
     */
    private void setSelectedIndicator(int position) {
        indicatorLeft.setVisibility(GONE);
        indicatorSecond.setVisibility(GONE);
        indicatorRight.setVisibility(GONE);
        if (position < 3) {
            for (int i = 0; i < indicators.size(); i++) {
                indicators.get(i).setVisibility(VISIBLE);
                if (i == position) {
                    indicators.get(i).setImageResource(R.drawable.circle_shape_selected);
                } else {
                    indicators.get(i).setImageResource(R.drawable.circle_shape_unselected);
                }
            }
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the hidden view keeps its space in the layout.
     */
    void swapViews(View toInvisible, View toVisible) {
        toInvisible.setVisibility(INVISIBLE);
        toVisible.setVisibility(VISIBLE);
    }

    /**
     * Ignores pages above 2 and pages already hidden. Otherwise it sets the hidden flag, takes the
     * page's icon, detail view and dot out of the lists, and hands the updated lists back to both
     * pagers. A negative page sets no flag and removes nothing, but still resets the adapters.
     */
    public void removePage(int page) {
        if (page > 2) return;
        if (1 == page && weeklyHidden) return;
        if (2 == page && luckyHidden) return;
        if (0 == page && anniversaryHidden) return;
        if (2 == page) {
            luckyHidden = true;
        } else if (1 == page) {
            weeklyHidden = true;
        } else if (0 == page) {
            anniversaryHidden = true;
        }
        if (awardPageViews.size() > 0 && indicators.size() > 0) {
            switch (page) {
                case 0:
                    awardPageViews.remove(activityImage);
                    indicators.remove(indicatorLeft);
                    break;
                case 1:
                    awardPageViews.remove(weeklyRankIcon);
                    indicators.remove(indicatorSecond);
                    break;
                case 2:
                    awardPageViews.remove(luckyGiftIcon);
                    indicators.remove(indicatorRight);
                    break;
            }
        }
        if (rankPageViews.size() > 0) {
            switch (page) {
                case 0:
                    rankPageViews.remove(anniversaryView);
                    indicators.remove(indicatorLeft);
                    break;
                case 1:
                    rankPageViews.remove(weeklyRankView);
                    indicators.remove(indicatorSecond);
                    break;
                case 2:
                    rankPageViews.remove(awardBurstView);
                    indicators.remove(indicatorRight);
                    break;
            }
        }
        // Setting the adapter again makes each pager drop its existing page views and build new
        // ones from the updated lists.
        awardAdapter.setPages(awardPageViews);
        awardPager.setAdapter(awardAdapter);
        rankAdapter.setPages(rankPageViews);
        rankPager.setAdapter(rankAdapter);
        // With one page or none left in either pager, the dot row is hidden.
        if (rankPageViews.size() <= 1 || awardPageViews.size() <= 1) {
            indicatorLayout.setVisibility(INVISIBLE);
        }
        setSelectedIndicator(awardPager.getCurrentItem());

    }

    /**
     * Clears any pending tick first so two scroll loops never run at once; the first advance comes
     * 3000ms later.
     */
    public void startAutoScroll() {
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 3000L);
    }


    /**
     * Clears every pending message and stops the wave animation; the auto-scroll loop does not end
     * without this.
     */
    public void release() {
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeCallbacksAndMessages(null);
        }
        if (hotDegreeWave != null) {
            hotDegreeWave.stop();
        }
    }

    /**
     * Moves forward one page, wrapping with the size of rankPageViews; with 3 pages, item 2 goes
     * to 0. It then posts itself again, so the loop continues until its messages are removed.
     */
    void scrollToNextPage() {
        if (awardPager != null) {
            int current = awardPager.getCurrentItem();
            current++;
            current %= rankPageViews.size();
            awardPager.setCurrentItem(current);
        }
        handler.sendEmptyMessageDelayed(1, 3000L);
    }

    /**
     * Showing puts the weekly page back only if it was hidden and a list has fewer than 3 entries:
     * after the anniversary page when that page is first, otherwise at the front. Hiding removes
     * it. notify is true only when the state actually changed, and only then is auto-scroll
     * restarted.
     */
    private void setWeeklyPageVisible(boolean visible) {
        boolean notify = false;
        if (visible) {
            if (weeklyHidden) {
                weeklyRankView.setVisibility(VISIBLE);
                if (awardPageViews.size() != 3) {
                    if (awardPageViews.size() > 0 && awardPageViews.get(0) == activityImage) {
                        awardPageViews.add(1, weeklyRankIcon);
                    } else {
                        awardPageViews.add(0, weeklyRankIcon);
                    }
                }
                if (rankPageViews.size() != 3) {
                    if (rankPageViews.size() > 0 && rankPageViews.get(0) == anniversaryView) {
                        rankPageViews.add(1, weeklyRankView);
                    } else {
                        rankPageViews.add(0, weeklyRankView);
                    }
                }
                notify = true;
            }
        } else {
            if (!weeklyHidden) {
                if (awardPageViews.size() > 0) {
                    awardPageViews.remove(weeklyRankIcon);
                }
                if (rankPageViews.size() > 0) {
                    rankPageViews.remove(weeklyRankView);
                }
                notify = true;
            }
        }
        // The flag is updated even when nothing changed, and both adapters are notified every
        // time.
        weeklyHidden = !visible;
        awardAdapter.setPages(awardPageViews);
        awardAdapter.notifyDataSetChanged();
        rankAdapter.setPages(rankPageViews);
        rankAdapter.notifyDataSetChanged();
        if (rankPageViews.size() <= 1 || awardPageViews.size() <= 1) {
            indicatorLayout.setVisibility(INVISIBLE);
        }
        setSelectedIndicator(awardPager.getCurrentItem());
        if (notify) {
            startAutoScroll();
        }

    }

    /**
     * Showing puts pages back at the front of each list, only when it was hidden and the list has
     * fewer than 3 entries; hiding removes the icon and the anniversary view.
     */
    private void setAnniversaryPageVisible(boolean visible) {
        boolean notify = false;
        if (visible) {
            if (anniversaryHidden) {
                anniversaryView.setVisibility(VISIBLE);
                if (awardPageViews.size() != 3) {
                    awardPageViews.add(0, activityImage);
                }
                if (rankPageViews.size() != 3) {
                    rankPageViews.add(0, weeklyRankView);
                }
                notify = true;
            }
        } else {
            if (!anniversaryHidden) {
                if (awardPageViews.size() > 0) {
                    awardPageViews.remove(activityImage);
                }
                if (rankPageViews.size() > 0) {
                    rankPageViews.remove(anniversaryView);
                }
                notify = true;
            }
        }
        anniversaryHidden = !visible;
        awardAdapter.setPages(awardPageViews);
        awardAdapter.notifyDataSetChanged();
        rankAdapter.setPages(rankPageViews);
        rankAdapter.notifyDataSetChanged();
        if (rankPageViews.size() <= 1 || awardPageViews.size() <= 1) {
            indicatorLayout.setVisibility(INVISIBLE);
        }
        setSelectedIndicator(awardPager.getCurrentItem());
        if (notify) {
            startAutoScroll();
        }

    }

    /**
     * A null entity, or one that is not displayed, removes the weekly page. Otherwise the page is
     * shown, diamond or car chooses the empty-state message, and a score of 0 shows only that
     * message. Rank 1 hides the "above" and "gap to first" rows because no one ranks higher. All
     * the texts are filled in either way.
     */
    public void bindWeeklyRank(GiftWeeklyEntity weeklyRankEntity, boolean showAnchor, boolean diamond, boolean car) {
        if (weeklyRankEntity == null || !weeklyRankEntity.isDisplay()) {
            removePage(1);
            return;
        }
        if (weeklyRankEntity.isDisplay()) {
            weeklyRankView.setVisibility(VISIBLE);
            setWeeklyPageVisible(true);
        }
        if (diamond || car) {
            emptyText.setText(R.string.not_in_tank_list);
        } else {
            emptyText.setText(R.string.recorder_not_in_rank);
        }

        AvatarLoader.load(context, weeklyRankEntity.getGiftIcon(), giftIcon);
        rankCountText.setText(context.getString(R.string.number_count, weeklyRankEntity.getRankScore()));
        if (weeklyRankEntity.getRankScore() == 0) {
            aboveLayout.setVisibility(INVISIBLE);
            firstDiffLayout.setVisibility(INVISIBLE);
            nextLayout.setVisibility(INVISIBLE);
            currentLayout.setVisibility(INVISIBLE);
            emptyText.setVisibility(VISIBLE);
        } else {
            aboveLayout.setVisibility(VISIBLE);
            firstDiffLayout.setVisibility(VISIBLE);
            nextLayout.setVisibility(VISIBLE);
            currentLayout.setVisibility(VISIBLE);
            emptyText.setVisibility(INVISIBLE);
            if (weeklyRankEntity.getCurrentRank() == 1) {
                aboveLayout.setVisibility(GONE);
                firstDiffLayout.setVisibility(GONE);
            } else {
                aboveLayout.setVisibility(VISIBLE);
                firstDiffLayout.setVisibility(VISIBLE);
            }
        }
        currentRankText.setText(String.valueOf(weeklyRankEntity.getCurrentRank()));
        firstRankText.setText(context.getString(R.string.number_count, weeklyRankEntity.getCompareFirst()));
        aboveRankText.setText(context.getString(R.string.number_count, weeklyRankEntity.getComparePrev()));
        nextRankText.setText(context.getString(R.string.number_count, weeklyRankEntity.getCompareNext()));
    }

    /**
     * Does nothing once the lucky page has been removed. highlight, or a value of 100, shows the
     * bursting text and a full wave. Otherwise a drop resets the wave first: going from 80 to 20
     * resets it, then shows "20%" and sets progress to 20.
     */
    public void bindLuckyGift(boolean highlight, int hotDegree, GoodsEntity goods) {
        if (luckyHidden) {
            return;
        }
        if (goods != null) {
            this.goods = goods;
            AvatarLoader.load(context, this.goods.getPic(), luckyGiftToSend);
        }
        if (highlight || hotDegree == 100) {
            hotDegreeText.setText(R.string.in_award_bursting);
            hotDegreeProgress = 100;
            hotDegreeWave.setProgress(100L);
        } else {
            if (hotDegree >= 0 || hotDegree < 100) {
                if (hotDegreeProgress > hotDegree) {
                    hotDegreeWave.reset();
                }
                hotDegreeText.setText(hotDegree + "%");

                hotDegreeProgress = hotDegree;
                hotDegreeWave.setProgress(hotDegree);
            }

        }
    }

    /**
     * Returns early once the anniversary page is hidden, so later calls cannot bring it back. A
     * null or unshown entity removes the page.
     */
    public void bindAnniversary(AnniversaryEntity anniversary) {
        if (anniversaryHidden) {
            return;
        }
        if ((anniversary == null || !anniversary.isShow())) {
            removePage(0);
            return;
        }
        setAnniversaryPageVisible(true);
        AvatarLoader.load(context, anniversary.getEntrance_pic(), activityImage);
        if (anniversary.getDetail() != null) {
            currentDescText.setText(anniversary.getDetail().getDesc());
            anniversaryRankText.setText("" + anniversary.getDetail().getCurrent_rank());
            // Each poll figure is joined with the unit directly, with no separator.
            currentPollText.setText(anniversary.getDetail().getCurrent_poll() + anniversary.getDetail().getUnit());
            pollFirstText.setText(anniversary.getDetail().getPoll_to_first() + anniversary.getDetail().getUnit());
            pollBeforeText.setText(anniversary.getDetail().getPoll_to_before() + anniversary.getDetail().getUnit());
            pollAfterText.setText(anniversary.getDetail().getPoll_to_after() + anniversary.getDetail().getUnit());
            // A current rank of 0, or no detail at all, shows the no-data text in place of the
            // rank rows.
            if (anniversary.getDetail().getCurrent_rank() == 0) {
                rankLayout.setVisibility(INVISIBLE);
                notDataText.setVisibility(VISIBLE);
            } else {
                rankLayout.setVisibility(VISIBLE);
                notDataText.setVisibility(GONE);
            }
        } else {
            rankLayout.setVisibility(INVISIBLE);
            notDataText.setVisibility(VISIBLE);
        }
        // Loads the spread picture as a Bitmap and sets it as the activity content's background;
        // if the load fails, the background is left as it was.
        Glide.with(context)
                .load(anniversary.getSpread_pic())
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                        activityContent.setBackground(new BitmapDrawable(context.getResources(), resource));
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                    }
                });
    }

    /**
     * Close stops auto-scroll, moves the icon pager back to currentPage and collapses the panel.
     * The refresh and send clicks call callback without a null check, so setCallback must be
     * called before those views can be clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_rank_close:
                closed = true;
                handler.removeMessages(1);
                awardPager.setCurrentItem(currentPage);
                swapViews(bannerContent, awardButtonLayout);
                break;
            case R.id.iv_refresh:
                callback.onAnniversaryRefresh();
                break;
            case R.id.iv_rankRefresh:
                callback.onWeeklyRankRefresh();
                break;
            case R.id.iv_consecutive_send:
                callback.onLuckyGiftSend();
                swapViews(bannerContent, awardButtonLayout);
                break;

        }
    }

    /**
     * Each page view is its own key, so isViewFromObject compares by identity. Positions are
     * wrapped by the list size, and views are added with WRAP_CONTENT (-2). The wrapper passes in
     * its own lists, so changes to those lists are seen here directly.
     */
    class ViewPagerAdapter extends PagerAdapter {
        List<View> pages;

        public ViewPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        public void setPages(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(pages.get(position % pages.size()), -2, -2);
            return pages.get(position % pages.size());
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(pages.get(position % pages.size()));
        }
    }

    /**
     * Static, and holds only a weak reference, so delayed messages do not keep the view alive;
     * once the view is collected, messages are dropped.
     */
    private static class WeakHandler extends Handler {

        private WeakReference<GiftRankViewWrapper> wrapperRef;

        public WeakHandler(GiftRankViewWrapper wrapper) {
            this.wrapperRef = new WeakReference<>(wrapper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GiftRankViewWrapper wrapper = wrapperRef.get();
            if (wrapper == null) {
                return;
            }
            if (msg.what == 1) {
                wrapper.scrollToNextPage();

            }
        }
    }

    /**
     * Receives the refresh and send taps that this view does not handle itself.
     */
    public interface Callback {
        void onWeeklyRankRefresh();

        void onLuckyGiftSend();

        void onAnniversaryRefresh();
    }
}
