package com.valvivio.video.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.miteto.R;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.serverparam.GoodsEntity;
import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift panel of the live room, the solo call and the user page: a grid of the gifts the app
 * knows (ShareUtils.getGoodsList), the e-coin balance and a send button. Tapping a gift selects
 * it; send reports the selected gift with the quantity and send mode to the
 * {@link OnViewClickListener}, which does the request; a room's single gift the panel sends
 * itself. Hiding the panel reports the selected gift.
 * loadType tells the screen: 0 live room, 1 solo call, 2 user page, 3 anchor's own room.
 */
public class GiftPagerView extends LinearLayout {

    private static final int COLUMNS = 4;
    private static final String KEY_E_COIN = "key_param_asset_e_coin_account";
    private static final String MODE_NORMAL = "normal";
    private static final String MODE_BURST = "lianSong";

    private final List<GoodsEntity> goods = new ArrayList<>();
    private final GiftGridAdapter adapter = new GiftGridAdapter();
    private RecyclerView giftGrid;
    private TextView balanceText;
    private Button sendButton;
    private OnViewClickListener listener;
    private int selectedIndex = -1;
    private int loadType;
    private String videoId;
    private String anchorNumber;
    private String pkId;
    private boolean landscape;
    private boolean fromLiveSolo;
    private boolean normalMode = true;
    private boolean ktvMode;
    private GuardOptionsEntity guardOptions;

    public GiftPagerView(Context context) {
        this(context, null);
    }

    public GiftPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xCC000000);
        giftGrid = new RecyclerView(context);
        giftGrid.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        giftGrid.setAdapter(adapter);
        giftGrid.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && listener != null) {
                    listener.onPanelScroll();
                }
            }
        });
        addView(giftGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout bottomBar = new LinearLayout(context);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        balanceText = new TextView(context);
        balanceText.setTextColor(Color.WHITE);
        sendButton = new Button(context);
        sendButton.setText(R.string.chat_send);
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGift(1, MODE_NORMAL);
            }
        });
        bottomBar.addView(balanceText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bottomBar.addView(sendButton);
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    public int getLoadType() {
        return loadType;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setAnchorNumber(String anchorNumber) {
        this.anchorNumber = anchorNumber;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        ((GridLayoutManager) giftGrid.getLayoutManager()).setSpanCount(landscape ? COLUMNS * 2 : COLUMNS);
    }

    public void setFromLiveSolo(boolean fromLiveSolo) {
        this.fromLiveSolo = fromLiveSolo;
    }

    public void setNormalMode(boolean normalMode) {
        this.normalMode = normalMode;
        resetSendButton(true);
    }

    /**
     * In a KTV room only the gifts that cost nothing (costtype 0) and the paid ones stay
     * selectable alike, but a gift is sent one at a time.
     */
    public void enableKtvMode() {
        ktvMode = true;
    }

    public void setmGuardOptions(GuardOptionsEntity guardOptions) {
        this.guardOptions = guardOptions;
    }

    /**
     * Reloads the gift list from the app's goods list, keeping the selection when it still fits.
     */
    public void refreshGiftList() {
        goods.clear();
        List<GoodsEntity> list = ShareUtils.getGoodsList(getContext());
        if (list != null) {
            goods.addAll(list);
        }
        if (selectedIndex >= goods.size()) {
            selectedIndex = -1;
        }
        adapter.notifyDataSetChanged();
        refreshBalance();
    }

    public void refreshBalance() {
        long eCoin = AppPrefs.getInstance(getContext()).getLong(KEY_E_COIN, 0L);
        balanceText.setText(String.valueOf(eCoin));
    }

    /**
     * Back to the first gift, nothing selected.
     */
    public void resetPage() {
        selectedIndex = -1;
        adapter.notifyDataSetChanged();
        giftGrid.scrollToPosition(0);
        resetSendButton(true);
    }

    public void clear() {
        goods.clear();
        selectedIndex = -1;
        adapter.notifyDataSetChanged();
    }

    public void resetSendButton(boolean enabled) {
        sendButton.setEnabled(enabled);
    }

    /**
     * The gift selected now, or null.
     */
    public GoodsEntity getLuckyGift() {
        return selectedIndex >= 0 && selectedIndex < goods.size() ? goods.get(selectedIndex) : null;
    }

    /**
     * Sends the selected gift count times (sendMode "normal" or "lianSong"); without a selection
     * nothing is sent. The send button stays off until onGiftSent().
     */
    public void sendGift(int count, String sendMode) {
        GoodsEntity selected = getLuckyGift();
        if (selected == null || listener == null) {
            return;
        }
        ChatGiftEntity gift = new ChatGiftEntity();
        gift.setGdid(selected.getId());
        gift.setNk(AppPrefs.getInstance(getContext()).getNickname());
        gift.setGcnt(ktvMode ? 1 : count);
        gift.setType(selected.getAnitype());
        gift.setLs(count > 1 || MODE_BURST.equals(sendMode));
        resetSendButton(false);
        if (gift.isLs()) {
            listener.onBurstGiftSend(gift, sendMode, gift.getGcnt());
        } else if (videoId != null && !fromLiveSolo) {
            sendToRoom(gift, sendMode);
        } else {
            listener.onGiftSend(gift, sendMode, gift.getGcnt());
        }
    }

    /**
     * A room's single gift (the room gave its vid, anchor and PK): the panel sends it itself, keeps
     * the new balance and then tells the screen; too few coins open the money-not-enough dialog.
     */
    private void sendToRoom(final ChatGiftEntity gift, final String sendMode) {
        PostRequest<MyAssetEntity> request = OkGo.<MyAssetEntity>post(ApiUrls.SEND_GIFT).tag(this)
                .params("goodsid", "" + gift.getGdid()).params("vid", videoId).params("name", anchorNumber)
                .params("number", "" + gift.getGcnt());
        if (!TextUtils.isEmpty(pkId)) {
            request.params("pk_id", pkId);
        }
        request.execute(new JsonCallback<MyAssetEntity>() {
            @Override
            public void onSuccess(Response<MyAssetEntity> response) {
                AppPrefs.getInstance(getContext()).putLong("key_param_asset_barley_account", response.body().getBarley());
                AppPrefs.getInstance(getContext()).putLong(KEY_E_COIN, response.body().getEcoin());
                onGiftSent();
                listener.onGiftSend(gift, sendMode, gift.getGcnt());
            }

            @Override
            public void onErrorInfo(String retval, String reterr) {
                onGiftSent();
                if ("E_ECOIN_NOT_ENOUGH".equals(retval) && getContext() instanceof Activity) {
                    DialogUtils.showMoneyNotEnoughDialog((Activity) getContext(), false);
                } else {
                    super.onErrorInfo(retval, reterr);
                }
            }

            @Override
            public void onError(Response<MyAssetEntity> response) {
                super.onError(response);
                resetSendButton(true);
            }

            @Override
            protected boolean enableErrorToast() {
                return true;
            }
        });
    }

    public void onGiftSent() {
        resetSendButton(true);
        refreshBalance();
    }

    @Override
    protected void onDetachedFromWindow() {
        OkGo.getInstance().cancelTag(this);
        resetSendButton(true);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onPanelTouch();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setVisibility(int visibility) {
        boolean hiding = visibility != VISIBLE && getVisibility() == VISIBLE;
        super.setVisibility(visibility);
        if (giftGrid == null) {
            return;
        }
        if (visibility == VISIBLE && goods.isEmpty()) {
            refreshGiftList();
        }
        if (hiding && listener != null) {
            listener.onPanelHide(getLuckyGift());
        }
    }

    /** A panel shown through its container loads its gifts as it comes into view. */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (giftGrid != null && isShown() && goods.isEmpty()) {
            refreshGiftList();
        }
    }

    private void selectGift(int position) {
        selectedIndex = position;
        adapter.notifyDataSetChanged();
        GoodsEntity selected = goods.get(position);
        if (listener != null) {
            ChatGiftEntity gift = new ChatGiftEntity();
            gift.setGdid(selected.getId());
            gift.setGcnt(1);
            gift.setType(selected.getAnitype());
            listener.onGoodsSelected(selected);
            listener.onGiftClick(position, gift, MODE_NORMAL, 1);
        }
    }

    private class GiftGridAdapter extends RecyclerView.Adapter<GiftHolder> {

        @Override
        public GiftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout cell = new LinearLayout(parent.getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER);
            int size = (int) (48 * getResources().getDisplayMetrics().density);
            ImageView icon = new ImageView(parent.getContext());
            cell.addView(icon, new LayoutParams(size, size));
            TextView name = new TextView(parent.getContext());
            name.setTextColor(Color.WHITE);
            cell.addView(name);
            cell.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            return new GiftHolder(cell, icon, name);
        }

        @Override
        public void onBindViewHolder(final GiftHolder holder, int position) {
            GoodsEntity entity = goods.get(position);
            holder.name.setText(entity.getName());
            Glide.with(getContext()).load(entity.getPic()).into(holder.icon);
            holder.itemView.setSelected(position == selectedIndex);
            holder.itemView.setBackgroundColor(position == selectedIndex ? 0x33FFFFFF : Color.TRANSPARENT);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        selectGift(adapterPosition);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return goods.size();
        }
    }

    private static class GiftHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        GiftHolder(View itemView, ImageView icon, TextView name) {
            super(itemView);
            this.icon = icon;
            this.name = name;
        }
    }

    /**
     * What the panel reports to its screen. Each screen listens for the events it needs.
     */
    public interface OnViewClickListener {
        default void onGoodsSelected(GoodsEntity goods) {
        }

        default void onGiftClick(int index, ChatGiftEntity gift, String sendMode, int quantity) {
        }

        default void onGiftSend(ChatGiftEntity gift, String sendMode, int quantity) {
        }

        default void onBurstGiftSend(ChatGiftEntity gift, String sendMode, int quantity) {
        }

        default void onPanelHide(GoodsEntity goods) {
        }

        default void onPanelTouch() {
        }

        default void onPanelScroll() {
        }

        default void onGiftSendAgain(ChatGiftEntity gift, String sendMode, int quantity) {
        }

        default void onGiftAnimation(ChatGiftEntity gift, String sendMode, int quantity) {
        }

        default void onTypedGiftSend(int type, ChatGiftEntity gift, String sendMode, int quantity) {
        }

        default void onSendPackageGift(ChatGiftEntity gift, String sendMode, int index) {
        }

        default void onVideoNameChanged(String name) {
        }

        default void onTextSend(String text) {
        }

        default void onGiftContinue(ChatGiftEntity gift, String sendMode, int quantity) {
        }

        default void onLinkClick(String link) {
        }
    }

    /**
     * The same listener under the live room's name.
     */
    public interface OnGiftPanelListener extends OnViewClickListener {
    }
}
