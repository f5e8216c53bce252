/*
 * Full-screen image viewer for a trend's pictures: initViews reads the image URLs, trend id,
 * starting index, like and comment counts and like state from the launching Intent. It then feeds
 * the URLs into a ConvenientBanner, and each BannerViewHolder page loads one URL with Glide. A
 * page-change listener and initData keep the "n/total" counter in step with the visible page.
 * Tapping the like label sends a request for the trend and redraws the count and heart from the
 * reply. Tapping the comment label opens a reusable ReplyDialog whose reply count is copied back
 * into the label, and the close icon finishes the screen.
 */
package com.valvivio.video.activity_new.activity;

import android.graphics.drawable.Drawable;
import android.support.v4.widget.Space;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.bumptech.glide.Glide;
import com.miteto.R;
import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.request.GetRequest;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.LikeEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.dialog.ReplyDialog;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view_new.AutoScaleWidthImageView;

import java.util.ArrayList;

/**
 * 图片轮播
 */
public class ConvenientBannerActivity extends BaseInjectActivity {
    /**
     * Views are assigned by id from the binding class in the same package, which is why these
     * fields are package-visible rather than private.
     */
    @BindView(R.id.v_status_space)
    Space vStatusSpace;
    @BindView(R.id.picture_banner)
    ConvenientBanner banner;

    @BindView(R.id.currentNum)
    AppCompatTextView currentNum;
    @BindView(R.id.tv_trend_like)
    AppCompatTextView tvLikes;
    @BindView(R.id.tv_trend_comment)
    AppCompatTextView tvComment;
    /**
     * Trend id sent as "tid" with like requests and passed to the comment dialog; it defaults to 0
     * when the Intent lacks it.
     */
    private int trendId;
    private String likesText;
    private String commentsText;
    /**
     * Initial like state from the Intent; it only chooses the heart icon on open, and later icons
     * come from like responses.
     */
    private boolean isLiked;
    /**
     * Created on the first comment tap and reused for later taps.
     */
    private ReplyDialog commentDialog;

    private ArrayList<String> imageList = new ArrayList<>();
    /**
     * Starts true and becomes false when there is at most one image, so a single picture does not
     * wrap around to itself.
     */
    private boolean canLoop = true;
    /**
     * Zero-based index of the image to show first.
     */
    private int imagePosition;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_convenient_banner;
    }

    @Override
    protected void initViews() {
        setStatusHeight(vStatusSpace);
        setStatusBarColor(R.color.black1);
        // The Intent extras are the screen's only input; image_list is cast directly, so it must
        // arrive as an ArrayList of URL strings.
        imageList = (ArrayList<String>) getIntent().getSerializableExtra("image_list");
        trendId = getIntent().getIntExtra("trends_tid", 0);
        imagePosition = getIntent().getIntExtra("image_position", 0);
        likesText = getIntent().getStringExtra("trends_likes");
        commentsText = getIntent().getStringExtra("trends_comments");
        isLiked = getIntent().getBooleanExtra("trends_status", false);

        tvLikes.setText(likesText);
        tvComment.setText(commentsText);

        if (imageList.size() < 1) {
            finish();
        }
        Drawable mLikeDrawable = this.getResources().getDrawable(R.drawable.ic_white_heart);
        Drawable mLikeDrawableRed = this.getResources().getDrawable(R.drawable.ic_heart_red);
        // Red heart when the trend is already liked, white heart otherwise, drawn to the left of
        // the count.
        if (isLiked) {
            tvLikes.setCompoundDrawablesWithIntrinsicBounds(mLikeDrawableRed, null, null, null);
        } else {
            tvLikes.setCompoundDrawablesWithIntrinsicBounds(mLikeDrawable, null, null, null);
        }
        if (imageList.size() <= 1) {
            canLoop = false;
        }
        // The holder creator inflates item_picture_banner for each page and wraps it in a
        // BannerViewHolder, which receives one URL from imageList.
        banner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
            @Override
            public BannerViewHolder createHolder(View itemView) {
                return new BannerViewHolder(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_picture_banner;
            }
        }, imageList).setCanLoop(canLoop).setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Index i is zero-based, so page 2 of 5 shows "3/5"; the null check skips updates
                // once the bound view has been cleared by unbind.
                if (i >= 0 && currentNum != null)
                    currentNum.setText((i + 1) + "/" + imageList.size());
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i1) {
            }

        });
        // Opens the banner at the image the user picked, e.g. position 2 shows the third URL
        // first.
        if (imageList.size() > 0) {
            banner.setFirstItemPos(imagePosition);
        }
    }

    /**
     * Sends a GET to the like endpoint with the trend id. On success it shows the returned like
     * total and picks the red heart when is_liked is 1, the white one otherwise. Error messages
     * are shown as a toast through the application instance.
     */
    private void loadLikes(int trendId) {
        ((GetRequest) com.lzy.okgo.OkGo.get(ApiUrls.TREND_LIKE).params("tid", trendId)).execute(new JsonCallback<LikeEntity>() {

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<LikeEntity> response) {
                Drawable mLikeDrawable = getResources().getDrawable(R.drawable.ic_white_heart);
                Drawable mLikeDrawableRed = getResources().getDrawable(R.drawable.ic_heart_red);
                LikeEntity data = response.body();
                if (data != null) {
                    tvLikes.setText(data.getLikes() + "");
                    if (data.getIs_liked() == 1) {
                        tvLikes.setCompoundDrawablesWithIntrinsicBounds(mLikeDrawableRed, null, null, null);
                    } else {
                        tvLikes.setCompoundDrawablesWithIntrinsicBounds(mLikeDrawable, null, null, null);
                    }
                }
            }

            @Override
            public void onErrorInfo(String code, String message) {
                super.onErrorInfo(code, message);
                ToastUtils.show(YZBApplication.getInstance(), message);
            }

        });
    }

    /**
     * Handles clicks on the close icon, the like label and the comment label, all wired through
     * the ids listed here.
     */
    @OnClick({R.id.close_iv, R.id.tv_trend_like, R.id.tv_trend_comment})
    @Override
    public void onViewClick(View target) {
        super.onViewClick(target);
        switch (target.getId()) {
            case R.id.close_iv:
                finish();
                break;
            case R.id.tv_trend_like:
                loadLikes(trendId);
                break;
            case R.id.tv_trend_comment:
                // The dialog is kept for reuse across taps, while the count listener is set on
                // every tap so new reply counts are written into the comment label.
                if (commentDialog == null) {
                    commentDialog = new ReplyDialog(this);
                }
                commentDialog.showForTrend(trendId);
                commentDialog.setReplyCountListener(new ReplyDialog.ReplyCountListener() {
                    @Override
                    public void onCountChanged(int replyCount) {
                        tvComment.setText(replyCount + "");
                    }
                });
                break;
        }
    }

    /**
     * 显示初始页码
     */
    @Override
    protected void initData() {
        // Sets the starting counter, e.g. imagePosition 0 with four images gives "1/4"; later
        // pages are updated by the page-change listener.
        currentNum.setText((imagePosition + 1) + "/" + imageList.size());
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Posts an EventBusMessage with code 50 whenever this screen leaves the foreground.
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventBusMessage(50));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (banner != null) {
            // Stops the banner's automatic page turning as the screen is destroyed.
            banner.stopTurning();
        }
    }

    /**
     * Page holder: initView finds the image view once, and updateUI loads each page's URL into it.
     */
    public static class BannerViewHolder extends Holder<String> {

        private AutoScaleWidthImageView imageView;

        public BannerViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = itemView.findViewById(R.id.iv_banner);
            // FIT_XY stretches the image to fill the view in both directions.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        @Override
        public void updateUI(String data) {
            // Exceptions thrown while starting the Glide load are printed instead of propagating.
            try {
                Glide.with(imageView.getContext())
                        .load(data)
                        .placeholder(R.drawable.ic_default_thumb)
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
