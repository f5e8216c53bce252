/*
 * Plays a queue of broadcast banners one at a time. showRunways loads the entries and, when idle,
 * posts a runnable that shows the entry at index and then advances index. Each banner slides its
 * container down to offsetY. After 5000 ms the AnimationHandler slides it off, hides the view and
 * calls countdownListener, which decrements pendingCount and reposts the runnable 200 ms later
 * until the count falls below zero. Tapping the onlookers icon finishes the given activity and
 * opens the entry's room or video, unless interactive live is on or that video is already playing.
 */
package com.valvivio.video.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.miteto.R;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.serverparam.GoodsEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.utils.DensityUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class AllChannelGiftAnimation extends FrameLayout {
    private ImageView onlookersView;
    private View containerView;
    private TextView msgPrefixView;
    private String goodsName;
    /**
     * Position in runwayList of the next entry the runnable shows; showRunways resets it to 0, and
     * it only advances after a non-null entry is shown.
     */
    private int index;
    private AnimationHandler handler;
    private List<ChatMessageEntity.RunwayEntity> runwayList = new ArrayList<>();
    /**
     * Rebuilt by each startRunway call and captures that call's video, flag and activity, so
     * entries loaded while a pass is running are shown with those captured values.
     */
    private Runnable nextItemRunnable;
    private AnimationCallback listener;
    /**
     * Target y of the container while a banner is shown; it stays 0 unless the context is a
     * PlayerActivity.
     */
    private int offsetY;
    /**
     * Completions still expected in the current pass; 0 means idle, and showRunways only starts a
     * new pass in that state.
     */
    private int pendingCount;

    private boolean interactiveLive = false;

    public AllChannelGiftAnimation(Context context) {
        super(context);
        initView(context);
    }

    public AllChannelGiftAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AllChannelGiftAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public AllChannelGiftAnimation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        handler = new AnimationHandler(this);
        listener = countdownListener;
        // Inflated with no parent, so the XML root's layout attributes are ignored; the view is
        // attached below with addView.
        View view = LayoutInflater.from(context).inflate(R.layout.allchannel_view_gift_animation_view, null);

        containerView = view.findViewById(R.id.channel_gift_container_rl);
        msgPrefixView = (TextView) view.findViewById(R.id.all_channel_msg_prefix_tv);
        msgPrefixView.setSelected(true);
        onlookersView = (ImageView) view.findViewById(R.id.all_channel_gift_onlookers);

        addView(view);
        if (context instanceof PlayerActivity) {
            if (containerView == null) {
                // Returning here leaves offsetY at 0.
                return;
            }
            // Example on a 3x density screen, where 25 dp is 75 px: a 72 px status bar gives 75,
            // and a 96 px one gives 96*4/5 = 76.
            offsetY = ((PlayerActivity) context).getStatusBarHeight();
            //高度不足时使用固定的最小偏移量
            if (offsetY <= DensityUtils.dpToPx(context, 25.0F)){
                offsetY = DensityUtils.dpToPx(context, 25.0F);
            }else {
                offsetY = offsetY * 4 / 5;
            }

        }
    }

    public void showRunways(final List<ChatMessageEntity.RunwayEntity> runways, final boolean isOnlookersChange, final VideoEntity video, final Activity activity) {
        index = 0;
        runwayList.clear();
        runwayList.addAll(runways);

        // Uses the count from before this call: while a pass is still running, only the list and
        // index are replaced, and the running chain moves on through the new entries.
        if (pendingCount == 0) {
            startRunway(video, isOnlookersChange, activity);
        }
        // Example: 3 entries give a count of 3, and three banner completions bring it to 0. The
        // repost then finds index 3 past the end and calls onComplete once more, which drops the
        // count to -1, resets it to 0 and ends the pass.
        pendingCount = runwayList.size();

    }

    private void startRunway(final VideoEntity video, final boolean isOnlookersChange, final Activity activity) {
        nextItemRunnable = new Runnable() {
            @Override
            public void run() {
                // A null entry is not skipped: index stays on it, so each rerun calls onComplete
                // again until pendingCount drops below zero and the pass ends.
                if (index < runwayList.size() && runwayList.get(index) != null) {
                    showRunway(runwayList.get(index), video, isOnlookersChange, activity);
                    index++;
                } else {
                    listener.onComplete();
                }
            }
        };
        post(nextItemRunnable);
    }

    private void showRunway(final ChatMessageEntity.RunwayEntity runway, final VideoEntity video, final boolean isOnlookersChange, final Activity activity) {
        setVisibility(VISIBLE);
        // Entries with a sender are gift banners, entries with surpass data are spike banners, and
        // anything else is dropped at once.
        if (runway != null && !TextUtils.isEmpty(runway.getFrom())) {
            List<GoodsEntity> goodsEntities = ShareUtils.getGoodsList(getContext());
            GoodsEntity goodsEntity = null;
            // Linear search of the stored goods list by id; with no match, goodsEntity stays null.
            for (GoodsEntity entity : goodsEntities) {
                if (entity.getId() == runway.getGoodsid()) {
                    goodsEntity = entity;
                    break;
                }
            }

            if (isOnlookersChange) {
                onlookersView.setVisibility(GONE);
                containerView.setBackgroundResource(R.drawable.living_icon_runway_two);
            } else {
                onlookersView.setVisibility(VISIBLE);
                containerView.setBackgroundResource(R.drawable.living_icon_runway);
            }

            // Both calls reach the same per-view animator, so the container slides to offsetY over
            // 2000 ms.
            ViewPropertyAnimator.animate(containerView).setDuration(2000);
            ViewPropertyAnimator.animate(containerView).y(offsetY);

            // Message 100 ends this banner after 5000 ms. It is queued before the early return
            // below, so the pass goes on even when the activity is finishing.
            handler.sendEmptyMessageDelayed(100, 5000);

            onlookersView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (interactiveLive) {
                        ToastUtils.show(getContext(), R.string.prompt_all_channel_interactive_live);
                    } else {
                        if (runway.getVid().equals(video.getVid())) {
                            ToastUtils.show(getContext(), R.string.all_channel_watching_video);
                        } else {
                            // The current activity is finished before the target is opened. An
                            // isroom of "1" opens a live room named by the entry's vid; any other
                            // value plays that vid as a video.
                            activity.finish();
                            if (runway.getIsroom().equals("1")) {
                                LiveRoomConfig liveRoomConfig = new LiveRoomConfig();
                                liveRoomConfig.setName(runway.getVid());
                                liveRoomConfig.setLiveRoom(true);
                                liveRoomConfig.setLive(false);
                                liveRoomConfig.setSelfRoom(false);
                                ShareUtils.enterLiveRoom(getContext(), liveRoomConfig);
                            } else {
                                ShareUtils.watchVideo(getContext(), runway.getVid());
                            }
                        }
                    }
                }
            });
            // Name fallback order: the catalog goods name, then run_msg when run_type is 2,
            // otherwise empty.
            if (goodsEntity != null) {
                goodsName = goodsEntity.getName();
            } else if (runway.getRun_type() == 2) {
                goodsName = runway.getRun_msg();
            } else {
                goodsName = null;
            }
            if (goodsName == null) {
                goodsName = "";
            }


            // Clears the right-hand icon that the spike branch may have left on this reused text
            // view.
            msgPrefixView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            if (goodsEntity != null) {
                if (activity.isFinishing()) {
                    return;
                }

                // The icon is requested at 30x30. On success the text shows the icon instead of
                // the name; on failure it shows goodsName.
                Glide.with(activity)
                        .load(goodsEntity.getPic())
                        .asBitmap()
                        .override(30, 30)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                Drawable drawable = new BitmapDrawable(getResources(), resource);
                                msgPrefixView.setText(buildRunwayText(runway, drawable, ""));
                                setVisibility(VISIBLE);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                msgPrefixView.setText(buildRunwayText(runway, null, goodsName));
                                setVisibility(VISIBLE);
                            }
                        });

            } else {
                // With no goods entry, only the name or message is shown, without sender and
                // receiver.
                msgPrefixView.setText(goodsName);
                setVisibility(VISIBLE);
            }

        } else if (runway != null && runway.getData() != null) {
            final ChatMessageEntity.SurpassEntity data = runway.getData();

            if (isOnlookersChange) {
                onlookersView.setVisibility(GONE);
                containerView.setBackgroundResource(R.drawable.living_icon_runway_two);
            } else {
                onlookersView.setVisibility(VISIBLE);
                containerView.setBackgroundResource(R.drawable.living_icon_runway);
            }

            ViewPropertyAnimator.animate(containerView).setDuration(2000);
            ViewPropertyAnimator.animate(containerView).y(offsetY);

            // 102 leads to 103 instead of 101; the handler ends both the same way.
            handler.sendEmptyMessageDelayed(102, 5000);

            onlookersView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (interactiveLive) {
                        ToastUtils.show(getContext(), R.string.prompt_all_channel_interactive_live);
                    } else {
                        if (data.getVid().equals(video.getVid())) {
                            ToastUtils.show(getContext(), R.string.all_channel_watching_video);
                        } else {
                            activity.finish();
                            // Unlike gift banners, this path passes the entry's video permission
                            // along with the vid.
                            ShareUtils.watchVideo(getContext(), data.getVid(), data.getVideo_permission());
                        }
                    }
                }
            });

            msgPrefixView.setText(buildSpikeText(data));

            Resources res = getResources();
            Drawable drawable = res.getDrawable(R.drawable.icon_spike_sucess);
            msgPrefixView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            // Padding is in pixels between the text and the spike icon.
            msgPrefixView.setCompoundDrawablePadding(10);

            setVisibility(VISIBLE);

        } else {
            // Message 101 hides the view and reports completion right away, so the chain moves on
            // without showing this entry.
            handler.sendEmptyMessage(101);
        }
    }

    /**
     * Joins from, the where_spike text, to and the spike text, and colors only the two fixed
     * strings white. Example: from "A", a where text of length 3 and to "B" give spans [1, 4) and
     * [5, end).
     */
    private SpannableString buildSpikeText(ChatMessageEntity.SurpassEntity data) {
        String where = getResources().getString(R.string.where_spike);
        String spike = getResources().getString(R.string.spike_sucess_livingroom);
        String all = data.getFrom() + where + data.getTo() + spike;
        SpannableString content = new SpannableString(all);
        //设置颜色
        content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_white)), data.getFrom().length(), data.getFrom().length() + where.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_white)), data.getFrom().length() + where.length() + data.getTo().length(), all.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return content;
    }


    /**
     * Example: from "Al", message "sent" and to "Bo" give "Al sent Bo", so prefixLength is 10.
     * With an icon this becomes "Al sent Bo   X 3", and the DrawableSpan covers index 11, the
     * middle of the three spaces.
     */
    private SpannableString buildRunwayText(ChatMessageEntity.RunwayEntity runway, Drawable drawable, String goodsName) {
        String all_channel_message = getResources().getString(R.string.all_channel_message);
        String all = runway.getFrom() + " " + all_channel_message + " " + runway.getTo();
        // 图片放在前缀之后的第二个字符位置
        int prefixLength = all.length();
        //设置颜色

        if (drawable == null && !TextUtils.isEmpty(goodsName)) {
            // The name is written out only when there is no icon to stand in for it.
            all = all + " " + goodsName + " X " + runway.getNumber();
        } else {
            all = all + "   X " + runway.getNumber();
        }

        SpannableString content = new SpannableString(all);
        // The white span covers only the message text; it starts after the space that follows
        // from.
        content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_white)), runway.getFrom().length() + 1,
                runway.getFrom().length() + all_channel_message.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (drawable != null) {
            // Drawn at 84x72 px, regardless of the 30x30 size used when loading.
            drawable.setBounds(0, 0, 84, 72);
            content.setSpan(new DrawableSpan(drawable), prefixLength + 1, prefixLength + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return content;
    }

    /**
     * Called once per finished banner and once more past the end of the list. Each call decrements
     * pendingCount; while the count stays at or above 0, the next entry is posted 200 ms later,
     * and a negative count is reset to 0 to mark the pass idle.
     */
    private AnimationCallback countdownListener = new AnimationCallback() {
        @Override
        public void onComplete() {
            pendingCount--;
            if (pendingCount >= 0) {
                postDelayed(nextItemRunnable, 200);
            } else {
                pendingCount = 0;
            }
        }
    };

    /**
     * Read when the icon is tapped, so a change also applies to a banner already on screen.
     */
    public void setInteractiveLiveState(boolean interactiveLiveState) {
        interactiveLive = interactiveLiveState;
    }

    public interface AnimationCallback {
        void onComplete();
    }

    /**
     * Holds the view through a SoftReference. Messages that arrive after the view is collected are
     * dropped, which also stops the pass.
     */
    @SuppressLint ("HandlerLeak")
    protected static class AnimationHandler extends Handler {
        private SoftReference<AllChannelGiftAnimation> animationRef;

        public AnimationHandler(AllChannelGiftAnimation self) {
            animationRef = new SoftReference<>(self);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AllChannelGiftAnimation view = animationRef.get();
            if (view == null) {
                return;
            }
            switch (msg.what) {
                // 100 and 102 move the container up to y -290 in 10 ms, then send 101 or 103 after
                // 20 ms.
                case 100:
                    ViewPropertyAnimator.animate(view.containerView).setDuration(10);
                    ViewPropertyAnimator.animate(view.containerView).y(-290);
                    view.handler.sendEmptyMessageDelayed(101, 20);
                    break;
                // Ends one banner: hides the whole view and reports completion, so
                // countdownListener schedules the next entry.
                case 101:
                case 103:
                    view.setVisibility(GONE);
                    view.listener.onComplete();
                    break;
                case 102:
                    ViewPropertyAnimator.animate(view.containerView).setDuration(10);
                    ViewPropertyAnimator.animate(view.containerView).y(-290);
                    view.handler.sendEmptyMessageDelayed(103, 20);
                    break;
            }


        }
    }
}
