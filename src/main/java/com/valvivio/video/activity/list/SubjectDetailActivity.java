/*
 * Shows a paged vertical list of videos for one subject, reading the subject id and title either
 * from deep-link string extras or from regular intent extras. onCreate resolves the subject,
 * builds the list and a share sheet. Resume and pull-to-load call loadData, which fetches 20
 * videos from nextStart and either replaces or extends the shared videoList. Adapter callbacks do
 * three things: store the tapped video in selectedVideo before showing the share sheet, open the
 * comment screen with that video's ids and the tapped comment's author, or open a user page. The
 * screen closes at once while the application reports a live session.
 */
package com.valvivio.video.activity.list;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.miteto.R;
import com.cocosw.bottomsheet.BottomSheet;
import com.valvivio.share.payload.ImageTextContent;
import com.valvivio.video.adapter.subject.SubjectVideoAdapter;
import com.valvivio.video.app.DeepLinkHelper;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseRvcActivity;
import com.valvivio.video.bean.socket.SubjectComment;
import com.valvivio.video.bean.video.SubjectVideoEntity;
import com.valvivio.video.bean.video.SubjectVideoEntityArray;
import com.valvivio.video.net.FollowApi;
import com.valvivio.video.net.LiveApi;
import com.valvivio.video.net.Logger;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.callback.FileCallback;
import com.valvivio.video.utils.ShareUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SubjectDetailActivity extends BaseRvcActivity {

    private int subjectId;
    private String subjectTitle;

    private List<SubjectVideoEntity> videoList;

    private SubjectVideoAdapter adapter;
    private BottomSheet shareDialog;
    private SubjectVideoEntity selectedVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_recycler);

        // Any live session shows a toast and finishes, and the return stops setup so no list or
        // share sheet is built.
        if (YZBApplication.getInstance().isLiving()) {
            Toast.makeText(this, R.string.push_not_living_massage_advise, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        if (DeepLinkHelper.hasDeepLink(getIntent())) {
            // Deep links carry the id as text. A non-numeric value such as "abc" gives 0, and an
            // empty or absent one leaves the field at its default of 0.
            String sid = getIntent().getStringExtra("sid");
            if (!TextUtils.isEmpty(sid)) {
                try {
                    subjectId = Integer.parseInt(sid);
                } catch (NumberFormatException e) {
                    subjectId = 0;
                }
            }
            subjectTitle = getIntent().getStringExtra("title");
        } else {
            // Regular launches pass the id as an int extra, defaulting to 0 when absent.
            subjectId = getIntent().getIntExtra("extra_subject_id", 0);
            subjectTitle = getIntent().getStringExtra("extra_subject_title");
        }
        setTitle(subjectTitle);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pullLoadView.getRecyclerView().setLayoutManager(linearLayoutManager);
        videoList = new ArrayList<>();
        adapter = new SubjectVideoAdapter(this, videoList, adapterListener);
        pullLoadView.getRecyclerView().setAdapter(adapter);
        pullLoadView.initLoad();

        // The sheet is built once and reused for every share. In the click callback, which is the
        // menu id of the tapped share target and is later mapped to a report key.
        shareDialog = new BottomSheet.Builder(this).grid().sheet(R.menu.share).title(R.string.share).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only indices 0 and 1 of the returned array are used below, as the shared title
                // and text.
                final String[] shareInfo = ShareUtils.getShareContent(SubjectDetailActivity.this, 11, "", subjectTitle, "", "");
                // The URL and the video are read before the thumbnail loads asynchronously. The
                // loaded callback uses that video for the share report.
                final SubjectVideoEntity video = selectedVideo;
                final String shareUrl = selectedVideo.getShare_url();
                ShareUtils.downloadImage(selectedVideo.getThumb(), new FileCallback<File>() {
                    @Override
                    public void onResult(File file) {
                        // When the thumbnail download gives no file, a logo path inside the app's
                        // files directory is used as the share icon.
                        String iconPath = file == null ? getFilesDir() + File.separator + "app_logo_3.png" : file.getAbsolutePath();
                        ImageTextContent shareEntity = new ImageTextContent(shareInfo[0], shareInfo[1], shareUrl, iconPath);
                        ShareUtils.share(SubjectDetailActivity.this, which, shareEntity, "video");
                        // Only the five listed menu ids map to a report key. Any other id leaves
                        // shareType empty, so the share still runs but no share report is sent.
                        String shareType = "";
                        switch (which) {
                            case R.id.menu_share_weibo:
                                shareType = "weibo";
                                break;
                            case R.id.menu_share_weixin:
                                shareType = "weixin";
                                break;
                            case R.id.menu_share_weixin_circle:
                                shareType = "weixin_circle";
                                break;
                            case R.id.menu_share_qq:
                                shareType = "qq";
                                break;
                            case R.id.menu_share_qq_zone:
                                shareType = "qq_zone";
                                break;
                        }
                        if (!TextUtils.isEmpty(shareType)) {
                            FollowApi.reportShare(SubjectDetailActivity.this, video.getSid(), video.getVid(), shareType);
                        }
                    }
                });
            }
        }).build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground reloads from the start, so the first page is also fetched
        // right after onCreate.
        loadData(false);
    }

    @Override
    protected void loadData(final boolean loadMore) {
        super.loadData(loadMore);
        // Pages are 20 items, starting at the nextStart cursor kept by the base class and advanced
        // on each successful response.
        LiveApi.getInstance(this).getSubjectVideos(subjectId, nextStart, 20, new ResponseCallback<SubjectVideoEntityArray>() {
            @Override
            public void onSuccess(SubjectVideoEntityArray data) {
                if (data != null) {
                    // A fresh load clears the list so the new first page replaces the old rows,
                    // while load-more appends to them.
                    if (!loadMore) {
                        videoList.clear();
                    }
                    videoList.addAll(data.getVideos());
                    adapter.notifyDataSetChanged();
                    nextStart = data.getNext();
                }
                // A null response still ends the loading state, reporting 0 items.
                onLoadComplete(data == null ? 0 : data.getCount());
            }

            @Override
            public void onError(String retval) {
                super.onError(retval);
                // A server-side error ends loading with 0 items, while a transport failure goes
                // through onLoadError instead.
                onLoadComplete(0);
            }

            @Override
            public void onFailure(String error) {
                Logger.print(error);
                onLoadError(error);
            }
        });
    }

    /**
     * Field initializers run at construction, so this listener already exists when onCreate hands
     * it to the adapter.
     */
    private SubjectVideoAdapter.OnSubjectVideoListener adapterListener = new SubjectVideoAdapter.OnSubjectVideoListener() {
        @Override
        public void onShareClick(SubjectVideoEntity entity) {
            // The sheet's click handler reads selectedVideo, so it must be set before the sheet is
            // shown.
            selectedVideo = entity;
            shareDialog.show();
        }

        @Override
        public void onCommentClick(SubjectComment comment, SubjectVideoEntity videoEntity) {
            // The comment screen receives the video ids, its total comment count and the tapped
            // comment's author name and nickname, so it opens as a reply to that author.
            Intent intent = new Intent(getApplicationContext(), SubjectInfoDetailsActivity.class);
            intent.putExtra("extra_subject_id", videoEntity.getSid());
            intent.putExtra("extra_video_id", videoEntity.getVid());
            intent.putExtra("extra_subject_all_comment_count", videoEntity.getOutcomment_count());
            intent.putExtra("extra_subject_reply_name", comment.getName());
            intent.putExtra("extra_subject_reply_nickname", comment.getNickname());
            startActivity(intent);
        }

        @Override
        public void onAvatarClick(String userId) {
            AvatarLoader.openUserPage(getApplicationContext(), userId);
        }

        @Override
        public void onDataChanged() {
            adapter.notifyDataSetChanged();
        }
    };
}
