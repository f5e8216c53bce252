/*
 * Fills a paywall screen for a paid live stream or video from a LivePrepareInfo, showing the
 * price, the coin and ticket balances and the owner's avatar over a blurred background.
 * bindPayInfo stores the info, sets the texts and attaches click handlers. The close, pay and
 * cash-in clicks share one dispatcher that forwards them to PayActionListener, while the ticket
 * buttons check the balance or pass the share URL themselves.
 */
package com.valvivio.video.live;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.miteto.R;
import com.valvivio.video.bean.video.LivePrepareInfo;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.blur.ImageProcessor;
import com.valvivio.video.view.MyUserPhoto;

public class LivePayView {

    private Activity activity;
    private PayActionListener listener;
    /**
     * The info from the latest bindPayInfo call; it is read for the price and owner avatar.
     */
    private LivePrepareInfo livePrepareInfo;

    public interface PayActionListener {
        void onCloseClick();

        void onActionClick();

        void onCashInClick();

        void onQuanBuyClick();

        void onShareClick(String url);
    }

    public LivePayView(Activity activity, PayActionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Returns without touching the view when info is null. isLive only changes the type label, and
     * the action button text is the same in both cases.
     */
    public void bindPayInfo(final LivePrepareInfo info, final View root,
                            boolean isLive) {

        if (info == null) return;
        livePrepareInfo = info;

        TextView ecoin = (TextView) root.findViewById(R.id.pay_live_e_coin);
        TextView myEcoinBlance = (TextView) root.findViewById(R.id.my_e_coin_balance);
        ImageView close = (ImageView) root.findViewById(R.id.lep_close_iv);
        TextView payConfig = (TextView) root.findViewById(R.id.pay_video_type);
        TextView actionTv = (TextView) root.findViewById(R.id.living_action_tv);
        TextView cashinTv = (TextView) root.findViewById(R.id.pay_live_cash_in);

        final MyUserPhoto headUserPhoto = (MyUserPhoto) root.findViewById(R.id.iv_head);

        final TextView quanTv = (TextView) root.findViewById(R.id.tv_quan_number);
        final TextView quanBlanceTv = (TextView) root.findViewById(R.id.quan_balance);

        View quanLayout = root.findViewById(R.id.ll_quan_layout);
        View quanWatchBtn = root.findViewById(R.id.btn_quan_watch);
        View quanShareBtn = root.findViewById(R.id.btn_share_quan);

        if (isLive) {
            payConfig.setText(activity.getString(R.string.pay_for_watch_live));
            actionTv.setText(activity.getString(R.string.pay_for_watch));
        } else {
            payConfig.setText(activity.getString(R.string.pay_for_watch_video));
            actionTv.setText(activity.getString(R.string.pay_for_watch));
        }

        ecoin.setText(livePrepareInfo.getPrice() + "");

        // The ticket section is hidden with INVISIBLE, not GONE, so the layout keeps its space.
        if (info.isTicket_show()) {
            quanLayout.setVisibility(View.VISIBLE);
            quanBlanceTv.setVisibility(View.VISIBLE);
            // Negative ticket values are shown as 0. Example: a cost of -1 displays 0, and a cost
            // of 2 displays 2.
            if (info.getUse_shadow_ticket() >= 0) {
                quanTv.setText(String.format(activity.getString(R.string.watch_with_quan), info.getUse_shadow_ticket()));
            } else {
                quanTv.setText(String.format(activity.getString(R.string.watch_with_quan), 0));
            }
            if (info.getShadow_ticket() >= 0) {
                quanBlanceTv.setText(String.format(activity.getString(R.string.quan_left), info.getShadow_ticket()));
            } else {
                quanBlanceTv.setText(String.format(activity.getString(R.string.quan_left), 0));
            }
        } else {
            quanLayout.setVisibility(View.INVISIBLE);
            quanBlanceTv.setVisibility(View.INVISIBLE);
        }
        // A negative coin balance is likewise shown as 0.
        if (info.getEcoin() >= 0) {
            myEcoinBlance.setText(String.format(activity.getString(R.string.e_coin_left), info.getEcoin()));
        } else {
            myEcoinBlance.setText(String.format(activity.getString(R.string.e_coin_left), 0));
        }

        // Loads the owner avatar at 60x60 with a placeholder. On failure a fixed fallback image is
        // set; on success the bitmap also feeds the blurred root background.
        Glide.with(activity)
                .load(livePrepareInfo.getOwner().getLogourl())
                .asBitmap()
                .override(60, 60)
                .placeholder(R.drawable.somebody)
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String s,
                                               Target<Bitmap> target, boolean b) {
                        headUserPhoto.setImageResource(R.drawable.video_loading_bg);
                        // Returning true stops Glide from setting its own drawable on the
                        // target.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, String s, Target<Bitmap> target,
                                                   boolean b, boolean b1) {
                        // Use a blurred copy of the avatar as the background
                        ImageProcessor mProcessor = new ImageProcessor(bitmap);
                        headUserPhoto.setImageBitmap(bitmap);
                        // Returning false after this lets Glide also deliver the bitmap to the
                        // target as usual.
                        root.setBackgroundDrawable(new BitmapDrawable(mProcessor.process(10)));
                        return false;
                    }
                })
                .into(headUserPhoto);

        // These three views share one listener that tells them apart by view id.
        close.setOnClickListener(clickListener);
        actionTv.setOnClickListener(clickListener);
        cashinTv.setOnClickListener(clickListener);
        quanWatchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allows ticket viewing when the balance covers the cost. Example: a balance of 3
                // and a cost of 2 calls onQuanBuyClick, while a balance of 1 shows the not-enough
                // toast.
                if (info.getShadow_ticket() >= info.getUse_shadow_ticket()) {
                    listener.onQuanBuyClick();
                } else {
                    ToastUtils.show(activity, R.string.quan_not_enough);
                }
            }
        });
        quanShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the ticket share URL to the listener without checking it.
                listener.onShareClick(info.getTicket_share_url());
            }
        });
        root.setVisibility(View.VISIBLE);
    }

    /**
     * Routes clicks by view id to the matching callback and ignores them when no listener was
     * given; ids other than the three bound above fall through with no action.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener == null)
                return;
            switch (v.getId()) {
                case R.id.living_action_tv:
                    listener.onActionClick();
                    break;
                case R.id.lep_close_iv:
                    listener.onCloseClick();
                    break;
                case R.id.pay_live_cash_in:
                    listener.onCashInClick();
                    break;
            }
        }
    };
}
