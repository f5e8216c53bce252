/*
 * Runs the screen where a broadcaster sets up a live stream before it starts, with a live camera
 * preview, beauty filters, a cover picture, a title, a topic, share targets, a viewing permission
 * and an optional solo price. onCreate fills a LivePrepareConfig from the intent and from stored
 * preferences, then builds the streamer and its filters. On the first resume, requestLiveInfo asks
 * the server for the push URL, share URL, permission list and suggested titles; those go into the
 * config and enable the start button. Clicking start may first run one or two solo-call requests.
 * startRecorder then hands the finished config to RecorderActivity and closes this screen.
 */
package com.valvivio.video.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miteto.R;
import com.cocosw.bottomsheet.BottomSheet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyProFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterBase;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.util.gles.GLRender;
import com.lzy.okgo.callback.LotusCallback;
import com.makeramen.roundedimageview.RoundedImageView;
import com.valvivio.video.activity.list.LiveTopicSetActivity;
import com.valvivio.video.activity.list.VideoLimitSetListActivity;
import com.valvivio.video.adapter.live.LiveTitleAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.TopicEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.serverparam.STFilterEntity;
import com.valvivio.video.bean.solo.AnchorCallEntity;
import com.valvivio.video.bean.LiveInfoEntity;
import com.valvivio.video.bean.video.LivePrepareConfig;
import com.valvivio.video.callback.ConfirmCallback;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.dialog.CommonConfirmDialog;
import com.valvivio.video.live.beauty.BeautyItem;
import com.valvivio.video.live.beauty.BeautySettingDialog;
import com.valvivio.video.live.solo.AnchorHabitTimer;
import com.valvivio.video.live.st.beauty.BeautyFilter;
import com.valvivio.video.live.st.beauty.BeautyUtils;
import com.valvivio.video.live.st.beauty.utils.Accelerometer;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.BeautyPrefs;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.AnalyticsUtils;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.FileUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.NetworkUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.bestip.BestIpResult;
import com.valvivio.video.utils.bestip.PrefsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LivePrepareActivity extends BaseActivity {
	private static final String TAG = LivePrepareActivity.class.getSimpleName();

	/**
	 * Written by the gallery (11) and external-storage (10) result branches in onActivityResult,
	 * and read by the branch for request code 1 to show the picked cover.
	 */
	private File thumbFile = null;
	private RecyclerView titleRecyclerView;
	private ImageView arrowImage;
	private View titleLine;

	/**
	 * Drives both the one-second progress ticker in requestLiveInfo and the delayed message 10
	 * that hideThumbSetting sends to resync the camera checkbox.
	 */
	private BaseActivity.ActivityHandler handler = null;
	private TextView titleEdit;
	private ProgressBar progressBar;
	private TextView tipsText;
	private TextView startButton;

	/**
	 * Holds the real state of the permission checkbox. The checked listener snaps the box back to
	 * this value after every user toggle, so only onCreate (private chat) and the result from the
	 * permission screen change it.
	 */
	private boolean hasVideoLimit;

	private CheckBox limitCheckBox;
	private CheckBox qqCheckBox;
	private CheckBox weiboCheckBox;
	private CheckBox weixinCheckBox;
	private CheckBox weixinCircleCheckBox;
	/**
	 * The one share checkbox that is currently on. updateShareState uses it to keep the four share
	 * targets mutually exclusive; it is null while none is on.
	 */
	private CheckBox selectedShareBox;
	private CheckBox gpsCheckBox;
	private CheckBox beautyCheckBox;
	private BottomSheet thumbMenu;
	private TextView coverText;
	private TextView topicText;
	/**
	 * Collects every choice made on this screen plus the server's live info. startRecorder passes
	 * it whole to RecorderActivity.
	 */
	private LivePrepareConfig config;
	private LinearLayout coverLayout;
	private RoundedImageView coverImage;
	private AppPrefs prefDb;
	private KSYStreamer streamer;
	private boolean streamReady = false;
	private GLSurfaceView cameraPreview;// 直播预览

	/**
	 * Stays null until showThumbSetting inflates the cover-shooting overlay from its ViewStub.
	 * Message 10 only follows hideThumbSetting, which needs the overlay, so handleMessage can
	 * dereference it.
	 */
	private View thumbSetLayout;
	private RelativeLayout settingLayout; // 设置区域

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mIsCancelRequestAfterDestroy = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_preapre);
		// finish() inside onCreate sends the activity straight to onDestroy without a resume, and
		// onDestroy's null checks cover the streamer and filters that are never built on this
		// path.
		if (YZBApplication.getInstance().isLiving()) {
			ToastUtils.show(this, R.string.push_not_living_massage_advise);
			finish();
			return;
		}
		accelerometer = new Accelerometer(getApplicationContext());
		// Snapshot of the app-wide solo state and price taken once at creation. onStartClicked
		// compares against them to decide whether any solo request is needed before starting.
		soloEnabled = YZBApplication.getInstance().isLiveMode();
		originalSoloPrice = YZBApplication.getInstance().getPendingCount();

		prefDb = AppPrefs.getInstance(this);
		config = new LivePrepareConfig();
		Intent intent = getIntent();
		config.setNoticeId(intent.getStringExtra("extra_live_notice_id"));
		config.setActivityId(intent.getStringExtra("extra_live_activity_id"));
		config.setChatType(intent.getIntExtra("chatType", 1));
		config.setVideoAllowNameList(intent.getStringExtra("chat_group_names"));
		config.setIsContinueRecord(false);
		config.setChatImUsername(intent.getStringExtra("username"));
		config.setChatUserId(intent.getStringExtra("extra_user_id"));
		config.setVideoLimitType(0);
		config.setIsShowLocation(true);
		String liveNoticeTitle = intent.getStringExtra("extra_live_notice_title");
		String liveActivityTitle = intent.getStringExtra("extra_live_activity_title");

		// Must run before the lines below, which read the checkboxes and share boxes that
		// bindViews looks up.
		bindViews();
		handler = new ActivityHandler<>(this);
		CheckBox setLimitBox = (CheckBox) findViewById(R.id.live_limit_cb);
		// A live started from an activity is locked to the public permission; the box is unchecked
		// and can no longer be tapped.
		if (!TextUtils.isEmpty(config.getActivityId())) {// 从活动进入直播间，设置权限为公开不可修改状态
			setLimitBox.setText(R.string.permission_public);
			setLimitBox.setChecked(false);
			setLimitBox.setEnabled(false);
			setLimitBox.setClickable(false);
		}
		if (!TextUtils.isEmpty(config.getNoticeId())) {
			setLimitBox.setText(R.string.permission_public);
			setLimitBox.setChecked(false);
			setLimitBox.setEnabled(false);
			setLimitBox.setClickable(false);
		}
		// A private-chat live forces type 4, which onActivityResult labels as part-friends. It
		// also sets hasVideoLimit so the checked listener keeps the box on.
		if (!TextUtils.isEmpty(config.getChatImUsername())) {// 单聊，设置权限为部分好友并不可修改状态
			config.setVideoLimitType(4);
			hasVideoLimit = true;
			setLimitBox.setText(R.string.permission_part_friends_tip);
			setLimitBox.setChecked(true);
			setLimitBox.setEnabled(false);
			setLimitBox.setClickable(false);
			qqCheckBox.setEnabled(true);
			weiboCheckBox.setEnabled(true);
			weixinCheckBox.setEnabled(true);
			weixinCircleCheckBox.setEnabled(true);
		}

		// Restores the share target used last time, defaulting to the WeChat-circle menu id. A
		// stored -1, written when the user turned sharing off, matches no case and leaves every
		// box off. Each setChecked here fires checkedListener, which rewrites the same preference
		// and records selectedShareBox.
		int lastShareLiveType = prefDb.getInt("key_last_share_live_type", R.id.menu_share_weixin_circle);

		switch (lastShareLiveType) {
			case R.id.menu_share_qq:
				qqCheckBox.setChecked(true);
				break;
			case R.id.menu_share_weibo:
				weiboCheckBox.setChecked(true);
				break;
			case R.id.menu_share_weixin:
				weixinCheckBox.setChecked(true);
				break;
			case R.id.menu_share_weixin_circle:
				weixinCircleCheckBox.setChecked(true);
				break;
		}

		// The camera option opens the in-screen shooting overlay instead of leaving the activity.
		// The gallery option starts a content picker whose result comes back as request code 11.
		thumbMenu = new BottomSheet.Builder(this).sheet(R.menu.select_thumb).listener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case R.id.menu_select_thumb_by_camera: {
						showThumbSetting();
						AnalyticsUtils.onEvent("live_prepare_cover_by_camera");
						break;
					}
					case R.id.menu_select_thumb_by_gallery: {
						Intent sIntent = new Intent();
						sIntent.setType("image/*");
						sIntent.setAction(Intent.ACTION_GET_CONTENT);
						startActivityForResult(sIntent, 11);
						AnalyticsUtils.onEvent("live_prepare_cover_by_gallery");
						break;
					}
					case R.id.menu_cancel:
						dialog.dismiss();
						break;
				}
			}
		}).build();

		// The streamer is created after bindViews has run. The fixed preview resolution set here
		// is later replaced by the measured preview size inside the runnable that bindViews posts.
		streamer = new KSYStreamer(this);
		streamer.setPreviewResolution(2);
		streamer.setTargetResolution(2);
		streamer.setDisplayPreview(cameraPreview);
		streamer.enableDebugLog(false);

		// When a GPU filter fails on this device, the user gets a toast and the filter manager is
		// reset by calling setFilter with 0, so the preview keeps running.
		streamer.getImgTexFilterMgt().setOnErrorListener(new ImgFilterBase.OnErrorListener() {
			@Override
			public void onError(ImgTexFilterBase imgTexFilterBase, int i) {
				ToastUtils.show(LivePrepareActivity.this, "当前机型不支持美颜");
				streamer.getImgTexFilterMgt().setFilter(streamer.getGLRender(), 0);
			}
		});
		// Needs the streamer to exist, because both beauty filters are built on its GL render and
		// added to its filter manager.
		initBeauty();

		DialogUtils.showGagTipsDialog(this);
		// A stored interrupted-live id means the last stream ended abruptly. onResume also checks
		// this key and skips its own info request while the key is present, so the dialog answer
		// decides what happens next.
		boolean isInterrupt = prefDb.contains("last_live_interrupt_vid");
		if (isInterrupt) {
			DialogUtils.showContinueRecordDialog(this, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Resuming reuses the stored id and audio mode and jumps straight to the
					// recorder, without waiting for new live info.
					config.setIsContinueRecord(true);
					config.setVid(prefDb.getString("last_live_interrupt_vid"));
					config.setIsAudioOnly(prefDb.getBoolean("last_live_is_audio_mode", false));
					startRecorder();
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Declining clears both interrupt keys and only then fetches fresh live info.
					// This replaces the request that onResume skipped because the key was present.
					prefDb.remove("last_live_interrupt_vid");
					prefDb.remove("last_live_is_audio_mode");

					if (NetworkUtils.isNetworkConnected(LivePrepareActivity.this)
							&& !prefDb.contains("last_live_interrupt_vid")) {
						requestLiveInfo(false);
					}
				}
			});
		}
		// Starts the topic fetch and shows a placeholder topic straight away.
		loadTopics();
	}

	@Override
	protected void onResume() {
		super.onResume();
		accelerometer.start();
		checkPermissionsAndPreview();
		streamer.onResume();
		if (beautySettingDialog != null && beautySettingDialog.isShowing()) {
			beautySettingDialog.dismiss();
		}
		settingLayout.setVisibility(View.VISIBLE);
		tipsText.setText(R.string.live_check_network);
		// Counts resumes so that live info is requested only on the first one. Coming back from
		// the permission, topic or gallery screens therefore does not create a new live session.
		++resumeCount;
		if (NetworkUtils.isNetworkConnected(this)) {
			if (!prefDb.contains("last_live_interrupt_vid") && 1 == resumeCount) {
				requestLiveInfo(false);
			}
		} else {
			tipsText.setText(R.string.msg_network_invalid);
			progressBar.setVisibility(View.GONE);
			startButton.setVisibility(View.VISIBLE);
			startButton.setBackgroundResource(R.drawable.ic_live_btn_bg_failed_shape);
			startButton.setText(R.string.msg_network_invalid);
			startButton.setEnabled(false);
			startButton.setClickable(false);
		}
	}

	@Override
	protected void onPause() {
		// Stops the preview and the accelerometer. onResume turns both back on through
		// checkPermissionsAndPreview and accelerometer.start.
		super.onPause();
		streamer.onPause();
		streamer.stopCameraPreview();
		accelerometer.stop();
	}

	@Override
	protected void onDestroy() {
		// Each release is null-guarded because the early-finish path in onCreate reaches here with
		// nothing built.
		super.onDestroy();
		if (streamer != null) {
			streamer.release();// 释放
		}

		if (beautyHelper != null) {
			beautyHelper.release();
			beautyHelper = null;
		}

		if (thumbMenu != null && thumbMenu.isShowing()) {
			thumbMenu.dismiss();
		}

		if (bindPhoneDialog != null && bindPhoneDialog.isShowing()) {
			bindPhoneDialog.dismiss();
		}
		thumbMenu = null;
	}

	private ImgBeautyProFilter beautyFilter;
	private BeautySettingDialog beautySettingDialog;
	private boolean beautyEnabled;
	private BeautyFilter beautyHelper;
	/**
	 * A level of 1 drives the streamer's built-in beauty filter through its grind, whiten and
	 * ruddy ratios. Any other level zeroes those ratios and hands beautifying to beautyHelper, so
	 * only one of the two is active at a time.
	 */
	private int beautyLevel;
	private Accelerometer accelerometer;

	/**
	 * Adds both filters to the streamer every time and then decides which one does the work, from
	 * the stored enabled flag and level. When beauty is off, both are neutralised instead of
	 * removed.
	 */
	private void initBeauty() {
		beautyEnabled = prefDb.getBoolean("key_is_live_beauty_enabled", true);
		beautyLevel = prefDb.getInt("key_beauty_level", 1);

		beautyFilter = new ImgBeautyProFilter(streamer.getGLRender(), LivePrepareActivity.this, 4);
		beautyHelper = new BeautyFilter(LivePrepareActivity.this, streamer.getGLRender());
		streamer.getImgTexFilterMgt().addFilter(beautyFilter);
		streamer.getImgTexFilterMgt().addFilter(beautyHelper);

		if (beautyEnabled) {
			if (beautyLevel == 1) {
				applyBeautyLevel();
				beautyHelper.setBeautifyEnabled(false);
			} else {
				beautyFilter.setGrindRatio(0);
				beautyFilter.setWhitenRatio(0);
				beautyFilter.setRuddyRatio(0);
				beautyHelper.setBeautifyEnabled(true);
			}
		} else {
			beautyHelper.setBeautifyEnabled(false);
			beautyFilter.setGrindRatio(0);
			beautyFilter.setWhitenRatio(0);
			beautyFilter.setRuddyRatio(0);
		}

		// The filter list is a JSON array stored in preferences. A saved filter is reapplied only
		// if its md5 is still in that list, and its 0–100 strength becomes a 0–1 value, so a
		// stored 75 becomes 0.75.
		String json = prefDb.getString("key_param_st_filter_list_json");

		List<STFilterEntity> filterList = new Gson().fromJson(json, new TypeToken<List<STFilterEntity>>() {
		}.getType());
		String saveFilter = prefDb.getString("key_filter_select_md5");
		if (!TextUtils.isEmpty(saveFilter)) {
			for (int i = 0; i < filterList.size(); i++) {
				if (filterList.get(i).getMd5().equals(saveFilter)) {
					int strength = prefDb.getInt("key_filter_select_value", 0);
					beautyHelper.setStyle(saveFilter, strength * 1.0f / 100);
				}
			}

		}
	}

	/**
	 * Reads the three stored percentages and scales each to 0–1. For example, values {60, 40, 20}
	 * give a grind of 0.6, a whiten of 0.4 and a ruddy of 0.2.
	 */
	private void applyBeautyLevel() {
		int[] levels = BeautyUtils.getBeautyValues(prefDb);
		beautyFilter.setGrindRatio(levels[0] * 1.0f / 100);
		beautyFilter.setWhitenRatio(levels[1] * 1.0f / 100);
		beautyFilter.setRuddyRatio(levels[2] * 1.0f / 100);
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
			case 111:
				if (streamer != null && config != null) {
					streamer.switchCamera();
					config.setIsUseFrontCamera(true);
				}
				break;
			case 10: {
				if (isFinishing()) {
					return;
				}
				CheckBox mainCameraBox = (CheckBox) findViewById(R.id.live_prepare_switch_camera_cb);
				// When the main camera checkbox no longer agrees with the camera actually in use,
				// the overlay's camera box is reset from the config. Its listener is detached
				// during the reset so the change does not trigger another switchCamera.
				if (mainCameraBox.isChecked() != streamer.isFrontCamera()) {
					CheckBox childBox = (CheckBox) thumbSetLayout.findViewById(R.id.live_set_thumb_camera_cb);
					childBox.setOnCheckedChangeListener(null);
					childBox.setChecked(config.isUseFrontCamera());
					childBox.setOnCheckedChangeListener(checkedListener);
				}
				break;
			}
		}
	}

	private void showBeautySettings() {
		// The settings area is hidden while the dialog is up and shown again by the dismiss
		// listener. Every slider change is applied to the live preview at once.
		settingLayout.setVisibility(View.INVISIBLE);
		beautySettingDialog = new BeautySettingDialog(this);
		beautySettingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				settingLayout.setVisibility(View.VISIBLE);
			}
		});
		beautySettingDialog.setListener(new BeautySettingDialog.BeautyCallback() {
			@Override
			public void onTabSelected(int tab) {
				beautyHelper.applyPreset(tab);
			}

			@Override
			public void onItemsUpdated(List<BeautyItem> prop) {
			}

			@Override
			public void onBeautyOn() {
				if (beautyLevel == 1) {
					applyBeautyLevel();
				} else {
					beautyHelper.setBeautifyEnabled(true);
				}
				prefDb.putBoolean("key_is_live_beauty_enabled", true);
				beautyEnabled = true;
			}

			@Override
			public void onBeautyDisabled(List<BeautyItem> items) {
				beautyHelper.setBeautifyEnabled(false);
				beautyFilter.setRuddyRatio(0f);
				beautyFilter.setWhitenRatio(0f);
				beautyFilter.setGrindRatio(0f);
				prefDb.putBoolean("key_is_live_beauty_enabled", false);

				beautyEnabled = false;
			}

			@Override
			public void onItemValueChanged(BeautyItem item) {
				if (item.getType() == 3) {
					beautyHelper.setStyle(item.getFilterKey(), item.getValue() * 1.0f / 100);
				} else if (item.getType() == 2) {
					beautyHelper.setStyle("", 0);
				} else {
					int tag = item.getTag();
					beautyHelper.setBeautyParam(tag, item.getValue() * 1.0f / 100);
				}
			}

			@Override
			public void onLevelChanged(int level) {
				if (level == beautyLevel) {
					return;
				}
				beautyLevel = level;
				if (beautyLevel == 1) {
					beautyHelper.setBeautifyEnabled(false);
					applyBeautyLevel();
				} else {
					beautyFilter.setGrindRatio(0);
					beautyFilter.setWhitenRatio(0);
					beautyFilter.setRuddyRatio(0);
					beautyHelper.setBeautifyEnabled(true);
				}
				prefDb.putInt("key_beauty_level", beautyLevel);
				if (!beautyEnabled) {
					beautyFilter.setGrindRatio(0);
					beautyFilter.setWhitenRatio(0);
					beautyFilter.setRuddyRatio(0);
					beautyHelper.setBeautifyEnabled(false);
				}
			}

			@Override
			public void onBeautyValueChanged(int key, int val) {
				if (key == 1) {
					beautyFilter.setGrindRatio(val * 1.0f / 100);
				} else if (key == 2) {
					beautyFilter.setWhitenRatio(val * 1.0f / 100);
				} else {
					beautyFilter.setRuddyRatio(val * 1.0f / 100);
				}
			}

			@Override
			public void onFilterChanged(String key, int val) {
				beautyHelper.setStyle(key, val * 1.0f / 100);
			}

			@Override
			public void onFilterReset() {
				beautyHelper.setStyleEnabled(false);
			}
		});
		beautySettingDialog.show();
	}

	private void checkPermissionsAndPreview() {
		// Called from onResume and again from the post-layout runnable in bindViews. The preview
		// starts only once both camera and audio are granted. On API 23 and later it asks for
		// camera, audio and storage with request code 1; older versions can only log and toast.
		int permissionCheckCamera = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
		int permissionCheckRecordAudio = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);

		if (permissionCheckCamera == PackageManager.PERMISSION_GRANTED
				&& permissionCheckRecordAudio == PackageManager.PERMISSION_GRANTED) {
			streamer.startCameraPreview();
			// The config records the camera facing actually in use after the preview starts.
			config.setIsUseFrontCamera(streamer.isFrontCamera());
		} else {
			if (Build.VERSION.SDK_INT >= 23) {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA,
						Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE }, 1);
			} else {
				Log.e(TAG, "No CAMERA or AudioRecord permission, please check");
				Toast.makeText(this, "No CAMERA or AudioRecord permission, please check", Toast.LENGTH_LONG).show();
			}
		}
	}

	private void bindViews() {
		// Looks up and wires every view. It runs before the streamer is created, so anything here
		// that touches the streamer must be deferred.
		cameraPreview = (GLSurfaceView) findViewById(R.id.camera_preview);
		findViewById(R.id.live_ready_close).setOnClickListener(clickListener);
		findViewById(R.id.live_start_btn).setOnClickListener(clickListener);
		limitCheckBox = (CheckBox) findViewById(R.id.live_limit_cb);
		if (limitCheckBox != null) {
			limitCheckBox.setOnCheckedChangeListener(checkedListener);
			limitCheckBox.setOnClickListener(clickListener);
		}
		coverText = (TextView) findViewById(R.id.live_cover_tv);
		coverText.setOnClickListener(clickListener);
		gpsCheckBox = (CheckBox) findViewById(R.id.live_gps_cb);
		if (gpsCheckBox != null) {
			gpsCheckBox.setOnCheckedChangeListener(checkedListener);
		}
		if (findViewById(R.id.live_pre_live_mode) != null) {
			((CheckBox) findViewById(R.id.live_pre_live_mode)).setOnCheckedChangeListener(checkedListener);
		}
		topicText = (TextView) findViewById(R.id.live_prepare_topic_tv);
		topicText.setOnClickListener(clickListener);
		((CheckBox) findViewById(R.id.live_prepare_switch_camera_cb)).setOnCheckedChangeListener(checkedListener);
		titleEdit = (TextView) findViewById(R.id.live_title_et);
		progressBar = (ProgressBar) findViewById(R.id.live_prepare_pb);
		tipsText = (TextView) findViewById(R.id.live_tips_tv);
		startButton = (TextView) findViewById(R.id.live_start_btn);
		titleRecyclerView = (RecyclerView) findViewById(R.id.cv_title);
		weiboCheckBox = (CheckBox) findViewById(R.id.share_weibo_cb);
		weixinCheckBox = (CheckBox) findViewById(R.id.share_weixin_cb);
		weixinCircleCheckBox = (CheckBox) findViewById(R.id.share_weixin_circle_cb);
		qqCheckBox = (CheckBox) findViewById(R.id.share_qq_cb);
		weiboCheckBox.setOnCheckedChangeListener(checkedListener);
		weixinCheckBox.setOnCheckedChangeListener(checkedListener);
		weixinCircleCheckBox.setOnCheckedChangeListener(checkedListener);
		qqCheckBox.setOnCheckedChangeListener(checkedListener);
		coverLayout = (LinearLayout) findViewById(R.id.live_cover_ll);
		coverImage = (RoundedImageView) findViewById(R.id.live_pre_cover_rv);
		coverImage.setOnClickListener(clickListener);
		beautyCheckBox = (CheckBox) findViewById(R.id.live_pre_beauty);
		beautyCheckBox.setOnCheckedChangeListener(checkedListener);
		// 设置区域
		findViewById(R.id.live_ready_setting_rl).setOnClickListener(clickListener);
		settingLayout = (RelativeLayout) findViewById(R.id.live_ready_setting_rl);
		arrowImage = (ImageView) findViewById(R.id.iv_arrow);
		arrowImage.setOnClickListener(clickListener);
		titleLine = findViewById(R.id.view_line);
		titleRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		titleEdit.setOnClickListener(clickListener);
		// The posted runnable runs after layout, when the preview has a measured size and onCreate
		// has already built the streamer. It sizes the preview to the view and then starts it.
		cameraPreview.post(new Runnable() {
			@Override
			public void run() {
				streamer.setPreviewResolution(
						cameraPreview.getMeasuredWidth(),
						cameraPreview.getMeasuredHeight());
				checkPermissionsAndPreview();
			}
		});
		soloLayout = (RelativeLayout) findViewById(R.id.rl_solo);
		// The solo row is hidden unless solo is active for the app.
		if (!YZBApplication.getInstance().isSoloActive()) {
			soloLayout.setVisibility(View.GONE);
		}
		// The stored last price overrides the default of 10 when present. The checkbox is on if
		// solo live mode is already active or if the user left it on last time.
		soloPrice = prefDb.getInt("key_last_set_solo_price", soloPrice);
		soloCheckBox = (CheckBox) findViewById(R.id.cb_soloLive);
		soloCheckBox.setChecked(YZBApplication.getInstance().isLiveMode()
				|| prefDb.getBoolean("key_solo_in_live_checked", false));
		soloCheckBox.setOnCheckedChangeListener(checkedListener);
		soloPriceText = (TextView) findViewById(R.id.tv_soloPrice);
		soloPriceText.setText(getString(R.string.solo_price_every_minute, soloPrice));
		changePriceText = (TextView) findViewById(R.id.tv_changePrice);
		// The price dialog only updates the field and label; the new price is sent to the server
		// at start time, in onStartClicked.
		changePriceText.setOnClickListener(view -> onSoloPriceClick(view));
	}

	private void onSoloPriceClick(View view) {
		DialogUtils.showSolo1to1MoneyDialog(this, soloPrice, 0, (price) -> setSoloPrice(price));
	}

	private void setSoloPrice(int price) {
		soloPrice = price;
		soloPriceText.setText(getString(R.string.solo_price_every_minute, soloPrice));
	}

	// 设置按钮监听
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.live_ready_close: // 关闭
					AnalyticsUtils.onEvent("live_prepare_close");
					finish();
					break;
				case R.id.live_cover_tv: // 直播封面
					AnalyticsUtils.onEvent("live_prepare_cover");
					// The cover menu opens only while the start button is enabled, so the cover
					// cannot be changed before live info arrives or while the title list is
					// showing.
					if (thumbMenu != null && startButton.isEnabled()) {
						thumbMenu.show();
					}
					break;
				case R.id.live_pre_cover_rv:
					if (thumbMenu != null && startButton.isEnabled()) {
						thumbMenu.show();
					}
					break;
				case R.id.live_start_btn: // 开始直播
					AnalyticsUtils.onEvent("live_prepare_start");
					if (config.isAudioOnly()) {
						AnalyticsUtils.onEvent("live_prepare_mode_audio_only");
					}

					// Disabling the button stops double starts. Every failure path in the solo
					// requests enables it again.
					v.setEnabled(false);
					onStartClicked();
					break;
				case R.id.live_limit_cb: {
					AnalyticsUtils.onEvent("live_prepare_permission");
					// The permission list comes from the live-info response. Until it arrives, the
					// permission screen cannot be opened and a network-error toast is shown
					// instead.
					if (config.getPermissionList() != null) {
						Intent intent = new Intent(getApplicationContext(), VideoLimitSetListActivity.class);
						intent.putExtra("extra_video_limit_type", config.getVideoLimitType());
						intent.putExtra("extra_video_limit_allow_list",
								config.getVideoAllowNameList());
						intent.putIntegerArrayListExtra("extra_video_limit_types_id",
								config.getPermissionList());
						intent.putExtra("extra_key_password", config.getVideoPassword());
						intent.putExtra("extra_key_pay_money", config.getPayMoney());
						startActivityForResult(intent, 2);
					} else {
						ToastUtils.show(LivePrepareActivity.this,
								getResources().getString(R.string.permission_video_network_err));
					}
					break;
				}
				case R.id.live_ready_setting_rl: {
					// Taps on the settings area are counted only while the permission is type 2
					// (labelled private) and location is hidden; any other state resets the count.
					if (config.getVideoLimitType() == 2
							&& !config.isShowLocation()) {
						++secretTapCount;
					} else {
						secretTapCount = 0;
					}

					// From the fifth qualifying tap onward, every tap flips the stored beauty flag
					// and shows or hides the beauty checkbox to match.
					if (secretTapCount > 4) {
						boolean liveBeautyEnable = prefDb.getBoolean("key_is_live_beauty_enabled", false);
						liveBeautyEnable = !liveBeautyEnable;
						prefDb.putBoolean("key_is_live_beauty_enabled", liveBeautyEnable);
						beautyCheckBox.setVisibility(liveBeautyEnable ? View.VISIBLE : View.GONE);
					}
					break;
				}
				case R.id.live_ready_shoot_thumb_btn: { // 设置封面
					// The screenshot is delivered later to screenShotListener; the overlay closes
					// right away.
					streamer.requestScreenShot(screenShotListener);
				}
				// falls through: hide the thumb setting view after the shot
				case R.id.live_ready_set_thumb_close: { // 取消设置
					hideThumbSetting();
					findViewById(R.id.live_ready_setting_rl).setVisibility(View.VISIBLE);
					break;
				}
				case R.id.iv_arrow:
				case R.id.live_title_et:
					// Toggles the suggested-title list the same way setupTitleList does, and does
					// nothing when the server sent no titles. The start button stays disabled
					// while the list is open, until a title is chosen or the list is closed.
					if (titles.size() > 0) {
						if (titleRecyclerView.getVisibility() == View.VISIBLE) {
							titleLine.setVisibility(View.VISIBLE);
							titleRecyclerView.setVisibility(View.INVISIBLE);
							arrowImage.setImageResource(R.drawable.icon_arrow_title);
							startButton.setEnabled(true);
						} else {
							titleLine.setVisibility(View.INVISIBLE);
							titleRecyclerView.setVisibility(View.VISIBLE);
							arrowImage.setImageResource(R.drawable.icon_arrow_title_top);
							startButton.setEnabled(false);
						}
					}
					break;
				case R.id.live_prepare_topic_tv:
					// The titles from the last topic fetch are passed along; the screen's answer
					// comes back as request code 12, an index into topicList.
					Intent topicIntent = new Intent(LivePrepareActivity.this, LiveTopicSetActivity.class);
					topicIntent.putExtra("extra_key_classify_titles", topicTitles);

					startActivityForResult(topicIntent, 12);
					break;
			}
		}
	};
	private CheckBox soloCheckBox;
	private TextView soloPriceText;
	private TextView changePriceText;
	private RelativeLayout soloLayout;
	/**
	 * Solo price per minute, starting at 10 until bindViews reads the stored value. The price
	 * dialog changes it, and startRecorder copies it into the app when solo is checked.
	 */
	private int soloPrice = 10;
	/**
	 * Copied once in onCreate from the app's live-mode flag. When false, start always goes through
	 * requestSoloThenStart.
	 */
	private boolean soloEnabled = false;
	private int originalSoloPrice = 0;
	/**
	 * Counts qualifying taps on the settings area for the beauty-checkbox toggle in clickListener.
	 */
	private int secretTapCount; // 隐藏美颜
	// 选择开关监听
	private CheckBox.OnCheckedChangeListener checkedListener = new CheckBox.OnCheckedChangeListener() {
		// Cached boxes: switchBox is the camera box whose state was just changed; gpsBox is looked
		// up once and reused.
		CheckBox switchBox = null;
		CheckBox gpsBox = null;

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
				// Every user toggle of the permission box is undone by forcing it back to
				// hasVideoLimit. The second setChecked finds the state unchanged, so the listener
				// does not recurse. The click listener opens the permission screen instead.
				case R.id.live_limit_cb: {
					CheckBox checkBox = (CheckBox) findViewById(R.id.live_limit_cb);
					checkBox.setChecked(hasVideoLimit);
					break;
				}
				case R.id.share_weibo_cb:
					// Checking a share box saves it as the last share target and sets the config's
					// share type. Unchecking saves -1, which onCreate treats as none checked.
					if (isChecked) {
						AnalyticsUtils.onEvent("live_prepare_weibo");
						config.setShareType(R.id.menu_share_weibo);
						prefDb.putInt("key_last_share_live_type", R.id.menu_share_weibo);
					} else {
						prefDb.putInt("key_last_share_live_type", -1);
					}
					updateShareState(buttonView, isChecked, getString(R.string.weibo));
					break;
				case R.id.share_qq_cb:
					if (isChecked) {
						AnalyticsUtils.onEvent("live_prepare_qq");
						config.setShareType(R.id.menu_share_qq);
						prefDb.putInt("key_last_share_live_type", R.id.menu_share_qq);
					} else {
						prefDb.putInt("key_last_share_live_type", -1);
					}
					updateShareState(buttonView, isChecked, getString(R.string.qq));
					break;
				case R.id.share_weixin_cb:
					if (isChecked) {
						prefDb.putInt("key_last_share_live_type", R.id.menu_share_weixin);
						config.setShareType(R.id.menu_share_weixin);
						AnalyticsUtils.onEvent("live_prepare_weixin");
					} else {
						prefDb.putInt("key_last_share_live_type", -1);
					}
					updateShareState(buttonView, isChecked, getString(R.string.weixin));
					break;
				case R.id.share_weixin_circle_cb:
					if (isChecked) {
						AnalyticsUtils.onEvent("live_prepare_weixin_circle");

						config.setShareType(R.id.menu_share_weixin_circle);

						prefDb.putInt("key_last_share_live_type", R.id.menu_share_weixin_circle);
					} else {
						prefDb.putInt("key_last_share_live_type", -1);
					}
					updateShareState(buttonView, isChecked, getString(R.string.weixin_circle));
					break;
				case R.id.live_gps_cb:
					// Location sharing goes straight into the config, and the box text shows
					// whether it is on or off.
					config.setIsShowLocation(isChecked);
					if (gpsBox == null) {
						gpsBox = (CheckBox) findViewById(R.id.live_gps_cb);
					}
					if (isChecked) {
						gpsBox.setText(R.string.tip_gps_share_open);
						AnalyticsUtils.onEvent("live_prepare_location_on");
					} else {
						gpsBox.setText(R.string.tip_gps_share_close);
						AnalyticsUtils.onEvent("live_prepare_location_off");
					}
					break;
				case R.id.live_prepare_switch_camera_cb: {
					// No break: the main camera box falls into the overlay box's case so that both
					// paths share the switchCamera call.
					AnalyticsUtils.onEvent("live_prepare_switch_camera");

					switchBox = (CheckBox) buttonView;
				}
				case R.id.live_set_thumb_camera_cb: {
					streamer.switchCamera();
					// Only the main box writes the front-camera state into the config. For the
					// overlay box, switchBox is pointed at that box instead.
					if (buttonView.getId() != R.id.live_prepare_switch_camera_cb) {
						switchBox = (CheckBox) buttonView;
					} else {
						config.setIsUseFrontCamera(isChecked);
					}
					// The state is re-applied with the listener detached, so it cannot fire again
					// and switch the camera twice.
					switchBox.setOnCheckedChangeListener(null);
					switchBox.setChecked(isChecked);
					switchBox.setOnCheckedChangeListener(this);
					break;
				}
				case R.id.live_pre_beauty: {
					showBeautySettings();
					break;
				}

				case R.id.live_pre_live_mode: {
					// Audio-only mode hides the camera switch. The beauty box is shown again when
					// leaving audio mode only if live beauty is enabled in preferences; otherwise
					// it stays gone.
					config.setIsAudioOnly(isChecked);
					if (BeautyPrefs.isLiveBeautyEnabled(LivePrepareActivity.this)) {
						beautyCheckBox.setVisibility(isChecked ? View.INVISIBLE : View.VISIBLE);
					} else {
						beautyCheckBox.setVisibility(View.GONE);
					}
					findViewById(R.id.live_prepare_switch_camera_cb)
							.setVisibility(isChecked ? View.INVISIBLE : View.VISIBLE);
					break;
				}
			}
		}
	};

	private void showThumbSetting() {
		// The first call finds no overlay and inflates the stub, wiring its camera box and buttons
		// to the shared listeners. Later calls reuse the layout already in the hierarchy.
		thumbSetLayout = findViewById(R.id.live_prepare_set_thumb_rl);
		if (thumbSetLayout == null) {
			thumbSetLayout = ((ViewStub) findViewById(R.id.live_prepare_set_thumb_view_stub)).inflate();
			((CheckBox) thumbSetLayout.findViewById(R.id.live_set_thumb_camera_cb))
					.setOnCheckedChangeListener(checkedListener);
			thumbSetLayout.findViewById(R.id.live_ready_shoot_thumb_btn).setOnClickListener(clickListener);
			thumbSetLayout.findViewById(R.id.live_ready_set_thumb_close).setOnClickListener(clickListener);
			// Consumes every touch so taps on the overlay never reach the preview or the controls
			// beneath it.
			thumbSetLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		}
		findViewById(R.id.live_ready_setting_rl).setVisibility(View.GONE);
		thumbSetLayout.setVisibility(View.VISIBLE);
	}

	private void hideThumbSetting() {
		// After 500 ms, message 10 makes handleMessage resync the overlay's camera box with the
		// main one.
		thumbSetLayout.setVisibility(View.GONE);
		handler.sendEmptyMessageDelayed(10, 500);
	}

	private Dialog bindPhoneDialog;
	private Dialog realNameDialog;

	private void showBindPhoneDialog() {
		// Each dialog is built on first use and reused after that. onDestroy dismisses the phone
		// dialog if it is still showing.
		if (bindPhoneDialog == null) {
			bindPhoneDialog = DialogUtils.showBindPhoneDialog(this, 3);
		}

		bindPhoneDialog.show();
	}

	private void showRealNameDialog() {
		if (realNameDialog == null) {
			realNameDialog = DialogUtils.showCertificationDialog(this);
		}

		realNameDialog.show();
	}

	private List<TopicEntity> topicList;
	private String[] topicTitles;

	private void loadTopics() {
		// The topic text is set at the bottom from the stored title, or the default string, before
		// the network answer comes back. The callback overwrites it later. The list is fetched
		// only while topicList is still empty.
		String topic = prefDb.getString("key_live_pre_last_setting_topic_title");
		if (topicList == null || topicList.isEmpty()) {
			ApiHelper.getInstance(mActivity).getTopicList(mActivity, new LotusCallback<List<TopicEntity>>() {
				@Override
				public void onSuccess(com.lzy.okgo.model.Response<List<TopicEntity>> response) {
					List<TopicEntity> topicEntities = response.body();
					// A response after the activity has started finishing, or an empty body, is
					// ignored.
					if (isFinishing() || topicEntities == null) {
						return;
					}

					// Fallback id and title, used if no stored or default topic is matched. They
					// are replaced by the last entry flagged as default.
					long defaultTopicId = getDefaultTopicId();
					String meAndme = getString(R.string.accompanyWithMe);
					topicList = new ArrayList<>();
					for (TopicEntity l : topicEntities) {
						// Only entries with a positive id are kept; topicTitles and the index
						// returned from the topic screen both refer to this filtered list.
						if (l.getId() > 0) {
							topicList.add(l);
						}
					}
					topicTitles = new String[topicList.size()];
					// 默认选中
					int count = topicList.size();
					for (int i = 0; i < count; i++) {
						TopicEntity topicEntity = topicList.get(i);
						topicTitles[i] = topicList.get(i).getTitle();

						// With no stored title, the entry flagged as default is chosen and its
						// title saved. Otherwise the entry whose title equals the stored one is
						// chosen. If several entries match, the last one wins.
						if (TextUtils.isEmpty(topic)) {
							if (topicEntity.isDefault()) {
								prefDb.putString("key_live_pre_last_setting_topic_title", topicEntity.getTitle());
								config.setTopicId(topicEntity.getId());
								config.setTopicTitle(topicEntity.getTitle());
							}
						} else {
							if (topicEntity.getTitle().equals(topic)) {
								config.setTopicId(topicEntity.getId());
								config.setTopicTitle(topicEntity.getTitle());
							}
						}

						if (topicEntity.isDefault()) {
							defaultTopicId = topicEntity.getId();
							meAndme = topicEntity.getTitle();
						}
					}

					// If nothing was chosen, for example because the stored title is no longer in
					// the list, the fallback id and title are used.
					if (TextUtils.isEmpty(config.getTopicTitle())) {
						config.setTopicId(defaultTopicId);
						config.setTopicTitle(meAndme);
					}

					topicText.setText("#" + config.getTopicTitle() + "#");
				}

				@Override
				protected boolean enableErrorToast() {
					return false;
				}
			});

		}

		if (TextUtils.isEmpty(topic)) {
			topicText.setText("#" + getString(R.string.accompanyWithMe) + "#");
		} else {
			topicText.setText("#" + topic + "#");
		}
	}

	private long getDefaultTopicId() {
		// Returns 85 when the base URL equals one fixed gateway address, and 220 for any other
		// base URL.
		if (ApiUrls.BASE_URL.equals("https://gateway.example/v2/")) {
			return 85L;
		}
		return 220L;
	}

	private GLRender.ScreenShotListener screenShotListener = new GLRender.ScreenShotListener() {

		@Override
		public void onBitmapAvailable(Bitmap bitmap) {
			if (bitmap == null) {
				return;
			}
			Bitmap mirror = mirrorBitmap(bitmap);
			String path = FileUtils.IMAGE_DIR + File.separator + "tmp_screenshot_"
					+ System.currentTimeMillis() + ".jpg";
			ShareUtils.saveBitmap(mirror, path);
			config.setCustomThumbPath(path);
			// The saved file is decoded again, so the cover shows exactly what was written to
			// disk.
			final Bitmap bitmap1 = BitmapFactory.decodeFile(path);
			// The view changes are wrapped in runOnUiThread so they run on the main thread
			// whatever thread delivers the shot.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					coverLayout.setVisibility(View.GONE);
					coverImage.setVisibility(View.VISIBLE);
					coverImage.post(new Runnable() {
						@Override
						public void run() {
							if (coverImage != null) {
								coverImage.setImageBitmap(bitmap1);
							}
						}
					});
				}
			});
		}

	};

	private int resumeCount = 0;

	/**
	 * Shows fake loading progress while fetching live info. On success it fills the config and
	 * enables start, or starts straight away when startLive is true.
	 */
	private void requestLiveInfo(boolean startLive) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Adds 10 every second while progress is below 80. Starting from 0 it reaches 80
				// after eight ticks and stops there; onLiveUrlReady then jumps it to the maximum,
				// which also stops the ticker at its next tick.
				if (progressBar.getProgress() < 80) {
					progressBar.setProgress(progressBar.getProgress() + 10);
					handler.postDelayed(this, 1000);
				}
			}
		}, 1000);
		ApiHelper.getInstance(this).setLiveSwitch(false, new ResponseCallback<LiveInfoEntity>() {
			@Override
			public void onSuccess(LiveInfoEntity liveInfoEntity) {
				handleLiveInfo(liveInfoEntity);
			}

			public void handleLiveInfo(LiveInfoEntity result) {
				LogUtils.d(TAG, "result : " + result);
				// Skipped when the body is null or the activity has started finishing.
				if (result != null && !isFinishing()) {
					config.setVid(result.getVid());
					String pushUrl = result.getLive_url();
					prefDb.putString("key_latest_url_publish_publish", pushUrl);
					config.setLiveShareUrl(result.getShare_url());
					config.setGetLiveUrl(result.getGetliveurl());
					// The push URL given to onLiveUrlReady comes from the best-IP result, not the
					// raw URL, which is only stored in preferences.
					BestIpResult s = PrefsManager.getInstance(LivePrepareActivity.this)
							.resolveBestIp(result.getVid(), pushUrl);
					config.setIsUseBestIP(s.isUseBestIp());
					config.setBestIP(s.getBestIp());

					if (result.getExtra() != null) {
						config.setExtra(result.getExtra());
					}
					config.setVc_enabled(result.getVc_enabled());
					// Runs before the title list is built, so the start button is enabled first.
					// setupTitleList below may disable it again while the list is showing.
					onLiveUrlReady(s.getUrl(), startLive);

					LiveInfoEntity.SelectTitle selectTitle = result.getSelect_titles();
					if (selectTitle != null && selectTitle.getTitles() != null
							&& selectTitle.getTitles().size() > 0) {
						List<String> selectTitles = selectTitle.getTitles();
						String nickName = selectTitle.getNickname();
						if (selectTitles != null) {
							// 替换昵称
							titles.clear();
							for (String title : selectTitle.getTitles()) {
								// Each %s in a server title is replaced by the nickname, or by an
								// empty string when there is none. For example, "%s is live" with
								// nickname "Ann" becomes "Ann is live".
								if (title.contains("%s")) {
									titles.add(title.replace("%s", nickName != null ? nickName : ""));
								} else {
									titles.add(title);
								}
							}
						}
					} else {
						// With no suggested titles, the title field gets the default title built
						// from the stored nickname.
						titleEdit.setText(String.format(getString(R.string.live_title_default), prefDb.getNickname()));
					}

					config.setPermissionList(result.getPermissionList());

					setupTitleList();
				}
			}

			@Override
			public void onError(String errorCode) {
				super.onError(errorCode);
			}

			@Override
			public void onError(String errorCode, String msg) {
				super.onError(errorCode, msg);

				// A missing phone number shows the bind-phone dialog. A real-name error shows the
				// certification dialog, unless its message equals the certification text, in which
				// case the screen closes. Any other error shows the failed state.
				if ("E_USER_PHONE_NOT_EXISTS".equals(errorCode)) {
					if (isFinishing()) {
						return;
					}
					showBindPhoneDialog();
				} else if ("E_REAL_NAME_AUTHENTICATION".equals(errorCode)
						&& !msg.equals(getString(R.string.real_name_certification))) {
					if (isFinishing()) {
						return;
					}
					showRealNameDialog();
				} else if (msg.equals(getString(R.string.real_name_certification))) {
					finish();
				} else {
					showLoadFailed();
				}
			}

			@Override
			public void onFailure(String msg) {
				// A transport failure shows the network error and the same failed state as a
				// server error.
				RequestUtil.showNetworkError(msg);
				showLoadFailed();
			}
		});
	}

	/**
	 * Suggested titles from the last live-info response, after nickname substitution. They back
	 * the title list and decide whether the arrow and title field react to taps.
	 */
	private List<String> titles = new ArrayList<>();

	private void setupTitleList() {
		// A fresh adapter is built on each live-info response. Choosing a title fills the field,
		// closes the list and enables start again.
		LiveTitleAdapter adapter = new LiveTitleAdapter(this, titles);
		titleRecyclerView.setAdapter(adapter);
		adapter.setOnTitleClickListener(new LiveTitleAdapter.OnTitleClickListener() {
			@Override
			public void onTitleClick(String title) {
				titleEdit.setText(title);
				titleLine.setVisibility(View.VISIBLE);
				titleRecyclerView.setVisibility(View.INVISIBLE);
				startButton.setEnabled(true);
				arrowImage.setImageResource(R.drawable.icon_arrow_title);

			}
		});
		// Flips the list's visibility from whatever it is now. On the first response the list is
		// invisible, so it opens and start stays disabled until a title is chosen or the list is
		// closed.
		if (titles.size() > 0) {
			if (titleRecyclerView.getVisibility() == View.VISIBLE) {
				titleLine.setVisibility(View.VISIBLE);
				titleRecyclerView.setVisibility(View.INVISIBLE);
				arrowImage.setImageResource(R.drawable.icon_arrow_title);
				startButton.setEnabled(true);
			} else {
				titleLine.setVisibility(View.INVISIBLE);
				titleRecyclerView.setVisibility(View.VISIBLE);
				arrowImage.setImageResource(R.drawable.icon_arrow_title_top);
				startButton.setEnabled(false);
			}
		}
	}

	private void onLiveUrlReady(String pushUrl, boolean autoStart) {
		// Stores the push URL, marks the stream ready and swaps the progress bar for an enabled
		// start button. With autoStart it goes straight to the recorder.
		config.setLiveUrl(pushUrl);
		progressBar.setProgress((int) (progressBar.getMax() * 0.8f));
		streamReady = true;

		progressBar.setProgress(progressBar.getMax());
		progressBar.setVisibility(View.GONE);

		startButton.setVisibility(View.VISIBLE);

		tipsText.setText(R.string.live_prepare_to_start);

		startButton.setEnabled(true);
		startButton.setClickable(true);

		if (autoStart) {
			startRecorder();
		}
	}

	private void showLoadFailed() {
		// Disables the start button and locks the permission and location boxes, so nothing can
		// start without valid live info.
		progressBar.setVisibility(View.GONE);

		startButton.setVisibility(View.VISIBLE);
		tipsText.setText(R.string.live_prepare_load_failed);
		limitCheckBox.setEnabled(false);
		gpsCheckBox.setEnabled(false);
		startButton.setBackgroundResource(R.drawable.ic_live_btn_bg_failed_shape);
		startButton.setTextColor(getResources().getColor(R.color.text_white));
		startButton.setText(R.string.live_prepare_load_failed);

		startButton.setEnabled(false);
		startButton.setClickable(false);
	}

	private void onStartClicked() {

		if (soloEnabled) {
			if (soloCheckBox.isChecked()) {
				if (originalSoloPrice != soloPrice) {
					requestSoloPriceThenStart();
				} else {
					startRecorder();
				}
			} else {
				startRecorder();
			}
		} else {
			requestSoloThenStart();
		}
	}

	private void requestSoloPriceThenStart() {
		// Chains two calls, the solo online-status check and then the anchor call with the new
		// price. The first call's result is not read, and the recorder starts only when the second
		// succeeds.
		showLoadingDialog(R.string.loading_data, false, true);
		ApiHelper.getInstance(this).getSoloOnlineStatus(new ResponseCallback<String>() {

			@Override
			public void onSuccess(String s) {
				handleSoloOnline(s);
			}

			public void handleSoloOnline(String s) {
				ApiHelper.getInstance(LivePrepareActivity.this).getAnchorCallByType(
						soloPrice, new ResponseCallback<AnchorCallEntity>() {
							@Override
							public void onSuccess(AnchorCallEntity anchorCallEntity) {
								handleAnchorCall(anchorCallEntity);
							}

							public void handleAnchorCall(AnchorCallEntity anchorCallEntity) {
								startRecorder();
								dismissLoadingDialog();
							}

							@Override
							public void onFailure(String msg) {

								dismissLoadingDialog();
								startButton.setEnabled(true);
							}

							@Override
							public void onError(String errorCode) {
								super.onError(errorCode);
								dismissLoadingDialog();
								startButton.setEnabled(true);
								// A non-empty code that is not a freeze shows a dialog for no-auth
								// or a toast for inactive, and nothing for other codes. A freeze
								// shows a confirm dialog unless the activity is finishing. An
								// empty code shows a check-network toast.
								if (!TextUtils.isEmpty(errorCode) && !"E_SOLO_ANCHOR_FREEZE".equals(errorCode)) {
									switch (errorCode) {
										case "E_SOLO_ANCHOR_NO_AUTH":
											DialogUtils.showSingleClickDialog(LivePrepareActivity.this,
													LivePrepareActivity.this.getString(R.string.dialog_not_push_video),
													new ConfirmCallback.ConfirmAction() {
														@Override
														public void onConfirm() {

														}
													});
											break;
										case "E_SOLO_ANCHOR_IN_ACTIVE":
											ToastUtils.show(
													LivePrepareActivity.this,
													R.string.solo_status_error);
											break;
									}
								} else {
									if ("E_SOLO_ANCHOR_FREEZE"
											.equals(errorCode)) {
										if (isFinishing()) {
											return;
										}
										CommonConfirmDialog dialog = new CommonConfirmDialog(
												LivePrepareActivity.this,
												LivePrepareActivity.this
														.getString(R.string.solo_active_is_freez));
										dialog.show();
									} else {
										ToastUtils.show(
												LivePrepareActivity.this,
												R.string.msg_network_bad_check_retry);
									}
								}
							}
						});
			}

			@Override
			public void onFailure(String msg) {
				dismissLoadingDialog();
				startButton.setEnabled(true);
			}

			@Override
			public void onError(String errorCode) {
				super.onError(errorCode);
				dismissLoadingDialog();
				startButton.setEnabled(true);
			}
		});
	}

	private void requestSoloThenStart() {
		// Solo unchecked means no request: the recorder starts at once.
		if (soloCheckBox.isChecked()) {
			showLoadingDialog(R.string.loading_data, false, true);

			ApiHelper.getInstance(this).getAnchorCall(soloPrice,
					new ResponseCallback<AnchorCallEntity>() {
						@Override
						public void onSuccess(AnchorCallEntity anchorCallEntity) {
							handleAnchorCall(anchorCallEntity);
						}

						public void handleAnchorCall(AnchorCallEntity anchorCallEntity) {
							// On success, the heartbeat interval is saved and used to start the
							// anchor timer, and an event bus message is posted before the recorder
							// starts. A null body counts as failure and enables start again.
							if (anchorCallEntity != null) {
								prefDb.putInt("heart_beat_interval",
										anchorCallEntity.getHeartbt_int());

								AnchorHabitTimer.getInstance().startTimer(
										anchorCallEntity.getHeartbt_int());
								org.greenrobot.eventbus.EventBus.getDefault().post(new EventBusMessage(23));

								dismissLoadingDialog();
								startRecorder();
							} else {
								dismissLoadingDialog();
								startButton.setEnabled(true);
							}
						}

						@Override
						public void onFailure(String msg) {

							dismissLoadingDialog();
							startButton.setEnabled(true);
						}

						@Override
						public void onError(String errorCode) {
							super.onError(errorCode);
							dismissLoadingDialog();
							startButton.setEnabled(true);
							// Same error mapping as in requestSoloPriceThenStart: no-auth dialog,
							// inactive toast, freeze confirm dialog, and a network toast for an
							// empty code.
							if (!TextUtils.isEmpty(errorCode) && !"E_SOLO_ANCHOR_FREEZE".equals(errorCode)) {
								switch (errorCode) {
									case "E_SOLO_ANCHOR_NO_AUTH":
										DialogUtils.showSingleClickDialog(LivePrepareActivity.this,
												LivePrepareActivity.this.getString(R.string.dialog_not_push_video),
												new ConfirmCallback.ConfirmAction() {
													@Override
													public void onConfirm() {

													}
												});
										break;
									case "E_SOLO_ANCHOR_IN_ACTIVE":
										ToastUtils.show(LivePrepareActivity.this, R.string.solo_status_error);
										break;
								}
							} else {
								if ("E_SOLO_ANCHOR_FREEZE".equals(errorCode)) {
									if (isFinishing()) {
										return;
									}
									CommonConfirmDialog dialog = new CommonConfirmDialog(LivePrepareActivity.this,
											LivePrepareActivity.this.getString(R.string.solo_active_is_freez));
									dialog.show();
								} else {
									ToastUtils.show(LivePrepareActivity.this, R.string.msg_network_bad_check_retry);
								}
							}
						}
					});
		} else {
			startRecorder();
		}
	}

	private void startRecorder() {
		// Saves the solo checkbox so the next session restores it, and puts the chosen price into
		// the app only when solo is on.
		prefDb.putBoolean("key_solo_in_live_checked", soloCheckBox.isChecked());
		if (soloCheckBox.isChecked()) {
			YZBApplication.getInstance().setPendingCount(soloPrice);
		}
		// A blank or whitespace-only title is replaced by the default title with the nickname, in
		// its audio-only variant when audio mode is set.
		if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
			int resId = config.isAudioOnly() ? R.string.live_audio_title_default : R.string.live_title_default;
			config.setLiveTitle(getString(resId, prefDb.getNickname()));

			AnalyticsUtils.onEvent("live_prepare_title");
		} else {
			config.setLiveTitle(titleEdit.getText().toString());
		}

		// Only new sessions rewrite the interrupt flags. A resumed session keeps the values saved
		// when it first started; type 7 is the permission labelled pay.
		if (!config.isContinueRecord()) {
			if (config.getVideoLimitType() == 7) {
				prefDb.putBoolean("last_live_interrupt_pay", true);
			} else {
				prefDb.putBoolean("last_live_interrupt_pay", false);
			}
			prefDb.putBoolean("is_open_conver", false);
		}

		// Reads the camera actually in use at this moment, since the camera boxes and handler
		// messages may have switched it after the config was last updated.
		config.setIsUseFrontCamera(streamer.isFrontCamera());
		Intent intent = new Intent(this, RecorderActivity.class);
		intent.putExtra("extra_live_config_bean", config);
		startActivity(intent);
		// Closes this screen, which runs onDestroy and releases this streamer, so the preview is
		// not kept running behind the recorder.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_CANCELED) {
			switch (requestCode) {
				case 3:
					showBindPhoneDialog();
					break;
				default:
					break;
			}
		} else {
			switch (requestCode) {
				case 1:
					// Shows the stored cover file if it exists. Decoding happens here and the
					// image is set on a posted runnable, after the view has been made visible.
					if (thumbFile != null && thumbFile.exists()) {
						coverLayout.setVisibility(View.GONE);
						coverImage.setVisibility(View.VISIBLE);

						final Bitmap bitmap = BitmapFactory.decodeFile(thumbFile.getAbsolutePath());
						coverImage.post(new Runnable() {
							@Override
							public void run() {
								if (coverImage != null) {
									coverImage.setImageBitmap(bitmap);
								}
							}
						});
					}
					break;
				case 10:
					// Compresses the file named video_thumb in external storage to fit 480×480 and
					// uses it as the custom cover. Without mounted storage, a toast is shown
					// instead.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						File file = new File(Environment.getExternalStorageDirectory(), "video_thumb");
						Uri targetUri = Uri.fromFile(file);
						thumbFile = ShareUtils.compressImage(this, targetUri, 480, 480, 1);
						if (thumbFile != null) {
							config.setCustomThumbPath(thumbFile.getAbsolutePath());
						}
					} else {
						ToastUtils.show(this, getResources().getString(R.string.msg_alert_no_sd_card));
					}
					break;
				case 11:
					// Compresses the picked image to fit 480×480 and records its path as the cover
					// when compression returns a file.
					Uri uri = data.getData();
					thumbFile = ShareUtils.compressImage(this, uri, 480, 480, 1);
					if (thumbFile != null) {
						config.setCustomThumbPath(thumbFile.getAbsolutePath());
					}
					break;
				case 2:
					// Copies the chosen permission, password, price and allowed names into the
					// config. Any type other than 0 marks the box checked and sets hasVideoLimit.
					int videoLimitType = data.getIntExtra(
							"extra_video_limit_type",
							0);
					String password = data
							.getStringExtra("extra_key_password");
					String money = data
							.getStringExtra("extra_key_pay_money");
					String allowNameList = data
							.getStringExtra("extra_video_limit_allow_list");
					config.setVideoLimitType(videoLimitType);
					config.setVideoPassword(password);
					config.setPayMoney(money);
					config.setVideoAllowNameList(allowNameList);
					CheckBox checkBox = (CheckBox) findViewById(R.id.live_limit_cb);
					if (videoLimitType == 0) {
						hasVideoLimit = false;
						checkBox.setChecked(false);
					} else {
						hasVideoLimit = true;
						checkBox.setChecked(true);
					}
					// Since any non-zero type checks the box, type 7 always hides the solo row and
					// clears the solo checkbox. Other types show the row again, and the check
					// below hides it whenever solo is inactive for the app.
					if (videoLimitType == 7) {
						if (checkBox.isChecked()) {
							soloLayout.setVisibility(View.GONE);
							soloCheckBox.setChecked(false);
						} else {
							soloLayout.setVisibility(View.VISIBLE);
						}
					} else {
						soloLayout.setVisibility(View.VISIBLE);
					}
					if (!YZBApplication.getInstance().isSoloActive()) {
						soloLayout.setVisibility(View.GONE);
					}
					// Maps the type to the box label: 0 public, 2 private, 3 friends, 4 part
					// friends, 6 password and 7 pay. Other values keep the old label.
					switch (videoLimitType) {
						case 0:
							checkBox.setText(R.string.permission_public);
							break;
						case 3:
							checkBox.setText(R.string.permission_friends);
							break;
						case 4:
							checkBox.setText(R.string.permission_part_friends_tip);
							break;
						case 6:
							checkBox.setText(R.string.permission_password);
							break;
						case 7:
							checkBox.setText(R.string.permission_pay);
							break;
						case 2:
							checkBox.setText(R.string.permission_private);
							break;
					}
					break;
				case 3: {
					// A non-empty phone number after binding retries the live-info request that
					// failed for a missing phone.
					String phone = data.getStringExtra("extra_user_phone");
					LogUtils.d(TAG, "bind phone: " + phone);
					if (!TextUtils.isEmpty(phone)) {
						requestLiveInfo(false);
					}
					break;
				}
				case 12:
					int index = data.getIntExtra("extra_key_selected_topic_index", -1);
					// The index refers to the filtered topicList built in loadTopics, and
					// out-of-range or missing values (-1) are ignored.
					if (index >= 0 && index < topicList.size()) {
						TopicEntity topicEntity = topicList.get(index);
						String topic = "#" + topicEntity.getTitle() + "#";
						config.setTopicId(topicEntity.getId());
						config.setTopicTitle(topicEntity.getTitle());
						topicText.setText(topic);
					}
					break;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		if (thumbSetLayout != null && thumbSetLayout.isShown()) {
			hideThumbSetting();
			findViewById(R.id.live_ready_setting_rl).setVisibility(View.VISIBLE);
		} else {
			super.onBackPressed();
		}
	}

	private void updateShareState(CompoundButton buttonView, boolean isChecked, String name) {
		// Turning off the box that is already selected resets the share type to 0.
		if (selectedShareBox == buttonView) {
			if (isChecked) {
				String shareTo = getString(R.string.live_share_to, name);
			} else {
				getString(R.string.live_share_to, "...");
				config.setShareType(0);
			}
		} else {
			// Checking a different box turns the previous one off with its listener detached. The
			// old box therefore does not write -1 to the stored share target or reset the share
			// type just set.
			if (isChecked) {
				if (selectedShareBox != null) {
					selectedShareBox.setOnCheckedChangeListener(null);
					selectedShareBox.setChecked(false);
					selectedShareBox.setOnCheckedChangeListener(checkedListener);
				}
				getString(R.string.live_share_to, name);
				selectedShareBox = (CheckBox) buttonView;
			}
		}
	}

	private Bitmap mirrorBitmap(Bitmap bitmap) {
		// Only front-camera shots are flipped horizontally, by a scale of -1 on x, into a new
		// bitmap. Back-camera shots are returned as the same instance.
		if (streamer.getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			Matrix matrix = new Matrix();
			matrix.setScale(-1f, 1f);
			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		} else {
			return bitmap;
		}
	}
}
