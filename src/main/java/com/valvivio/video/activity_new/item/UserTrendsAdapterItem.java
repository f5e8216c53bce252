/*
 * Renders one user trend row: time, collapsible text, a single image, an image grid or a video
 * thumbnail, like and reply counts, review status, and share and more actions. onBindView runs
 * first to bind views and to build the grid decoration, the text-collapse runnable, the thumbnail
 * runnable and its main-thread handler. onBindData then fills those views for each entity and
 * wires click listeners that open detail screens, image viewers, sharing or a DeleteTrendDialog.
 * The fields videoUrl, isLiked and bitmap carry the bound entity's state across threads and
 * callbacks, and release stops pending runnables and handler messages.
 */
package com.valvivio.video.activity_new.item;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miteto.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.makeramen.roundedimageview.RoundedImageView;
import com.valvivio.share.payload.ImageTextContent;
import com.valvivio.video.callback.FileCallback;
import com.valvivio.video.activity.DisplayPersonalImageActivity;
import com.valvivio.video.activity_new.TrendsDetailActivity;
import com.valvivio.video.activity_new.activity.ConvenientBannerActivity;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.BaseAdapter2;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.LikeEntity;
import com.valvivio.video.bean.UserTrendsEntity;
import com.valvivio.video.dialog.DeleteTrendDialog;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.BitmapUtils;
import com.valvivio.video.utils.BottomSheetUtils;
import com.valvivio.video.utils.FileUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.utils.BackgroundExecutor;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.SoftReference;

public class UserTrendsAdapterItem implements AdapterItem<Object> {
    private Context context;
    /**
     * Mirrors the bound entity's like flag and is refreshed by updateLikes, so image viewers
     * opened later receive the current state as trends_status.
     */
    private boolean isLiked;
    /**
     * Set only when the bound entity has a video. The thumbnail task reads it on the background
     * thread and compares it again on the main thread to drop stale results.
     */
    private String videoUrl;
    /**
     * Fixed at construction; onBindView uses it to decide whether the more button is shown.
     */
    private boolean showMore;
    private Runnable contentRunnable;
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * Created on the first more click and reused for every later click.
     */
    private DeleteTrendDialog moreDialog;

    public UserTrendsAdapterItem(Context context, boolean showMore) {
        this.context = context;
        this.showMore = showMore;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_user_trends_layout;
    }

    /**
     * The single holder for this item's row. It is created in onBindView and read by onBindData,
     * both runnables and ThumbHandler.
     */
    ViewHolder viewHolder;

    @Override
    public void onBindView(BaseViewHolder<Object> holder) {
        viewHolder = new ViewHolder(holder.itemView);
        // Bound to the main looper, so its messages and posted runnables run on the UI thread,
        // where the background thumbnail task hands over its result.
        mHandler = new ThumbHandler(Looper.getMainLooper(), this);
        if (showMore) {
            viewHolder.ivMore.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivMore.setVisibility(View.GONE);
        }
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 5dp on every side of each grid cell, so neighbouring cells end up 10dp
                // apart with a 5dp border around the grid.
                int margin = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(5.0F);
                outRect.left = margin;
                outRect.right = margin;
                outRect.top = margin;
                outRect.bottom = margin;
            }
        };
        // Added once here rather than in onBindData, so rebinding does not stack decorations on
        // the same RecyclerView.
        viewHolder.rvImage.addItemDecoration(itemDecoration);
        // Once laid out, collapse content longer than three lines and offer the expand toggle
        contentRunnable = new NoOpRunnable() {
            @Override
            public void run() {
                super.run();
                viewHolder.tvContent.setVisibility(View.VISIBLE);
                // getLineCount counts the full text because onBindData lifts the line limit before
                // posting this. For example, five lines are cut to three and the develop label is
                // shown.
                if (viewHolder.tvContent.getLineCount() > 3) {
                    viewHolder.tvDevelop.setVisibility(View.VISIBLE);
                    viewHolder.tvContent.setMaxLines(3);
                    viewHolder.tvDevelop.setText(R.string.develop);
                } else {
                    viewHolder.tvDevelop.setVisibility(View.GONE);
                }
            }
        };
        // Builds the video thumbnail off the main thread, then hands it to the handler
        thumbRunnable = new NoOpRunnable() {
            @Override
            public void run() {
                super.run();
                // Runs on the background executor. On the main thread the result goes into the
                // bitmap field, which the handler reads, only if videoUrl is still the same.
                final String url = videoUrl;
                final Bitmap thumb = BitmapUtils.createVideoThumbnail(url, 1);
                final ThumbHandler handler = mHandler;
                // Skips posting after release, which sets destroyed and clears mHandler. The
                // handler is read into a local first, so the later post cannot hit a field nulled
                // in between.
                if(!destroyed && handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: if a row is rebound from video A to video B while A's
                            // thumbnail is loading, A's bitmap is dropped here because videoUrl is
                            // now B.
                            if (TextUtils.equals(url, videoUrl)) {
                                bitmap = thumb;
                                handler.sendEmptyMessage(0);
                            }
                        }
                    });
                }
            }
        };
    }

    /**
     * Set by release and read by the background thumbnail task; once it is true, finished
     * thumbnails are no longer posted.
     */
    private boolean destroyed;

    @Override
    public void onBindData(BaseViewHolder<Object> holder, Object data, int position) {
        // Null data hides the whole row; VISIBLE is restored below when a real entity is bound.
        if (data == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        final com.valvivio.video.bean.UserTrendsEntity entity = (UserTrendsEntity) data;
        if (entity.isLastItem()) {
            viewHolder.viewLastItem.setVisibility(View.VISIBLE);
        } else {
            viewHolder.viewLastItem.setVisibility(View.GONE);
        }
        viewHolder.tvTime.setText(TimeUtils.formatRelative(context, entity.getTimestamp()));
        String content = entity.getContent();
        viewHolder.tvContent.setText(content);
        // The limit is lifted and the status reset to collapsed (1) before contentRunnable is
        // posted, so the line count it measures after layout is for the full text.
        viewHolder.tvContent.setMaxLines(Integer.MAX_VALUE);
        entity.setDevlopStatus(1);
        viewHolder.tvContent.post(contentRunnable);
        // Status 2 means expanded. A tap switches between three lines with the develop label and
        // up to 100 lines with the retract label.
        viewHolder.tvDevelop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.getDevlopStatus() == 2) {
                    entity.setDevlopStatus(1);
                    viewHolder.tvDevelop.setText(R.string.develop);
                    viewHolder.tvContent.setMaxLines(3);
                } else {
                    entity.setDevlopStatus(2);
                    viewHolder.tvDevelop.setText(R.string.retract);
                    viewHolder.tvContent.setMaxLines(100);
                }
            }
        });

        // Images are used only when there is no video. When both are present, this branch hides
        // the grid and the frame, and the video block below shows the frame again.
        if (entity.getImages() != null && entity.getImages().size() > 0 && TextUtils.isEmpty(entity.getVideo())) {
            if (entity.getImages().size() == 1) {
                viewHolder.rvImage.setVisibility(View.GONE);
                viewHolder.flImage.setVisibility(View.VISIBLE);
                AvatarLoader.load(context, entity.getImages().get(0), viewHolder.ivThumb);
            } else {
                viewHolder.rvImage.setVisibility(View.VISIBLE);
                viewHolder.flImage.setVisibility(View.GONE);
                // A new grid adapter is built on every bind, so its click listener captures the
                // current entity.
                ImageGridAdapter adapter = new ImageGridAdapter(context);
                adapter.setOnItemClickListener(new BaseAdapter2.OnItemClickListener<String>() {
                    @Override
                    public void onItemClick(BaseViewHolder holder, String item, int position) {
                        openImages(holder,item,position);
                    }

                    public void openImages(BaseViewHolder holder, String item, int position) {
                        Intent intent = new Intent(context, ConvenientBannerActivity.class);
                        // Carries the same extras as the frame click below, plus image_position,
                        // so the viewer opens at the tapped image.
                        intent.putExtra("image_list", (Serializable)entity.getImages());
                        intent.putExtra("trends_tid", entity.getId());
                        intent.putExtra("trends_likes", viewHolder.tvLikes.getText());
                        intent.putExtra("trends_comments", viewHolder.tvReply.getText());
                        intent.putExtra("trends_status", isLiked);
                        intent.putExtra("image_position",position);
                        context.startActivity(intent);
                    }
                });
                viewHolder.rvImage.setLayoutManager(new GridLayoutManager(context, 3));
                viewHolder.rvImage.setAdapter(adapter);
                adapter.setList(entity.getImages());
            }
        } else {
            viewHolder.rvImage.setVisibility(View.GONE);
            viewHolder.flImage.setVisibility(View.GONE);
        }

        // The frame shows the thumbnail with the ivVideo overlay. videoUrl must be set before
        // loadVideoThumb because the background task reads it.
        if (!TextUtils.isEmpty(entity.getVideo())) {
            viewHolder.rvImage.setVisibility(View.GONE);
            viewHolder.flImage.setVisibility(View.VISIBLE);
            viewHolder.ivVideo.setVisibility(View.VISIBLE);
            videoUrl = entity.getVideo();
            loadVideoThumb();
        } else {
            viewHolder.ivVideo.setVisibility(View.GONE);
        }

        // Both heart icons are loaded on every bind; the red one marks a liked trend.
        Drawable nodrawable = context.getResources().getDrawable(R.drawable.ic_heart);
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_heart_red);
        isLiked = entity.getIs_liked();
        if (entity.getIs_liked()) {
            viewHolder.tvLikes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            viewHolder.tvLikes.setCompoundDrawablesWithIntrinsicBounds(nodrawable, null, null, null);
        }
        // Status 0 shows the check-status label and hides sharing; any other value shows the share
        // button instead.
        if(entity.getStatus()== 0){
            viewHolder.tvCheckStatus.setVisibility(View.VISIBLE);
            viewHolder.ivShare.setVisibility(View.GONE);
        }else {
            viewHolder.tvCheckStatus.setVisibility(View.GONE);
            viewHolder.ivShare.setVisibility(View.VISIBLE);
        }
        // Counts are concatenated into strings because setText with an int would be taken as a
        // string resource id.
        viewHolder.tvLikes.setText("" + entity.getLikes());
        viewHolder.tvReply.setText("" + entity.getReplies());
        viewHolder.tvLikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLikes(entity, viewHolder.tvLikes);
            }
        });
        viewHolder.tvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, TrendsDetailActivity.class).putExtra("trends_tid", entity.getId()));
            }
        });
        viewHolder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog(entity);
            }
        });
        viewHolder.flImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Video trends open DisplayPersonalImageActivity with the video url. Image trends
                // open the banner viewer with the images, the tid, the current count texts and the
                // like state, but without an image_position.
                if (!TextUtils.isEmpty(entity.getVideo())){
                    Intent intent = new Intent(context, DisplayPersonalImageActivity.class);
                    intent.putExtra("video_url",entity.getVideo());
                    intent.putExtra("key_is_trends",true);
                    context.startActivity(intent);
                }else {
                    Intent intent = new Intent(context, ConvenientBannerActivity.class);
                    intent.putExtra("image_list", (Serializable)entity.getImages());
                    intent.putExtra("trends_tid", entity.getId());
                    intent.putExtra("trends_likes", viewHolder.tvLikes.getText());
                    intent.putExtra("trends_comments", viewHolder.tvReply.getText());
                    intent.putExtra("trends_status", isLiked);
                    context.startActivity(intent);
                }
            }
        });
        viewHolder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created lazily on the first click and reused for every later click.
                if(moreDialog== null){
                    moreDialog = new DeleteTrendDialog(context);
                }
                moreDialog.showForTrend(entity.getId());
            }
        });
    }

    /**
     * Sends a GET to the trends-like endpoint with the trend id. On success, the response's count
     * and its is_liked flag (1 means liked) update the entity, the isLiked field, the text and the
     * heart icon. A null body changes nothing, and an error shows the server message as a toast
     * through the application instance.
     */
    private void updateLikes(UserTrendsEntity entity, TextView tvLikes) {
        GetRequest<LikeEntity> request = OkGo.<LikeEntity>get(ApiUrls.TRENDS_LIKE).params("tid", entity.getId());
        request.execute(new com.lzy.okgo.callback.JsonCallback<LikeEntity>() {
            @Override
            public void onSuccess(Response<LikeEntity> response) {
                LikeEntity entity1 = response.body();
                if (entity1 != null) {
                    tvLikes.setText("" + entity1.getLikes());
                    entity.setLikes(entity1.getLikes());
                    entity.setIs_liked(entity1.getIs_liked() == 1 ? true : false);
                    Drawable nodrawable = context.getResources().getDrawable(R.drawable.ic_heart);
                    Drawable drawable = context.getResources().getDrawable(R.drawable.ic_heart_red);
                    isLiked = entity.getIs_liked();
                    if (entity.getIs_liked()) {
                        tvLikes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    } else {
                        tvLikes.setCompoundDrawablesWithIntrinsicBounds(nodrawable, null, null, null);
                    }
                }
            }

            @Override
            public void onErrorInfo(String errorCode, String errorMsg) {
                super.onErrorInfo(errorCode, errorMsg);
                ToastUtils.show(YZBApplication.getInstance(), errorMsg);
            }
        });
    }

    private Bitmap bitmap;
    private Runnable thumbRunnable;
    private ThumbHandler mHandler;

    private void loadVideoThumb() {
        // thumbRunnable is null before onBindView and after release, so a load requested at those
        // times does nothing; otherwise the task runs on the shared BackgroundExecutor.
        if (thumbRunnable != null) {
            BackgroundExecutor.getInstance().execute(thumbRunnable);
        }
    }

    // Shows the loaded video thumbnail on the main thread, or a placeholder when none was produced
    protected static class ThumbHandler extends Handler {
        /**
         * A soft reference lets the item be reclaimed while messages are still queued;
         * handleMessage does nothing once it is gone.
         */
        private SoftReference<UserTrendsAdapterItem> itemRef;

        public ThumbHandler(Looper mainLooper, UserTrendsAdapterItem userTrendsAdapterItem) {
            super(mainLooper);
            itemRef = new SoftReference<>(userTrendsAdapterItem);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message, whatever its what value, repaints ivThumb from the item's current
            // bitmap field.
            UserTrendsAdapterItem item = itemRef.get();
            if (item != null) {
                item.viewHolder.ivThumb.setImageBitmap(item.bitmap);
                if (item.bitmap == null) {
                    item.viewHolder.ivThumb.setImageResource(R.drawable.somebody);
                } else {
                    item.viewHolder.ivThumb.setImageBitmap(item.bitmap);
                }
            }
        }
    }

    private void showShareDialog(final UserTrendsEntity entity) {
        // context is cast to Activity, so this item must be built with an Activity context for
        // sharing to work.
        BottomSheetUtils.createBuilder((Activity) context).grid().title(R.string.share).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                // Runs for each tap on a share target; the first two entries of the returned array
                // are later passed into ImageTextContent.
                final String shareArray[] = ShareUtils.getShareContent(context,17, "",entity.getContent(),"", "");
                final String shareurl = entity.getShare_url();
                // The first image is downloaded for sharing; for trends without images an empty
                // string is passed instead.
                final String imageUrl = (entity.getImages() != null && entity.getImages().size() > 0) ? entity.getImages().get(0) : "";
                ShareUtils.downloadImage(imageUrl, new FileCallback<File>() {
                    public void onResult(File file) {
                        // When the download yields no file, the file named
                        // FileUtils.SHARE_IMAGE_NAME in the app's files directory is used instead.
                        String imagePath = file == null ? context.getFilesDir() + File.separator + FileUtils.SHARE_IMAGE_NAME : file.getAbsolutePath();
                        String url = BottomSheetUtils.buildShareUrl(shareurl);
                        ImageTextContent content =new ImageTextContent(shareArray[0], shareArray[1], url, imagePath);
                        // The tapped grid index, which, is passed through to ShareUtils.share
                        // together with the built content.
                        ShareUtils.share(context,which,content,"video");
                    }
                });
            }
        }).build().show();
    }

    /**
     * Stops this item's pending work: the queued collapse runnable, the handler's messages and
     * posts, and any further thumbnail loads. destroyed is set before mHandler is cleared so that
     * a thumbnail task that is still running does not post afterwards.
     */
    public void release(){
        if (viewHolder != null && viewHolder.tvContent != null) {
            viewHolder.tvContent.removeCallbacks(contentRunnable);
            contentRunnable = null;
        }
        destroyed = true;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        thumbRunnable = null;
    }

    /**
     * Base for the two runnables above, which call super.run(); its own run does nothing.
     */
    static class NoOpRunnable implements Runnable {
        @Override
        public void run() {

        }
    }

    static class ViewHolder {
        @BindView(R.id.tv_time)
        AppCompatTextView tvTime;
        @BindView(R.id.tv_content)
        AppCompatTextView tvContent;
        @BindView(R.id.tv_develop)
        AppCompatTextView tvDevelop;
        @BindView(R.id.iv_thumb)
        RoundedImageView ivThumb;
        @BindView(R.id.iv_video)
        AppCompatImageView ivVideo;
        @BindView(R.id.fl_image)
        FrameLayout flImage;
        @BindView(R.id.rv_image)
        RecyclerView rvImage;
        @BindView(R.id.tv_likes)
        AppCompatTextView tvLikes;
        @BindView(R.id.tv_reply)
        AppCompatTextView tvReply;
        @BindView(R.id.iv_share)
        AppCompatImageView ivShare;
        @BindView(R.id.iv_more)
        AppCompatImageView ivMore;
        @BindView(R.id.view_last_item)
        View viewLastItem;
        @BindView(R.id.checkStatusTv)
        AppCompatTextView tvCheckStatus;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
