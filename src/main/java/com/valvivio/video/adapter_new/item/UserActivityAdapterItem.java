/*
 * Renders one user trend as a list row: date parts, text, media, like and reply counts, and
 * actions for more, replies and images. onBindView builds the ViewHolder and adds one spacing
 * decoration to the image grid. onBindData, which needs that holder, fills the row and records the
 * item in boundTrends. The media area shows one of four things: a single image, a three-column
 * image grid, a video's first frame with a play badge, or nothing. Like requests and video
 * thumbnails finish later on other paths. Both check boundTrends before touching views, so a row
 * rebound to another item keeps what it shows. liked mirrors the shown like state and is passed to
 * the image viewer.
 */
package com.valvivio.video.adapter_new.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miteto.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.makeramen.roundedimageview.RoundedImageView;
import com.valvivio.video.activity.DisplayPersonalImageActivity;
import com.valvivio.video.activity_new.TrendsDetailActivity;
import com.valvivio.video.activity_new.activity.ConvenientBannerActivity;
import com.valvivio.video.activity_new.item.ImageGridAdapter;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.BaseAdapter2;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.LikeEntity;
import com.valvivio.video.bean.UserTrendsEntity;
import com.valvivio.video.dialog.DeleteTrendDialog;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.BitmapUtils;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.BackgroundExecutor;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UserActivityAdapterItem implements AdapterItem<Object> {
    private Context context;
    /**
     * Created on the first tap on the more button, then reused for later taps on any trend bound
     * to this row.
     */
    private DeleteTrendDialog moreDialog;
    private ViewHolder holder;
    /**
     * Built once per onBindView and attached to rvImage there.
     */
    private RecyclerView.ItemDecoration itemDecoration;

    public UserActivityAdapterItem(Context context) {
        this.context = context;
    }

    /**
     * Copied from the trend on bind and overwritten by each accepted like response. The image
     * viewer receives it as trends_status.
     */
    private boolean liked;

    /** Trend currently bound to this row, or null when the row holds a null item. */
    private UserTrendsEntity boundTrends;

    @Override
    public void onBindView(BaseViewHolder<Object> holder) {
        this.holder = new ViewHolder(holder.itemView);
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The spacing is 5 dp converted to pixels. At a density of 2.0 that is 10 px on
                // every side, so two neighbouring grid cells end up 20 px apart.
                int sizeRect = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(5.0F);
                outRect.left = sizeRect;
                outRect.right = sizeRect;
                outRect.top = sizeRect;
                outRect.bottom = sizeRect;
            }
        };
        // Added only here, not in onBindData. Decorations accumulate, so adding one on every
        // rebind would keep widening the gaps.
        this.holder.rvImage.addItemDecoration(itemDecoration);
    }

    @Override
    public void onBindData(BaseViewHolder<Object> holder, Object o, int position) {
        final UserTrendsEntity trends = (UserTrendsEntity) o;
        // Stored before the null check so the async callbacks see null for a hidden row and skip
        // their updates.
        boundTrends = trends;
        if (trends == null) {
            // A null item collapses the row and returns before any view or listener is touched.
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        this.holder.tvContent.setText(trends.getContent());

        //时间修改
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Stays null when the time text does not match the pattern; the else branch below then
        // blanks the date fields.
        Date date = null;
        try {
            date = formatter.parse(trends.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            this.holder.tvYear.setText("" + calendar.get(Calendar.YEAR));
            // Calendar.MONTH counts from 0, so a stored 0 is shown as 1.
            this.holder.tvMonth.setText("" + (calendar.get(Calendar.MONTH) + 1));
            this.holder.tvDay.setText("" + calendar.get(Calendar.DAY_OF_MONTH));
            this.holder.tvTime.setText(new SimpleDateFormat("HH:mm").format(date));
        } else {
            // All four fields are blanked so that a reused row does not keep the previous trend's
            // date.
            this.holder.tvYear.setText("");
            this.holder.tvMonth.setText("");
            this.holder.tvDay.setText("");
            this.holder.tvTime.setText("");
        }

        // Images are used only when the trend has no video. A trend with both skips this part and
        // is handled by the video branch below.
        if (trends.getImages() != null && trends.getImages().size() > 0 && TextUtils.isEmpty(trends.getVideo())) {
            if (trends.getImages().size() == 1) {
                //单图
                this.holder.rvImage.setVisibility(View.GONE);
                this.holder.flImage.setVisibility(View.VISIBLE);
                // The single image goes into ivThumb inside flImage. Tapping flImage then opens
                // the full image list.
                AvatarLoader.load(holder.getContext(), trends.getImages().get(0), this.holder.ivThumb);

            } else {
                //多图列表
                this.holder.rvImage.setVisibility(View.VISIBLE);
                this.holder.flImage.setVisibility(View.GONE);
                // A new adapter is created for every bind. Its listener captures this trend, so
                // grid taps always open this trend's images.
                ImageGridAdapter imageAdapter = new ImageGridAdapter(holder.getContext());
                imageAdapter.setOnItemClickListener(new BaseAdapter2.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseViewHolder holder, Object o, int position) {
                        openImageViewer(holder, (String) o, position);
                    }

                    // Passes the full image list, the trend id, the like and reply texts currently
                    // shown, liked, and the tapped index so the viewer opens at that image.
                    public void openImageViewer(BaseViewHolder holder, String url, int position) {
                        Intent intent = new Intent(context, ConvenientBannerActivity.class);
                        intent.putExtra("image_list", (Serializable) trends.getImages());
                        intent.putExtra("trends_tid", trends.getId());
                        intent.putExtra("trends_likes", UserActivityAdapterItem.this.holder.tvLikes.getText());
                        intent.putExtra("trends_comments", UserActivityAdapterItem.this.holder.tvReply.getText());
                        intent.putExtra("trends_status", liked);
                        intent.putExtra("image_position", position);
                        context.startActivity(intent);
                    }
                });
                // Three columns, so for example five images fill one row of three and a second row
                // of two.
                this.holder.rvImage.setLayoutManager(new GridLayoutManager(holder.getContext(), 3));
                this.holder.rvImage.setAdapter(imageAdapter);
                imageAdapter.setList(trends.getImages());
            }

        } else {
            //不加载
            this.holder.rvImage.setVisibility(View.GONE);
            // No images, or a video is present: both areas are hidden here, and the video branch
            // may show flImage again.
            this.holder.flImage.setVisibility(View.GONE);
        }

        // Runs after the image branch and overrides it. A video shows flImage with the play badge,
        // and its first frame is loaded into ivThumb off the main thread.
        if (!TextUtils.isEmpty(trends.getVideo())) {
            //加载第一帧为缩略图
            this.holder.rvImage.setVisibility(View.GONE);
            this.holder.flImage.setVisibility(View.VISIBLE);
            this.holder.ivVideo.setVisibility(View.VISIBLE);
            loadThumbnail(holder.getContext(), trends.getVideo(), this.holder.ivThumb);
        } else {
            // The badge is hidden for non-video trends so that a reused row does not show it over
            // a still image.
            this.holder.ivVideo.setVisibility(View.GONE);
        }


        Drawable drawableNo = context.getResources().getDrawable(R.drawable.ic_heart);
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_heart_red);
        // Synced with the trend on every bind, so a like result from an earlier trend does not
        // carry over to this one.
        liked = trends.getIs_liked();
        if (trends.getIs_liked()) {

            this.holder.tvLikes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        } else {
            this.holder.tvLikes.setCompoundDrawablesWithIntrinsicBounds(drawableNo, null, null, null);
        }
        // The count is concatenated to an empty string because setText with a bare int would be
        // read as a resource id.
        this.holder.tvLikes.setText("" + trends.getLikes());

        this.holder.tvReply.setText("" + trends.getReplies());
        this.holder.tvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, TrendsDetailActivity.class)
                        .putExtra("trends_tid", trends.getId()));
            }
        });

        this.holder.tvLikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The server reply, not a local toggle, decides the new count and heart.
                requestLike(trends.getId());
            }
        });

        this.holder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        this.holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Created lazily, so rows whose more button is never tapped never build the
                // dialog.
                if (moreDialog == null) {
                    moreDialog = new DeleteTrendDialog(context);
                }
                moreDialog.showForTrend(trends.getId());
            }
        });

        this.holder.flImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果是视频则弹出视频播放，否则进入ConvenientBannerActivity
                if (!TextUtils.isEmpty(trends.getVideo())) {
                    // A video opens the player with the video URL. The else branch opens the image
                    // viewer without image_position, so that viewer gets no start index from this
                    // tap.
                    Intent intent = new Intent(context, DisplayPersonalImageActivity.class);
                    intent.putExtra("video_url", trends.getVideo());
                    intent.putExtra("key_is_trends", true);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ConvenientBannerActivity.class);
                    intent.putExtra("image_list", (Serializable) trends.getImages());
                    intent.putExtra("trends_tid", trends.getId());
                    intent.putExtra("trends_likes", UserActivityAdapterItem.this.holder.tvLikes.getText());
                    intent.putExtra("trends_comments", UserActivityAdapterItem.this.holder.tvReply.getText());
                    intent.putExtra("trends_status", liked);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Sends a GET with "tid" to TRENDS_LIKE_URL. On success the count and heart follow the
     * response while the row still shows that trend, and a null body changes nothing. Errors toast the message on the application
     * context, which does not depend on this row's context.
     */
    private void requestLike(final int trendId) {
        JsonCallback<LikeEntity> callback = new JsonCallback<LikeEntity>() {
            @Override
            public void onSuccess(Response<LikeEntity> response) {
                Drawable drawableNo = context.getResources().getDrawable(R.drawable.ic_heart);
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_heart_red);
                LikeEntity like = response.body();
                if (like != null && boundTrends != null && boundTrends.getId() == trendId) {
                    holder.tvLikes.setText("" + like.getLikes());
                    //0表示没点赞，1表示真
                    if (like.getIs_liked() == 1) {
                        liked = true;
                        holder.tvLikes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    } else {
                        liked = false;
                        holder.tvLikes.setCompoundDrawablesWithIntrinsicBounds(drawableNo, null, null, null);
                    }
                }
            }

            @Override
            public void onErrorInfo(String errorCode, String message) {
                super.onErrorInfo(errorCode, message);
                ToastUtils.show(YZBApplication.getInstance(), message);
            }
        };
        ((GetRequest) OkGo.get(ApiUrls.TRENDS_LIKE_URL)
                .params("tid", trendId, new boolean[0]))
                .execute(callback);
    }

    @Override
    public int getLayoutRes() {
        // Layout that the ViewHolder ids are bound against.
        return R.layout.item_user_activity_layout;
    }

    /**
     * Fields are filled by ButterKnife from the row view when the holder is built, and they stay
     * bound to that row.
     */
    static class ViewHolder {
        @BindView(R.id.iv_video)
        AppCompatImageView ivVideo;
        @BindView(R.id.fl_image)
        FrameLayout flImage;
        @BindView(R.id.tv_activity_year)
        AppCompatTextView tvYear;
        @BindView(R.id.tv_activty_day)
        AppCompatTextView tvDay;
        @BindView(R.id.tv_activity_month)
        AppCompatTextView tvMonth;
        @BindView(R.id.tv_activity_content)
        AppCompatTextView tvContent;
        @BindView(R.id.tv_activity_time)
        AppCompatTextView tvTime;
        @BindView(R.id.iv_thumb)
        RoundedImageView ivThumb;
        @BindView(R.id.rv_image)
        RecyclerView rvImage;
        @BindView(R.id.tv_likes)
        AppCompatTextView tvLikes;
        @BindView(R.id.tv_reply)
        AppCompatTextView tvReply;
        @BindView(R.id.iv_share)
        AppCompatImageView ivShare;
        @BindView(R.id.solo_status)
        AppCompatImageView soloStatus;
        @BindView(R.id.iv_more)
        AppCompatImageView ivMore;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * 在后台线程生成视频缩略图，再在主线程显示
     */
    private void loadThumbnail(final Context context, final String url, final ImageView imageView) {
        // Building a video frame can take long, so it runs on BackgroundExecutor rather than the
        // main thread.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // MINI_KIND asks for a small frame, and the result may be null. The context is
                // cast to Activity just below, so it must be an Activity or the cast throws on the
                // background thread.
                final Bitmap bitmap = BitmapUtils.createVideoThumbnail(url, MediaStore.Video.Thumbnails.MINI_KIND);
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // By now the row may show another item. The frame is dropped unless the
                        // bound trend still has this same video URL, for example when the row was
                        // rebound to an image-only trend or to a null item.
                        if (boundTrends == null || !url.equals(boundTrends.getVideo())) {
                            return;
                        }
                        if (bitmap == null) {
                            // If no frame could be made, a placeholder drawable is shown instead,
                            // so ivThumb does not keep an earlier image.
                            imageView.setImageResource(R.drawable.somebody);
                        } else {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
