package com.valvivio.video.view.gift;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvivio.video.bean.serverparam.GoodsEntity;
import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.view.gift.action.GiftAction2;
import com.valvivio.video.view.gift.action.type.AnimType;
import com.valvivio.video.view.gift.action.type.FromType;
import com.valvivio.video.view.gift.animation.AnimatorEndAdapter;

import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

import rx.functions.Action1;

/**
 * Shows the gifts sent in a room one after another: each gift becomes a {@link GiftAction2}
 * ("nickname: gift x count") that slides in as a banner in the animator container, stays a
 * moment and fades; the subscriber (held weakly) receives every action as it is shown, to add
 * its comment line or emoji bubbles. Gifts of type 5 are emoji gifts. A send mode starting with
 * "remote" marks gifts that came from other users. pause() holds the queue, resume() goes on.
 */
public class GiftAnimationManager {

    private static final long SHOW_MILLIS = 2000;

    private ViewGroup animatorContainer;
    private ViewGroup bottomContainer;
    private WeakReference<Action1<GiftAction2>> subscriber;
    private final LinkedList<GiftAction2> queue = new LinkedList<>();
    private boolean showing;
    private int generation;
    private boolean paused;
    private boolean landscape;
    private String videoId;
    private String anchorName;
    private String userKey;
    private String roomKey;

    public GiftAnimationManager(ViewGroup animatorContainer, ViewGroup bottomContainer) {
        this(animatorContainer, bottomContainer, null);
    }

    public GiftAnimationManager(ViewGroup animatorContainer, ViewGroup bottomContainer,
                                WeakReference<Action1<GiftAction2>> subscriber) {
        bind(animatorContainer, bottomContainer, subscriber);
    }

    /**
     * Moves the manager to new containers (and subscriber), such as after a rotation.
     */
    public void bind(ViewGroup animatorContainer, ViewGroup bottomContainer,
                     WeakReference<Action1<GiftAction2>> subscriber) {
        this.animatorContainer = animatorContainer;
        this.bottomContainer = bottomContainer;
        this.subscriber = subscriber;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public void setRoomKey(String roomKey) {
        this.roomKey = roomKey;
    }

    /**
     * Queues one gift sent count times.
     */
    public void showGift(ChatGiftEntity gift, String sendMode, int count) throws FileNotFoundException {
        queue.add(toAction(gift, sendMode, count));
        showNext();
    }

    /**
     * Queues one gift from a watching user, shown with that user's nickname.
     */
    public void showGift(com.valvivio.video.bean.UserImageEntity image, com.valvivio.video.bean.socket.WatchingUserEntity user) throws FileNotFoundException {
        ChatGiftEntity gift = new ChatGiftEntity();
        gift.setNk(user.getNickname());
        gift.setGcnt(1);
        showGift(gift, null, 1);
    }

    /**
     * Queues a batch of gifts, each with its own count.
     */
    public void enqueue(List<ChatGiftEntity> gifts, String sendMode) throws FileNotFoundException {
        for (ChatGiftEntity gift : gifts) {
            queue.add(toAction(gift, sendMode, gift.getGcnt()));
        }
        showNext();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        showNext();
    }

    /**
     * Drops the queued gifts and the banners shown.
     */
    public void release() {
        queue.clear();
        showing = false;
        generation++;
        if (animatorContainer != null) {
            animatorContainer.removeAllViews();
        }
    }

    private GiftAction2 toAction(ChatGiftEntity gift, String sendMode, int count) {
        GiftAction2 action = new GiftAction2();
        action.setNickname(gift.getNk());
        action.setGiftType(gift.getType());
        action.setRepeatCount(Math.max(0, count - 1));
        action.setFromType(sendMode != null && sendMode.startsWith("remote") ? FromType.REMOTE : FromType.LOCAL);
        action.setNeedComment(action.getFromType() == FromType.LOCAL || count <= 1);
        GoodsEntity goods = findGoods(gift.getGdid());
        if (goods != null) {
            action.setGiftName(goods.getName());
            action.setGoodsName(goods.getName());
            if (gift.getType() == 5) {
                action.setAnimType(AnimType.EMOJI);
                action.setEmoji(new GiftAction2.Emoji(goods.getPic()));
            }
        }
        return action;
    }

    private GoodsEntity findGoods(int goodsId) {
        if (animatorContainer == null) {
            return null;
        }
        List<GoodsEntity> goodsList = ShareUtils.getGoodsList(animatorContainer.getContext());
        if (goodsList != null) {
            for (GoodsEntity goods : goodsList) {
                if (goods.getId() == goodsId) {
                    return goods;
                }
            }
        }
        return null;
    }

    private void showNext() {
        if (showing || paused || queue.isEmpty() || animatorContainer == null) {
            return;
        }
        showing = true;
        final int gen = generation;
        GiftAction2 action = queue.poll();
        Action1<GiftAction2> listener = subscriber == null ? null : subscriber.get();
        if (listener != null) {
            listener.call(action);
        }
        Context context = animatorContainer.getContext();
        final TextView banner = new TextView(context);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(0x88000000);
        banner.setPadding(20, 10, 20, 10);
        banner.setText(action.getNickname() + ": " + (action.getGiftName() == null ? "" : action.getGiftName())
                + " x " + (action.getRepeatCount() + 1));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, landscape ? Gravity.TOP | Gravity.START : Gravity.BOTTOM | Gravity.START);
        animatorContainer.addView(banner, params);
        banner.setTranslationX(-animatorContainer.getWidth());
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(banner, "translationX", -animatorContainer.getWidth(), 0f);
        slideIn.setDuration(300);
        final ObjectAnimator fadeOut = ObjectAnimator.ofFloat(banner, "alpha", 1f, 0f);
        fadeOut.setStartDelay(SHOW_MILLIS);
        fadeOut.setDuration(300);
        fadeOut.addListener(new AnimatorEndAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (gen != generation) {
                    return;
                }
                if (animatorContainer != null) {
                    animatorContainer.removeView(banner);
                }
                showing = false;
                showNext();
            }
        });
        slideIn.addListener(new AnimatorEndAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                fadeOut.start();
            }
        });
        slideIn.start();
    }
}
