/*
 * Provides a bottom-anchored dialog for tuning live-video beauty effects, with two modes: a basic
 * mode with three sliders (skin, white, red) and an advanced mode with five tabbed groups of
 * items, the last tab holding filters. The constructor reads saved values from AppPrefs and builds
 * the groups before it wires the widgets. One RecyclerView and one seekbar are shared by every tab
 * and repointed on each tab switch, and the ViewPager only supplies tab titles. User changes are
 * saved under AppPrefs keys and passed to the BeautyCallback given through setListener.
 */
package com.valvivio.video.live.beauty;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.androidkun.xtablayout.XTabLayout;
import com.miteto.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvivio.video.adapter.base.BaseAdapter2;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.bean.serverparam.STFilterEntity;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.dialog.CommonAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The handlers share the selected tab, the adapter's selected index and isFilterTab, and look up
 * the current item in beautyGroups by those indices.
 */
public class BeautySettingDialog extends Dialog {
    @BindView(R.id.ctv_toggle_beauty)
    CheckedTextView mCheckedTextView;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.setting_tablayout)
    XTabLayout mXTabLayout;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @BindView(R.id.beauty_seekbar)
    SeekBar mSeekBar;

    @BindView(R.id.beauty_percent)
    TextView mTvBeatyPercent;

    @BindView(R.id.rb_base)
    RadioButton rbBase;
    @BindView(R.id.rb_high)
    RadioButton rbHigh;
    @BindView(R.id.rg_beauty)
    RadioGroup rgBeauty;
    @BindView(R.id.cl_beauty)
    ConstraintLayout clBeauty;
    @BindView(R.id.iv_red)
    ImageView ivRed;
    @BindView(R.id.seekbar_white)
    SeekBar seekbarWhite;
    @BindView(R.id.seekbar_red)
    SeekBar seekbarRed;
    @BindView(R.id.seekbar_skin)
    SeekBar seekbarSkin;
    @BindView(R.id.tv_white)
    TextView tvWhite;
    @BindView(R.id.tv_red)
    TextView tvRed;
    @BindView(R.id.tv_skin)
    TextView tvSkin;
    @BindView(R.id.ll_beauty)
    LinearLayout llBeauty;

    /**
     * Released in dismiss so that the ButterKnife bindings do not outlive the dialog.
     */
    private Unbinder unbinder;

    private BeautyItemAdapter adapter;

    /**
     * Holds five item groups in tab order. The last group is the filter list, and selectTab and
     * the reset click rely on that position, so new groups must go before it.
     */
    private List<List<BeautyItem>> beautyGroups;

    private List<String> tabTitles;

    private Activity activity;

    /**
     * Set by selectTab. It is true only while the last (filter) tab is shown, and it switches item
     * clicks and drags to also save the filter choice.
     */
    private boolean isFilterTab = false;

    /**
     * May be null. Most callers check for this, but the filter paths call it directly, so set it
     * before the dialog is shown.
     */
    private BeautyCallback listener;

    /**
     * Maps a beauty type code to a stored fraction, which getDefaultValue scales to a percentage.
     * It is read in loadBeautyData and read again in applyTabDefaults, so a reset sees the latest
     * stored params.
     */
    private HashMap<Integer, Float> defaultValues;

    private List<STFilterEntity> filterList;

    private AppPrefs settingsStore;


    /**
     * The order matters. Views must be inflated before ButterKnife.bind, settingsStore must exist
     * before loadBeautyData reads it, and loadBeautyData must fill beautyGroups and tabTitles
     * before initWidgets calls selectTab(0) and builds the pager adapter.
     */
    public BeautySettingDialog(Activity activity) {
        super(activity, R.style.NoTitle_Dialog_NO_DIM);
        this.activity = activity;
        setContentView(R.layout.dialog_beauty_setting_layout);
        unbinder = ButterKnife.bind(this);
        initDialog();
        settingsStore = AppPrefs.getInstance(activity);
        loadBeautyData();
        initWidgets();
    }

    /**
     * Makes the window full width, as tall as its content and pinned to the bottom with a slide
     * animation. Tapping outside closes it.
     */
    private void initDialog() {
        Window window = this.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.Dialog_Anim_Slide);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    @OnClick({R.id.ctv_toggle_beauty, R.id.ll_button_reset})
    public void onViewClick(View view) {
        // The label shows the opposite action: a checked (on) toggle reads "close" and an
        // unchecked one reads "open".
        if (view.getId() == R.id.ctv_toggle_beauty) {
            // 美颜的开关
            mCheckedTextView.toggle();
            if (mCheckedTextView.isChecked()) {
                mCheckedTextView.setText(R.string.txt_beauty_close);
            } else {
                mCheckedTextView.setText(R.string.txt_beauty_open);
            }
            // The on/off preference is written only inside this listener branch, so without a
            // listener only the label changes.
            if (listener != null) {
                if (mCheckedTextView.isChecked()) {
                    listener.onBeautyOn();
                    settingsStore.putBoolean("key_is_live_beauty_enabled", true);
                } else {
                    // Turning beauty off flattens every group, filter items included, into one
                    // list so the listener can clear all of them at once.
                    List<BeautyItem> items = new ArrayList<>();
                    for (int i = 0; i < beautyGroups.size(); i++) {
                        items.addAll(beautyGroups.get(i));
                    }
                    settingsStore.putBoolean("key_is_live_beauty_enabled", false);
                    listener.onBeautyDisabled(items);
                }
            }
        }
        if (view.getId() == R.id.ll_button_reset) {
            // 恢复默认
            CommonAlertDialog alertDialog = new CommonAlertDialog(activity, getContext().getString(R.string.txt_beauty_reset_reset),
                    new CommonAlertDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // The confirm action depends on the tab: the last tab resets the
                            // filter choice, and any other tab restores default values for its own
                            // items only.
                            if (mXTabLayout.getSelectedTabPosition() == mXTabLayout.getTabCount() - 1) {
                                resetFilter();
                            } else {
                                applyTabDefaults();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
            alertDialog.show();
        }
    }

    /**
     * 显示本地配置的美颜的开关
     */
    private void updateToggleState() {
        // Beauty counts as on when nothing has been saved yet.
        boolean isBeautyOn = settingsStore.getBoolean("key_is_live_beauty_enabled", true);
        mCheckedTextView.setChecked(isBeautyOn);
        if (mCheckedTextView.isChecked()) {
            mCheckedTextView.setText(R.string.txt_beauty_close);
        } else {
            mCheckedTextView.setText(R.string.txt_beauty_open);
        }
    }

    /**
     * Sets up the list, the pager tabs and the sliders, then restores the toggle and the beauty
     * level. It runs once, from the constructor.
     */
    private void initWidgets() {
        // 初始化美颜列表
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        adapter = new BeautyItemAdapter(activity);
        mRecyclerView.setAdapter(adapter);
        // Runs before the click listener is attached, so the first tab's items and slider value
        // are shown at once.
        selectTab(0);  // 默认初始选择第一项
        adapter.setOnItemClickListener(new BaseAdapter2.OnItemClickListener<BeautyItem>() {
            @Override
            public void onItemClick(BaseViewHolder holder, BeautyItem item, int position) {
                adapter.setSelectedIndex(position);
                adapter.notifyDataSetChanged();
                mSeekBar.setProgress(item.getProgress());
                showPercent(item.getProgress());
                // On the filter tab, position 0 is the no-filter entry, which has no strength to
                // adjust, so the slider and percent are hidden.
                if (isFilterTab && position == 0) {  //无滤镜，隐藏seekbar
                    mTvBeatyPercent.setVisibility(View.INVISIBLE);
                    mSeekBar.setVisibility(View.INVISIBLE);
                } else {
                    mTvBeatyPercent.setVisibility(View.VISIBLE);
                    mSeekBar.setVisibility(View.VISIBLE);
                }
                // Filter clicks take effect at once: the item name is saved as the selected filter
                // key with its strength, then the listener is told.
                if (isFilterTab) {
                    settingsStore.putString("key_filter_select_md5", item.getName());
                    settingsStore.putInt("key_filter_select_value", item.getProgress());
                    listener.onFilterChanged(item.getName(), item.getProgress());
                }
            }
        });

        //初始化tablayout和viewpager
        final TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(activity, tabTitles);
        mViewPager.setAdapter(tabPagerAdapter);
        // The pager's pages are empty views. The link exists only so the tab strip gets its
        // titles, while the content below is switched by selectTab.
        mXTabLayout.setupWithViewPager(mViewPager);
        mXTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                selectTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                // Only user drags are applied. The setProgress calls in selectTab and the click
                // handler therefore do not write values back into items.
                if (fromUser) {
                    applyProgress(i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // At the end of a drag the final value is committed and sent to the listener as a
                // one-item list. applyProgress has already sent each value during the drag.
                setItemValue(seekBar.getProgress());
            }
        });

        // The three basic-mode sliders share one listener, which tells them apart by view id.
        seekbarWhite.setOnSeekBarChangeListener(seekBarListener);
        seekbarRed.setOnSeekBarChangeListener(seekBarListener);
        seekbarSkin.setOnSeekBarChangeListener(seekBarListener);

        updateToggleState();

        // Level 1 is basic and level 2 is advanced, with basic used when nothing is saved. The
        // radio button is checked before the change listener is attached, so restoring the saved
        // level does not call onLevelChanged or write the preference again.
        beautyLevel = settingsStore.getInt("key_beauty_level", 1);
        if (beautyLevel == 1) {
            rgBeauty.check(R.id.rb_base);
        } else {
            rgBeauty.check(R.id.rb_high);
        }
        rgBeauty.setOnCheckedChangeListener((group, checkedId) -> onLevelChecked(group, checkedId));
        updateBeautyLayout();
    }

    private int beautyLevel;   //美颜级别 1基础美颜 2 高级美颜
    /**
     * Any checked id other than rb_base counts as level 2. The new level is sent to the listener,
     * saved, and used to swap the visible panel.
     */
    private void onLevelChecked(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_base) {
            beautyLevel = 1;
            if (listener != null) {
                listener.onLevelChanged(beautyLevel);
            }
        } else {
            beautyLevel = 2;
            if (listener != null) {
                listener.onLevelChanged(beautyLevel);
            }
        }
        settingsStore.putInt("key_beauty_level", beautyLevel);
        updateBeautyLayout();
    }

    /**
     * Level 1 shows clBeauty and level 2 shows llBeauty. INVISIBLE is used rather than GONE, so
     * the hidden panel keeps its space and the dialog height does not jump.
     */
    private void updateBeautyLayout() {
        if (beautyLevel == 1) {
            llBeauty.setVisibility(View.INVISIBLE);
            clBeauty.setVisibility(View.VISIBLE);
        } else {
            llBeauty.setVisibility(View.VISIBLE);
            clBeauty.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Restores each item of the current tab to its stored default, for example a stored 0.35
     * becomes 35. The slider then follows the selected item. The new values are not sent one by
     * one: the listener only receives onTabSelected with the tab index.
     */
    private void applyTabDefaults() {
        int currentTab = mXTabLayout.getSelectedTabPosition();
        if (currentTab >= beautyGroups.size()) {  //防止角标越界
            return;
        }
        // Stops when the adapter's selection no longer fits its list, because getSelectedItem
        // below would have nothing to return.
        if (adapter.getSelectedIndex() >= adapter.getList().size()) {
            return;
        }
        if (listener != null) {
            listener.onTabSelected(currentTab);
        }
        defaultValues = settingsStore.getBeautyParams();
        List<BeautyItem> items = beautyGroups.get(currentTab);
        if (items != null) {
            for (BeautyItem item : items) {
                int defaultValue = getDefaultValue(item.getType());
                item.setProgress(defaultValue);
            }
            adapter.notifyDataSetChanged();
            BeautyItem selectedItem = adapter.getSelectedItem();
            int progressPercentage = selectedItem.getProgress();
            mSeekBar.setProgress(progressPercentage);
            showPercent(progressPercentage);
        }
    }

    /**
     * 拖动结束时保存当前项的值并通知
     */
    private void setItemValue(int progressPercentage) {
        // Looks up the item through the selected tab and the adapter index. Both guards stop an
        // out-of-range lookup when the selection is stale.
        int currentTab = mXTabLayout.getSelectedTabPosition();
        int currentPosition = adapter.getSelectedIndex();
        if (currentTab >= beautyGroups.size()) {  //防止角标越界
            return;
        }
        if (currentPosition >= beautyGroups.get(currentTab).size()) {
            return;
        }
        BeautyItem item = beautyGroups.get(currentTab).get(currentPosition);
        item.setProgress(progressPercentage);
        showPercent(progressPercentage);
        adapter.notifyDataSetChanged();
        if (listener != null) {
            List<BeautyItem> items = new ArrayList<>();
            items.add(item);
            listener.onItemsUpdated(items);
        }
    }

    /**
     * 恢复滤镜默认
     */
    private void resetFilter() {
        // Saves the localized "no filter" text as the selected key, which is not expected to match
        // any filter name. selectTab then falls back to index 0 with the slider hidden.
        settingsStore.putString("key_filter_select_md5", activity.getString(R.string.not_filter));
        settingsStore.putInt("key_filter_select_value", 0);
        mTvBeatyPercent.setVisibility(View.INVISIBLE);
        mSeekBar.setVisibility(View.INVISIBLE);
        adapter.setSelectedIndex(0);
        adapter.notifyDataSetChanged();
        listener.onFilterReset();
    }

    /**
     * 调整美颜或滤镜
     */
    private void applyProgress(int i) {
        // Called on every user drag step. It updates the item at once and notifies the listener
        // per step. Non-filter values are not saved here; on the filter tab the name and strength
        // are saved on each step.
        int currentTab = mXTabLayout.getSelectedTabPosition();
        int currentPosition = adapter.getSelectedIndex();
        if (currentTab >= beautyGroups.size()) {  //防止角标越界
            return;
        }
        if (currentPosition >= beautyGroups.get(currentTab).size()) {
            return;
        }
        showPercent(i);
        BeautyItem item = beautyGroups.get(currentTab).get(currentPosition);
        item.setProgress(i);
        if (listener != null) {
            listener.onItemValueChanged(item);
        }
        //保存处理
        if (isFilterTab) {
            settingsStore.putString("key_filter_select_md5", item.getName());
            settingsStore.putInt("key_filter_select_value", item.getProgress());
        }
    }

    /**
     * 切换tab时刷新列表和进度条
     */
    private void selectTab(int position) {
        // Out-of-range positions are ignored. That includes -1, which a tab layout may report when
        // no tab is selected.
        if (position < 0 || position >= beautyGroups.size()) {
            return;
        }
        List<BeautyItem> items = beautyGroups.get(position);
        // Every group built in loadBeautyData has at least one item, and the filter group always
        // starts with the no-filter entry, so index 0 exists.
        BeautyItem selectedItem = items.get(0);
        int progressPercentage = selectedItem.getProgress();
        mSeekBar.setProgress(progressPercentage);
        showPercent(progressPercentage);
        //对适配器进行初始化数据
        adapter.setSelectedIndex(0);
        adapter.setList(items);
        // Tab position alone marks the filter tab, so tabTitles and beautyGroups must stay in the
        // same order.
        if (position != beautyGroups.size() - 1) {  //非滤镜
            isFilterTab = false;
            mTvBeatyPercent.setVisibility(View.VISIBLE);
            mSeekBar.setVisibility(View.VISIBLE);
        } else {
            isFilterTab = true;
            mTvBeatyPercent.setVisibility(View.INVISIBLE);
            mSeekBar.setVisibility(View.INVISIBLE);
            // Finds the saved filter by name. For example, if it matches item 3, that item is
            // selected, the slider shows its strength and the list scrolls to it. With no saved
            // name or no match, the selection stays on the no-filter entry.
            String filterMd5 = settingsStore.getString("key_filter_select_md5");
            if (!TextUtils.isEmpty(filterMd5)) {
                int index = 0;
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getName().equals(filterMd5)) {
                        index = i;
                        adapter.setSelectedIndex(index);
                        mSeekBar.setProgress(items.get(index).getProgress());
                        showPercent(items.get(index).getProgress());
                        mRecyclerView.smoothScrollToPosition(index);
                        break;
                    }
                }
                // The slider is shown only for a real filter. Index 0 (no filter, or no match)
                // keeps it hidden.
                if (index > 0) {  //不是第一个无滤镜才显示进度条
                    mTvBeatyPercent.setVisibility(View.VISIBLE);
                    mSeekBar.setVisibility(View.VISIBLE);
                } else {
                    mTvBeatyPercent.setVisibility(View.INVISIBLE);
                    mSeekBar.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * For example, 40 is shown as "40%". The label is shared by all tabs.
     */
    private void showPercent(int percentage) {
        mTvBeatyPercent.setText(percentage + "%");
    }

    /**
     * 加载获取美颜滤镜数据
     */
    private void loadBeautyData() {
        // The filter list comes from JSON stored earlier under this key. A missing or unparseable
        // value leaves an empty list, so the filter tab then holds only the no-filter entry.
        String stFilterEntityListJson = settingsStore.getString("key_param_st_filter_list_json");
        filterList = new Gson().fromJson(stFilterEntityListJson, new TypeToken<List<STFilterEntity>>() {
        }.getType());
        if (filterList == null) {  //filterList有可能为null导致崩溃
            filterList = new ArrayList<>();
        }

        defaultValues = settingsStore.getBeautyParams();
        // The first int of each item is the beauty type code that getDefaultValue and the listener
        // use. The groups hold 4, 4, 7 and 2 items, in the same order as the tab titles below.
        List<BeautyItem> items1 = new ArrayList<>();
        items1.add(new BeautyItem(4,
                R.drawable.icon_beauty_set_meibai_nor, R.drawable.icon_beauty_set_meibai_sel,
                getDefaultValue(4), getContext().getString(R.string.txt_beauty_reset_meibai)));

        items1.add(new BeautyItem(1,
                R.drawable.icon_beauty_set_hongrun_nor, R.drawable.icon_beauty_set_hongrun_sel,
                getDefaultValue(1), getContext().getString(R.string.txt_beauty_reset_hongrun)));
        items1.add(new BeautyItem(3,
                R.drawable.icon_beauty_set_mopi_nor, R.drawable.icon_beauty_set_mopi_sel,
                getDefaultValue(3), getContext().getString(R.string.txt_beauty_reset_mopi)));
        items1.add(new BeautyItem(10,
                R.drawable.icon_beauty_set_qugaoguang_nor, R.drawable.icon_beauty_set_qugaoguang_sel,
                getDefaultValue(10), getContext().getString(R.string.txt_beauty_reset_qugaoguang)));

        List<BeautyItem> items2 = new ArrayList<>();
        items2.add(new BeautyItem(6,
                R.drawable.icon_beauty_set_shoulian_nor, R.drawable.icon_beauty_set_shoulian_sel,
                getDefaultValue(6), getContext().getString(R.string.txt_beauty_reset_shoulian)));
        items2.add(new BeautyItem(5,
                R.drawable.icon_beauty_set_dayan_nor, R.drawable.icon_beauty_set_dayan_sel,
                getDefaultValue(5), getContext().getString(R.string.txt_beauty_reset_dayan)));
        items2.add(new BeautyItem(7,
                R.drawable.icon_beauty_set_xiaolian_nor, R.drawable.icon_beauty_set_xiaolian_sel,
                getDefaultValue(7), getContext().getString(R.string.txt_beauty_reset_xiaolian)));
        items2.add(new BeautyItem(11,
                R.drawable.icon_beauty_set_zhailian_nor, R.drawable.icon_beauty_set_zhailian_sel,
                getDefaultValue(11), getContext().getString(R.string.txt_beauty_reset_zhailian)));

        List<BeautyItem> items3 = new ArrayList<>();
        items3.add(new BeautyItem(26,
                R.drawable.icon_beauty_set_shoulianxing_nor, R.drawable.icon_beauty_set_shoulianxing_sel,
                getDefaultValue(26), getContext().getString(R.string.txt_beauty_reset_shoulianxing)));
        items3.add(new BeautyItem(22,
                R.drawable.icon_beauty_set_shouxiaba_nor, R.drawable.icon_beauty_set_shouxiaba_sel,
                getDefaultValue(22), getContext().getString(R.string.txt_beauty_reset_shouxiaba)));
        items3.add(new BeautyItem(25,
                R.drawable.icon_beauty_set_etou_nor, R.drawable.icon_beauty_set_etou_sel,
                getDefaultValue(25), getContext().getString(R.string.txt_beauty_reset_etou)));
        items3.add(new BeautyItem(20,
                R.drawable.icon_beauty_set_shoubiyi_nor, R.drawable.icon_beauty_set_shoubiyi_sel,
                getDefaultValue(20), getContext().getString(R.string.txt_beauty_reset_shoubiyi)));
        items3.add(new BeautyItem(21,
                R.drawable.icon_beauty_set_changbi_nor, R.drawable.icon_beauty_set_changbi_sel,
                getDefaultValue(21), getContext().getString(R.string.txt_beauty_reset_changbi)));
        items3.add(new BeautyItem(23,
                R.drawable.icon_beauty_set_zuichun_nor, R.drawable.icon_beauty_set_zuichun_sel,
                getDefaultValue(23), getContext().getString(R.string.txt_beauty_reset_zuixing)));
        items3.add(new BeautyItem(24,
                R.drawable.icon_beauty_set_shuorenzhong_nor, R.drawable.icon_beauty_set_shuorenzhong_sel,
                getDefaultValue(24), getContext().getString(R.string.txt_beauty_reset_suorenzhong)));

        List<BeautyItem> items4 = new ArrayList<>();
        items4.add(new BeautyItem(8,
                R.drawable.icon_beauty_set_duibidu_nor, R.drawable.icon_beauty_set_duibidu_sel,
                getDefaultValue(8), getContext().getString(R.string.txt_beauty_reset_duibidu)));
        items4.add(new BeautyItem(9,
                R.drawable.icon_beauty_set_baohedu_nor, R.drawable.icon_beauty_set_baohedu_sel,
                getDefaultValue(9), getContext().getString(R.string.txt_beauty_reset_baohedu)));

        List<BeautyItem> items5 = new ArrayList<>();
        // The first filter entry stands for no filter, with strength 0. Click and selection logic
        // treat position 0 of this group as that entry.
        items5.add(new BeautyItem(0, 2, R.drawable.ic_filter_none, R.drawable.ic_filter_none_sel, 0, ""));  //没有滤镜

        for (STFilterEntity entity : filterList) {
            String filterMd5 = settingsStore.getString("key_filter_select_md5");
            int filterIndex = settingsStore.getInt("key_filter_select_value", 0);
            // The saved filter keeps the saved strength. Every other filter starts from its server
            // default scaled to a percentage, for example a default_val of 0.65 becomes 65 after
            // truncation.
            if (entity.getMd5().equals(filterMd5)) {
                items5.add(new BeautyItem(3,
                        entity.getUnselected_icon(), entity.getSelected_icon(),
                        filterIndex, filterIndex, entity.getMd5()));
            } else {
                items5.add(new BeautyItem(3,
                        entity.getUnselected_icon(), entity.getSelected_icon(),
                        (int) (entity.getDefault_val() * 100.0F), (int) (entity.getDefault_val() * 100.0F), entity.getMd5()));
            }
        }

        //beautyGroups
        beautyGroups = new ArrayList<>();
        beautyGroups.add(items1);
        beautyGroups.add(items2);
        beautyGroups.add(items3);
        beautyGroups.add(items4);
        beautyGroups.add(items5);
        //tab titles
        tabTitles = new ArrayList<>();
        tabTitles.add(getContext().getString(R.string.txt_beauty_base));
        tabTitles.add(getContext().getString(R.string.txt_beauty_shape));
        tabTitles.add(getContext().getString(R.string.txt_beauty_micro_shape));
        tabTitles.add(getContext().getString(R.string.txt_beauty_adjust));
        tabTitles.add(getContext().getString(R.string.txt_beauty_filter));

        // The basic sliders start from the saved values, or from 60, 40 and 30 when nothing is
        // saved. The labels are filled here because seekBarListener only updates them on user
        // drags.
        int skinProgress = settingsStore.getInt("key_beauty_simple_skin", 60);
        int whiteProgress = settingsStore.getInt("key_beauty_simple_white", 40);
        int redProgress = settingsStore.getInt("key_beauty_simple_red", 30);

        seekbarSkin.setProgress(skinProgress);
        seekbarWhite.setProgress(whiteProgress);
        seekbarRed.setProgress(redProgress);

        tvSkin.setText(activity.getString(R.string.beauty_skin) + skinProgress + "%");
        tvWhite.setText(activity.getString(R.string.beauty_beauty) + whiteProgress + "%");
        tvRed.setText(activity.getString(R.string.beauty_red) + redProgress + "%");
    }

    /**
     * Returns 50 when no params map is loaded. Otherwise it scales the stored fraction for the
     * type code to a whole percentage, truncating, so 0.457 becomes 45.
     */
    private int getDefaultValue(int type) {
        if (defaultValues == null) {
            return 50;
        }
        return (int) (defaultValues.get(type) * 100.0F);
    }

    @Override
    public void dismiss() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.dismiss();
    }

    public void setListener(BeautyCallback listener) {
        this.listener = listener;
    }

    /**
     * Built as a field initializer, so it already exists when the constructor calls initWidgets
     * and attaches it to the three sliders.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            // Only user drags are handled, so the setProgress calls in loadBeautyData do not save
            // anything again.
            if (b) {
                int id = seekBar.getId();
                int progress = i;
                String strKey = "";
                int beautyType = 0;
                StringBuilder sb = new StringBuilder();
                // Each slider maps to its own preference key, a beauty type code (white 2, skin 1,
                // red 3) and a label showing the title plus the percentage.
                switch (id) {
                    case R.id.seekbar_white:
                        strKey = "key_beauty_simple_white";
                        beautyType = 2;
                        sb.append(activity.getString(R.string.beauty_beauty)).append(progress).append("%");
                        tvWhite.setText(sb.toString());
                        break;
                    case R.id.seekbar_skin:
                        strKey = "key_beauty_simple_skin";
                        beautyType = 1;
                        sb.append(activity.getString(R.string.beauty_skin)).append(progress).append("%");
                        tvSkin.setText(sb.toString());
                        break;
                    case R.id.seekbar_red:
                        strKey = "key_beauty_simple_red";
                        beautyType = 3;
                        sb.append(activity.getString(R.string.beauty_red)).append(progress).append("%");
                        tvRed.setText(sb.toString());
                        break;
                    default:
                        break;
                }
                // The value is saved on every drag step, not only when the drag ends.
                settingsStore.putInt(strKey, progress);
                if (listener != null) {
                    listener.onBeautyValueChanged(beautyType, progress);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Supplies only tab titles to the tab strip. Each page is a blank placeholder view, because
     * the visible content is the dialog's shared list and slider.
     */
    public static class TabPagerAdapter extends PagerAdapter {
        private Context context;
        private List<String> titles;

        public TabPagerAdapter(Context context, List<String> titles) {
            this.context = context;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            // A null title list gives zero pages, so no tabs are shown.
            if (titles != null) {
                return titles.size();
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return false;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = new View(context);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Positions past the title list get an empty title.
            if (titles != null && titles.size() > position) {
                return titles.get(position);
            }
            return "";
        }
    }

    /**
     * Receives the dialog's changes. Basic sliders report through onBeautyValueChanged with type
     * 1, 2 or 3. Advanced item drags report each step through onItemValueChanged and the final
     * value through onItemsUpdated as a one-item list. Filter clicks call onFilterChanged with the
     * item name and strength. onTabSelected fires only when a non-filter tab is reset, not when
     * the user switches tabs. onLevelChanged receives 1 or 2, and onBeautyDisabled receives every
     * item of every group.
     */
    public interface BeautyCallback {
        void onBeautyOn();

        void onTabSelected(int tab);

        void onBeautyValueChanged(int type, int progress);

        void onItemValueChanged(BeautyItem item);

        void onFilterChanged(String key, int value);

        void onBeautyDisabled(List<BeautyItem> items);

        void onFilterReset();

        void onLevelChanged(int level);

        void onItemsUpdated(List<BeautyItem> items);
    }
}
