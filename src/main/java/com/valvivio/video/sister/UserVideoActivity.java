/*
 * Lists the signed-in user's own content in a single-column FeedAdapter: personal images when the
 * "extra_type" intent extra is 1, videos otherwise. The base class drives refresh and paging
 * through loadData. Tapping a video's like or share action stores it in selectedVideo and opens a
 * bottom sheet for permission, sharing, thumbnail change or deletion. Each choice sends a request
 * and, on success, patches the local list or entity and refreshes the adapter. Password, price and
 * thumbnail changes pass through other activities and return through onActivityResult, which acts
 * on selectedVideo, so that field must stay set across the round trip.
 */
package com.valvivio.video.sister;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;

import com.miteto.R;
import com.cocosw.bottomsheet.BottomSheet;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BeanCallback;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.valvivio.share.payload.ImageTextContent;
import com.valvivio.video.activity.DisplayPersonalImageActivity;
import com.valvivio.video.activity.SetLivePayActivity;
import com.valvivio.video.activity.SetPasswordActivity;
import com.valvivio.video.activity.list.SelectPersonalImageActivity;
import com.valvivio.video.activity_new.base.BaseRefreshListActivity;
import com.valvivio.video.adapter_new.FeedAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.LiveNoticeEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.solo.PersonalImageArrayEntity;
import com.valvivio.video.bean.solo.PersonalImageEntity;
import com.valvivio.video.bean.solo.UserCertificationResult;
import com.valvivio.video.bean.LiveInfoEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video.VideoEntityArray;
import com.valvivio.video.callback.FileCallback;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.UploadThumbTask;
import com.valvivio.video.utils.AnalyticsUtils;
import com.valvivio.video.utils.BottomSheetUtils;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.FileUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserVideoActivity extends BaseRefreshListActivity {
    /**
     * Holds VideoEntity items, plus a String placeholder when no videos exist, which is why the
     * element type is Object.
     */
    private List<Object> videoList = new ArrayList<>();
    private BottomSheet thumbPickerMenu;
    /**
     * Upload target returned by LIVE_INFO in loadVideoThumb. Case 2 of onActivityResult reads it
     * when it uploads the cropped thumbnail.
     */
    private String uploadThumbUrl;
    private FeedAdapter adapter;
    private BottomSheet operationMenu;
    private BottomSheet permissionMenu;
    private BottomSheet shareDialog;
    private Dialog deleteConfirmDialog;
    /**
     * The video whose like or share action was tapped last. The permission menu, password, price
     * and thumbnail flows all act on this entity.
     */
    private VideoEntity selectedVideo;
    /**
     * Crop output written by cases 0 and 1 of onActivityResult and read by case 2 for the upload.
     */
    private File pendingThumbFile;
    private String certificationUrl;
    private Dialog phoneBindDialog;
    /**
     * Holds PersonalImageEntity items, including the padding entries that loadImages adds in
     * onFinish.
     */
    private List<Object> imageList = new ArrayList<>();
    /**
     * Set once from the intent in initData. The value 1 selects images, and any other value,
     * including the default 0, selects videos.
     */
    private int videoType;

    /**
     * Picks the loader by videoType and passes the base class's isRefresh flag as the loader's
     * second argument.
     */
    @Override
    protected void loadData(boolean isRefresh, int start) {
        if (videoType == 1) {
            loadImages(start, isRefresh);
        } else {
            loadVideos(start, isRefresh);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        registerEventBus();
        initTopBar();
        // A missing extra falls back to 0, so the screen shows videos unless the caller asks for
        // type 1.
        videoType = getIntent().getIntExtra("extra_type", 0);
        if (videoType == 1) {
            setBarTitle(R.string.image_display);
        } else {
            setBarTitle(R.string.video);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage event) {
        // Skips events that arrive while the activity is closing, and ignores null events.
        if (isFinishing() || null == event) {
            return;
        }
        LogUtils.d("cai===", event.getWhat() + "");
        // Both codes reload the first image page, whether this screen shows images or videos.
        switch (event.getWhat()) {
            case 5:
                loadImages(0, false);
                break;
            case 20:
                loadImages(0, false);
                break;
        }
    }


    @Override
    protected void setupRecyclerView(RecyclerView mRecyclerView) {
        // Cached here so that showPhoneBindDialog can pass it on without reading preferences
        // again.
        certificationUrl = AppPrefs.getInstance(mActivity).getString("key_param_certifacation_url");
        // The 1 and 0 passed here are the same values that onActivityResult handles as the
        // file-based case and the picked-Uri case.
        thumbPickerMenu = ShareUtils.createPhotoPickerSheet(new WeakReference<FragmentActivity>(this).get(),
                "user_thumb.jpg", 1, 0);
        adapter = new FeedAdapter(mActivity, true);
        // A span count of 1 makes the grid behave as a plain vertical list.
        GridLayoutManager musicSpeedLayoutManager = new GridLayoutManager(mActivity, 1);
        mRecyclerView.setLayoutManager(musicSpeedLayoutManager);
        mRecyclerView.setAdapter(adapter);

        adapter.setListener(new FeedAdapter.ActionListener() {
            @Override
            public void onVideoClick(VideoEntity videoEntity) {
                // Playback is blocked with a toast while the app is in live mode. Otherwise the
                // video opens through ShareUtils.
                if (YZBApplication.getInstance() != null && YZBApplication.getInstance().isLiveMode()) {
                    ToastUtils.show(mActivity, R.string.is_waiting_cant_watching);
                } else {
                    ShareUtils.watchVideo(UserVideoActivity.this.mActivity, videoEntity);
                }
            }

            // The like action on this screen opens the permission menu rather than sending a like.
            @Override
            public void onVideoLike(VideoEntity videoEntity) {
                selectedVideo = videoEntity;
                showPermissionMenu(videoEntity);
            }

            // The share action opens the operation menu, which offers share, change thumbnail and
            // remove.
            @Override
            public void onVideoShare(VideoEntity videoEntity) {
                selectedVideo = videoEntity;
                showOperationMenu(videoEntity);
            }

            @Override
            public void onLiveNoticeClick(LiveNoticeEntity liveNoticeEntity) {

            }

            @Override
            public void onLiveNoticeLike(LiveNoticeEntity liveNoticeEntity) {

            }

            @Override
            public void onLiveNoticeShare(LiveNoticeEntity liveNoticeEntity) {

            }

            @Override
            public void onRetry() {

            }

            // On this screen onRefresh starts the certification check that leads to picking a
            // personal image, not a list reload. It is refused in live mode.
            @Override
            public void onRefresh() {
                if (YZBApplication.getInstance().isLiveMode()) {
                    ToastUtils.show(mActivity, getString(R.string.solo_waiting_upload_file_error));
                } else {
                    checkCertification();
                }
            }

            // Opens only images that have a play URL. The image is flagged as the user's own
            // before it is passed on with the current user's name.
            @Override
            public void onImageClick(PersonalImageEntity bean) {
                if (YZBApplication.getInstance().isLiveMode()) {
                    ToastUtils.show(mActivity, getString(R.string.solo_waiting_upload_file_error));
                } else {
                    if (bean != null && !TextUtils.isEmpty(bean.getPlay_url())) {
                        Intent intent = new Intent(mActivity, DisplayPersonalImageActivity.class);
                        bean.setMine(true);
                        intent.putExtra(DisplayPersonalImageActivity.EXTRA_IMAGE, bean);
                        intent.putExtra(DisplayPersonalImageActivity.EXTRA_USER_NAME, YZBApplication.getCurrentUser().getName());
                        mActivity.startActivity(intent);
                    }
                }
            }
        });

    }

    /**
     * The adapter receives onStop when the activity pauses, so whatever it runs per item halts
     * with the screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.onStop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.onResume();

        }
    }

    /**
     * Posts a request for up to 20 images starting at start. When isLoadMore is false, the list is
     * cleared before the new page is appended, so that page replaces earlier contents. The paging
     * values next and count from the response go to onLoadComplete.
     */
    private void loadImages(final int start, final boolean isLoadMore) {
        PostRequest<PersonalImageArrayEntity> request = OkGo.<PersonalImageArrayEntity>post(ApiUrls.PERSONAL_IMAGE_LIST)
                .tag(this)
                .params("name", YZBApplication.getDbManager().getName())
                .params("start", start)
                .params("count", 20);
        request.executeLotus(new LotusCallback<PersonalImageArrayEntity>() {
            @Override
            public void onSuccess(Response<PersonalImageArrayEntity> response) {
                // Drops late responses once the activity is finishing, so no list or adapter is
                // touched after that.
                if (isFinishing()) {
                    return;
                }
                PersonalImageArrayEntity result = response.body();
                if (result != null) {
                    if (!isLoadMore) {
                        imageList.clear();
                    }
                    imageList.addAll(result.getImages());
                    onLoadComplete(isLoadMore, result.getNext(), result.getCount());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isFinishing()) {
                    return;
                }
                // keep at least two grid cells in the image list
                if (imageList.size() <= 0) {
                    // Zero images become two padding entries, one image gains a second entry, and
                    // two or more are left as they are.
                    imageList.add(new PersonalImageEntity(3));
                    imageList.add(new PersonalImageEntity(1));
                } else if (imageList.size() == 1) {
                    imageList.add(new PersonalImageEntity(1));
                }
                // Padding and pushing the list to the adapter happen in onFinish, not onSuccess,
                // so they run whenever onFinish runs, not only after a parsed result.
                adapter.setList(imageList);
                onLoadFinish(isLoadMore);
            }

            @Override
            public void onErrorInfo(String retval, String reterr) {
                super.onErrorInfo(retval, reterr);
                // Server-side error codes and transport errors both end in onLoadError, so the
                // base class can reset its loading state.
                onLoadError(isLoadMore);

            }

            @Override
            public void onError(Response<PersonalImageArrayEntity> response) {
                super.onError(response);
                onLoadError(isLoadMore);
            }
        });
    }

    //查视频信息
    private void loadVideos(final int start, final boolean isLoadMore) {
        ((GetRequest) OkGo.get(ApiUrls.USER_VIDEO_LIST).tag(mActivity)
                .params("name", YZBApplication.getDbManager().getName())
                .params("start", String.valueOf(start))
                .params("count", "20")
                .params("type", "all")).execute(new JsonCallback<VideoEntityArray>() {
            // Requests up to 20 videos of type "all" from start, with the numbers sent as strings.
            // On success the list is cleared unless this is a load-more call, the new page is
            // appended, and the same list object is handed to the adapter.
            @Override
            public void onSuccess(Response<VideoEntityArray> response) {
                if (isFinishing()) {
                    return;
                }
                VideoEntityArray result = response.body();
                if (result != null) {
                    if (!isLoadMore) {
                        videoList.clear();
                    }
                    videoList.addAll(result.getVideos());
                    // placeholder item for the empty view
                    if (videoList.size() <= 0) {
                        videoList.add("null");
                    }
                    adapter.setList(videoList);
                    // Load-more stays enabled only while pages keep returning videos. An empty
                    // page stops further paging before onLoadComplete receives next and count.
                    if (result.getVideos().size() > 0) {
                        mRefreshLayout.setEnableLoadMore(true);
                    } else {
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                    onLoadComplete(isLoadMore, result.getNext(), result.getCount());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Unlike the image path, onFinish here only ends the loading state. It does no
                // padding and no isFinishing check.
                onLoadFinish(isLoadMore);
            }

            @Override
            public void onErrorInfo(String retval, String reterr) {
                super.onErrorInfo(retval, reterr);
                onLoadError(isLoadMore);

            }

            @Override
            public void onError(Response<VideoEntityArray> response) {
                super.onError(response);
                onLoadError(isLoadMore);
            }
        });
    }

    /**
     * Builds the permission sheet and then trims it by the current permission of selectedVideo.
     * The password item is always removed. Permission 0 also hides public, and 2 hides private and
     * money. Any other value, for example 6 or 7, hides only money, so a video at 7 shows public
     * and private.
     */
    private void showPermissionMenu(final VideoEntity videoEntity) {
        AnalyticsUtils.onEvent("mine_video_set_permission_button");
        permissionMenu = new BottomSheet.Builder(mActivity)
                .sheet(R.menu.video_permission_awesome)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The click is ignored when no entity was passed in.
                        if (videoEntity == null)
                            return;
                        switch (which) {
                            case R.id.menu_public:
                                // 0 and 2 are sent unchanged as the new permission.
                                // updatePermission writes the same value back to the entity on
                                // success.
                                updatePermission(videoEntity, 0);
                                break;
                            case R.id.menu_private:
                                updatePermission(videoEntity, 2);
                                break;
                            case R.id.menu_password:
                                AnalyticsUtils.onEvent("live_permission_password");
                                Intent intent = new Intent(mActivity, SetPasswordActivity.class);
                                // Request codes 101 and 102 bring the entered password or price
                                // back to onActivityResult, which applies it to selectedVideo.
                                startActivityForResult(intent, 101);
                                break;
                            case R.id.menu_money:
                                Intent intentPay = new Intent(mActivity, SetLivePayActivity.class);
                                startActivityForResult(intentPay, 102);
                                break;
                            default:
                                break;
                        }
                    }
                }).build();
        Menu menu = permissionMenu.getMenu();
        menu.removeItem(R.id.menu_password);
        // Reads selectedVideo, which onVideoLike set to this same entity just before the call.
        if (selectedVideo.getPermission() == 0) {
            menu.removeItem(R.id.menu_public);
        } else if (selectedVideo.getPermission() == 2) {
            menu.removeItem(R.id.menu_private);
            menu.removeItem(R.id.menu_money);
        } else {
            menu.removeItem(R.id.menu_money);
        }
        permissionMenu.show();
        // Clearing the field on dismiss means each tap builds a fresh sheet from the video's
        // current permission.
        permissionMenu.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface bottomSheet) {
                if (null != permissionMenu)
                    permissionMenu = null;
            }
        });
    }

    /**
     * A new sheet is built on every call. Each item first logs an analytics event and then starts
     * its flow for the given video.
     */
    private void showOperationMenu(final VideoEntity videoEntity) {
        AnalyticsUtils.onEvent("mine_video_menu_button");
        operationMenu = new BottomSheet.Builder(mActivity)
                .sheet(R.menu.video_operation)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (videoEntity == null)
                            return;
                        switch (which) {
                            case R.id.menu_share:
                                AnalyticsUtils.onEvent("mine_video_menu_share");
                                // showShareDialog only builds the sheet and stores it in
                                // shareDialog, so it has to be shown here.
                                showShareDialog(videoEntity);
                                shareDialog.show();
                                break;
                            case R.id.menu_change_thumb:
                                AnalyticsUtils.onEvent("mine_video_menu_set_thumb");
                                // Fetches the upload URL first. The photo picker appears only
                                // after that URL arrives.
                                loadVideoThumb(videoEntity.getVid());
                                break;
                            case R.id.menu_remove:
                                AnalyticsUtils.onEvent("mine_video_menu_delete");
                                confirmDeleteVideo(videoEntity);

                                break;
                            default:
                                break;
                        }
                    }
                }).build();
        operationMenu.show();
    }

    /**
     * Asks LIVE_INFO about the video to get its thumbnail upload URL. Errors are shown as toasts
     * because enableErrorToast returns true.
     */
    private void loadVideoThumb(String vid) {
        ((GetRequest) OkGo.get(ApiUrls.LIVE_INFO).tag(this)
                .params("vid", vid)).execute(new JsonCallback<LiveInfoEntity>() {
            @Override
            protected boolean enableErrorToast() {
                return true;
            }

            @Override
            public void onSuccess(Response<LiveInfoEntity> response) {
                LiveInfoEntity result = response.body();
                if (isFinishing() || result == null)
                    return;

                // Stored for the upload step in case 2 of onActivityResult, which can run much
                // later.
                uploadThumbUrl = result.getUpload_thumb_url();

                // The picker sheet was created in setupRecyclerView, so it is null only if that
                // method never ran.
                if (thumbPickerMenu != null) {
                    thumbPickerMenu.show();
                }
            }
        });
    }

    /**
     * A new confirm dialog is created on each call. Only the positive action is wired to delete
     * the video.
     */
    private void confirmDeleteVideo(final VideoEntity videoEntity) {
        deleteConfirmDialog = DialogUtils.createConfirmDialog(mActivity,
                getString(R.string.dialog_confirm_delete_video), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete request is sent before the dialog closes. The list changes
                        // only once the server replies.
                        deleteVideo(videoEntity);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
        deleteConfirmDialog.show();
    }

    /**
     * Sends a delete request for the video id. On a non-null reply it shows a success toast,
     * removes the entity from videoList and passes the list to the adapter again.
     */
    private void deleteVideo(final VideoEntity videoEntity) {
        if (null == videoEntity)
            return;

        ((GetRequest) OkGo.get(ApiUrls.VIDEO_REMOVE).tag(this)
                .params("vid", videoEntity.getVid())).execute(new JsonCallback<String>() {
            @Override
            protected boolean enableErrorToast() {
                return true;
            }

            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                if (isFinishing() || result == null)
                    return;

                ToastUtils.show(mActivity, R.string.msg_remove_success);

                // List.remove(Object) uses equals and removes only the first match.
                videoList.remove(videoEntity);
                adapter.setList(videoList);
            }
        });
    }

    /**
     * Sets permission 6 with the given password on selectedVideo. On success it updates the local
     * entity instead of reloading the list.
     */
    private void setVideoPassword(final String password) {
        AnalyticsUtils.onEvent("mine_setting_video_password");

        ((GetRequest)((GetRequest)((GetRequest) OkGo.get(ApiUrls.VIDEO_SET_PERMISSION).tag(this)
                .params("permission", 6))
                .params("vid", selectedVideo.getVid()))
                .params("password", password)).execute(new JsonCallback<String>() {
            @Override
            protected boolean enableErrorToast() {
                return true;
            }

            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                // A null body or a closing activity skips the local update, so the list keeps its
                // old permission.
                if (null == result || isFinishing())
                    return;
                selectedVideo.setPermission(6);
                selectedVideo.setPassword(password);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // The network-error toast is in addition to whatever error toast the base callback
                // shows, since enableErrorToast returns true.
                ToastUtils.show(mActivity, R.string.Network_error);
            }
        });
    }

    /**
     * Sets permission 7 with the given price on selectedVideo. Only the permission is stored
     * locally, not the price.
     */
    private void setVideoPrice(final String price) {
        AnalyticsUtils.onEvent("mine_setting_video_money");
        ((GetRequest) ((GetRequest)((GetRequest) OkGo.get(ApiUrls.VIDEO_SET_PERMISSION).tag(this)
                .params("permission", 7))
                .params("vid", selectedVideo.getVid()))
                .params("price", price)).execute(new JsonCallback<String>() {
            @Override
            protected boolean enableErrorToast() {
                return true;
            }

            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                if (null == result || isFinishing())
                    return;
                // Changing the permission to 7 also changes which items showPermissionMenu removes
                // the next time the menu opens.
                selectedVideo.setPermission(7);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtils.show(mActivity, R.string.Network_error);
            }
        });
    }

    //查身份证认证信息
    private void checkCertification() {
        ((GetRequest) OkGo.get(ApiUrls.USER_CERTIFICATION).tag(this)
        ).execute(new BeanCallback<UserCertificationResult>() {
            // A retval of "ok" with is_cert true opens SelectPersonalImageActivity. "ok" without
            // certification, or any unlisted retval, shows the certification dialog. A missing
            // phone opens the bind-phone dialog, and a pending review shows the server's error
            // text as a toast.
            @Override
            public void onSuccess(Response<UserCertificationResult> response) {
                UserCertificationResult result = response.body();
                if (isFinishing() || null == result) {
                    return;
                }
                if ("ok".equals(result.getRetval())) {
                    UserCertificationResult.ResultEntity resultEntity = result.getRetinfo();
                    if (resultEntity != null && resultEntity.isIs_cert()) {
                        Intent intent = new Intent(mActivity, SelectPersonalImageActivity.class);
                        startActivity(intent);
                    } else {
                        DialogUtils.showCertificationDialogNoCancel(mActivity).show();
                    }
                } else if ("E_USER_PHONE_NOT_EXISTS".equals(result.getRetval())) {
                    showPhoneBindDialog();
                } else if ("E_REAL_NAME_AUTHENTICATION_WAITING".equals(result.getRetval())) {
                    ToastUtils.show(mActivity, result.getReterr());
                } else {
                    DialogUtils.showCertificationDialogNoCancel(mActivity).show();
                }
            }
        });


    }

    /**
     * The dialog is built once with request code 111 and the cached certification URL, then reused
     * on later calls.
     */
    private void showPhoneBindDialog() {
        if (phoneBindDialog == null) {
            phoneBindDialog = DialogUtils.showBindPhoneDialogWithCertification(mActivity,
                    111, certificationUrl);
        }
        phoneBindDialog.show();
    }

    /**
     * Sends the new permission for the given video. On a non-null reply it writes the value into
     * that entity and redraws the adapter.
     */
    private void updatePermission(final VideoEntity videoEntity, final int permission) {
        ((GetRequest)((GetRequest) OkGo.get(ApiUrls.VIDEO_SET_PERMISSION).tag( this)
                .params("vid", videoEntity.getVid()))
                .params("permission", permission)).execute(new JsonCallback<String>() {
            @Override
            protected boolean enableErrorToast() {
                return true;
            }

            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                if (null == result || isFinishing())
                    return;
                videoEntity.setPermission(permission);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds the share grid for one video without showing it. When an item is tapped, the share
     * text is built, the thumbnail is downloaded, and the content is shared with that item's id.
     */
    private void showShareDialog(final VideoEntity videoEntity) {
        shareDialog = BottomSheetUtils.createBuilder(new WeakReference<Activity>(this).get())
                .grid()
                .title(R.string.share)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        // Only the first two entries of the returned array are used, as the first
                        // two ImageTextContent arguments.
                        final String[] shareTextArray = ShareUtils.getShareContent(mActivity, 14,
                                videoEntity.getNickname(), videoEntity.getTitle(), videoEntity.getName(), "");
                        final String shareUrl = videoEntity.getShare_url();
                        ShareUtils.downloadImage(videoEntity.getThumb(), new FileCallback<File>() {
                            @Override
                            public void onResult(File file) {
                                String pic = "";

                                // When the download gives no file, the image path falls back to
                                // SHARE_IMAGE_NAME in the app's files directory.
                                if (file == null) {
                                    pic = mActivity.getFilesDir() + File.separator + FileUtils.SHARE_IMAGE_NAME;
                                } else {
                                    pic = file.getAbsolutePath();
                                }

                                String url = BottomSheetUtils.buildShareUrl(shareUrl);
                                ImageTextContent mImgTextContent = new ImageTextContent(shareTextArray[0],
                                        shareTextArray[1], url, pic);
                                // which is the id of the tapped grid item, passed on unchanged to
                                // choose the share target.
                                ShareUtils.share(mActivity, which, mImgTextContent, "video");
                            }
                        });
                    }
                })
                .build();
    }

    /**
     * resultCode 0 is Activity.RESULT_CANCELED, so cancelled pickers, crops and settings screens
     * change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (0 == resultCode)
            return;

        switch (requestCode) {
            case 0:
                // Crops the picked image to 320 by 320 with request code 2, the code handled by
                // case 2 below.
                pendingThumbFile = ShareUtils.cropImage(mActivity, data.getData(), 320, 320, 2);
                break;
            case 1:
                // The file case reads user_thumb.jpg from the external storage root, the same name
                // given to the picker sheet. It shows a toast when storage is not mounted.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File file = new File(Environment.getExternalStorageDirectory(), "user_thumb.jpg");
                    pendingThumbFile = ShareUtils.cropImage(mActivity, Uri.fromFile(file), 320, 320, 2);
                } else {
                    ToastUtils.show(mActivity, getResources().getString(R.string.msg_alert_no_sd_card));
                }
                break;
            case 2:
                // The upload needs the target video, the crop output and that file on disk. The
                // decoded bitmap goes to uploadThumbUrl, a success is silent, and only a failure
                // shows a toast.
                if (null != selectedVideo && null != pendingThumbFile && pendingThumbFile.exists()) {
                    new UploadThumbTask(new UploadThumbTask.UploadCallback() {
                        @Override
                        public void onUploaded() {
                        }

                        @Override
                        public void onUploadFailed() {
                            ToastUtils.show(mActivity, R.string.msg_set_video_thumb_failed);
                        }
                    }).execute(uploadThumbUrl, BitmapFactory.decodeFile(pendingThumbFile.getAbsolutePath()));
                }
                break;
            case 101:

                // The password returned under this extra key is applied to selectedVideo.
                setVideoPassword(data.getStringExtra("extra_key_password"));
                break;
            case 102:

                // The price comes back as a string and is sent to the server unchanged.
                setVideoPrice(data.getStringExtra("extra_key_pay_money"));
                break;
        }
    }

    /**
     * Lets the adapter release its own resources once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.onDestroy();
        }
    }
}
