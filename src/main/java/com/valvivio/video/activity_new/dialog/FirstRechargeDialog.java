/*
 * Shows a dialog of up to six first-recharge gifts over a background image, three per page in a
 * swipeable pager. The constructor sets the content view and calls initViews, which inflates two
 * page views that each hold a left, middle and right gift slot. showGifts copies the list into the
 * six giftSlot fields, fills the matching slot views, and attaches the pager and its indicator.
 * showGifts depends on views that initViews has already looked up, so it must run after
 * construction. The recharge button logs an analytics event, opens CashInActivityEx and closes the
 * dialog.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miteto.R;
import com.rd.PageIndicatorView;
import com.valvivio.video.activity.CashInActivityEx;
import com.valvivio.video.adapter.pager.ViewPagerAdapter;
import com.valvivio.video.bean.FirstRechargeEntity;
import com.valvivio.video.utils.AnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首冲特权
 */

public class FirstRechargeDialog extends Dialog {
    /**
     * Slot views named "first" live in firstPageView and show gifts 1 to 3; those named "second"
     * live in secondPageView and show gifts 4 to 6.
     */
    ImageView bgImage, firstLeftImage, firstMiddleImage, firstRightImage
            , secondLeftImage, secondMiddleImage, secondRightImage;
    TextView firstLeftName, firstMiddleName, firstRightName
            , secondLeftName, secondMiddleName, secondRightName;
    LinearLayout firstLeftLayout, firstMiddleLayout, firstRightLayout
            , secondLeftLayout, secondMiddleLayout, secondRightLayout;
    /**
     * Dots for the gift pager; showGifts makes them visible only when a second page is added.
     */
    PageIndicatorView pageIndicator;
    private Context context;
    private View firstPageView, secondPageView;
    /**
     * Gift for each slot, filled by showGifts in list order; a slot left null means its views are
     * not touched.
     */
    FirstRechargeEntity.rechargeGift giftSlot1 = null;
    FirstRechargeEntity.rechargeGift giftSlot2 = null;
    FirstRechargeEntity.rechargeGift giftSlot3 = null;
    FirstRechargeEntity.rechargeGift giftSlot4 = null;
    FirstRechargeEntity.rechargeGift giftSlot5 = null;
    FirstRechargeEntity.rechargeGift giftSlot6 = null;


    public FirstRechargeDialog(@NonNull Context context) {
        super(context, R.style.NoTitle_Dialog);
        this.context = context;
        setContentView(R.layout.dialog_first_recharge);
        // initViews must run after setContentView, because it looks up the close and recharge
        // buttons, the indicator and the background in the dialog's content.
        initViews(context);

    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * imga is the background image source passed to Glide. A null list returns at once, so neither
     * the slots nor the pager are set up.
     */
    public void showGifts(String imga, List<FirstRechargeEntity.rechargeGift> gifts) {
        if (gifts == null) {
            return;
        }
        // Sizes 1 to 6 fill that many slots in order; for example, five gifts fill slots 1 to 5
        // and leave slot 6 null. An empty list or one with more than six entries matches no case
        // and assigns nothing.
        switch (gifts.size()) {
            case 1:
                giftSlot1 = gifts.get(0);
                break;
            case 2:
                giftSlot1 = gifts.get(0);
                giftSlot2 = gifts.get(1);
                break;

            case 3:
                giftSlot1 = gifts.get(0);
                giftSlot2 = gifts.get(1);
                giftSlot3 = gifts.get(2);
                break;

            case 4:
                giftSlot1 = gifts.get(0);
                giftSlot2 = gifts.get(1);
                giftSlot3 = gifts.get(2);
                giftSlot4 = gifts.get(3);
                break;

            case 5:
                giftSlot1 = gifts.get(0);
                giftSlot2 = gifts.get(1);
                giftSlot3 = gifts.get(2);
                giftSlot4 = gifts.get(3);
                giftSlot5 = gifts.get(4);
                break;

            case 6:
                giftSlot1 = gifts.get(0);
                giftSlot2 = gifts.get(1);
                giftSlot3 = gifts.get(2);
                giftSlot4 = gifts.get(3);
                giftSlot5 = gifts.get(4);
                giftSlot6 = gifts.get(5);
                break;

        }
        // 有一个礼物
        if (giftSlot1 != null) {
            Glide.with(context).load(giftSlot1.getImg()).into(firstLeftImage);
            firstLeftLayout.setVisibility(View.VISIBLE);
            firstLeftName.setText(giftSlot1.getName());
        }

        if (giftSlot2 != null) {
            Glide.with(context).load(giftSlot2.getImg()).into(firstMiddleImage);
            firstMiddleLayout.setVisibility(View.VISIBLE);
            firstMiddleName.setText(giftSlot2.getName());
        }
        if (giftSlot3 != null) {
            Glide.with(context).load(giftSlot3.getImg()).into(firstRightImage);
            firstRightLayout.setVisibility(View.VISIBLE);
            firstRightName.setText(giftSlot3.getName());
        }
        if (giftSlot4 != null) {
            Glide.with(context).load(giftSlot4.getImg()).into(secondLeftImage);
            secondLeftLayout.setVisibility(View.VISIBLE);
            secondLeftName.setText(giftSlot4.getName());
        }
        if (giftSlot5 != null) {
            Glide.with(context).load(giftSlot5.getImg()).into(secondMiddleImage);
            secondMiddleLayout.setVisibility(View.VISIBLE);
            secondMiddleName.setText(giftSlot5.getName());
        }
        if (giftSlot6 != null) {
            Glide.with(context).load(giftSlot6.getImg()).into(secondRightImage);
            secondRightLayout.setVisibility(View.VISIBLE);
            this.secondRightName.setText(giftSlot6.getName());
        }
        // The background is loaded whatever the gift count.
        Glide.with(context).load(imga).into(bgImage);
        List<View> pageViews = new ArrayList<>();
        pageViews.add(firstPageView);
        // A second page is added only for more than three gifts: three gifts give one page and a
        // hidden indicator, four give two pages. INVISIBLE rather than GONE keeps the indicator's
        // space in the layout.
        if (gifts.size() > 3) {
            pageViews.add(secondPageView);
            pageIndicator.setVisibility(View.VISIBLE);
        } else {
            pageIndicator.setVisibility(View.INVISIBLE);
        }

        // A new adapter is built from the page list on each call, and the indicator is bound to
        // the pager after the adapter is set.
        ViewPagerAdapter fragmentAdapter = new ViewPagerAdapter(pageViews);
        ViewPager vpGift = findViewById(R.id.viewpager_gift_pannel);
        vpGift.setAdapter(fragmentAdapter);
        pageIndicator.setViewPager(vpGift);
    }


    private void initViews(Context context) {
        // Makes the window full width, sizes its height to the content and centers it; this is
        // skipped when the dialog has no window.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(attributes);
        }

        // Both pages inflate the same three-slot layout, so the same ids are looked up in each
        // page view to reach that page's own copies.
        firstPageView = LayoutInflater.from(context).inflate(R.layout.view_first_recharge_second, null);
        secondPageView = LayoutInflater.from(context).inflate(R.layout.view_first_recharge_second, null);
        // first
        firstLeftLayout = firstPageView.findViewById(R.id.leftLayout);
        firstMiddleLayout = firstPageView.findViewById(R.id.middleLayout);
        firstRightLayout = firstPageView.findViewById(R.id.rightLayout);
        firstLeftImage = firstPageView.findViewById(R.id.left_gift_img);
        firstMiddleImage = firstPageView.findViewById(R.id.middle_gift_img);
        firstRightImage = firstPageView.findViewById(R.id.right_gift_img);
        firstLeftName = firstPageView.findViewById(R.id.left_gift_name);
        firstMiddleName = firstPageView.findViewById(R.id.middle_gift_name);
        firstRightName = firstPageView.findViewById(R.id.right_gift_name);


        // second
        secondLeftLayout = secondPageView.findViewById(R.id.leftLayout);
        secondMiddleLayout = secondPageView.findViewById(R.id.middleLayout);
        secondRightLayout = secondPageView.findViewById(R.id.rightLayout);
        secondLeftImage = secondPageView.findViewById(R.id.left_gift_img);
        secondMiddleImage = secondPageView.findViewById(R.id.middle_gift_img);
        secondRightImage = secondPageView.findViewById(R.id.right_gift_img);
        secondLeftName = secondPageView.findViewById(R.id.left_gift_name);
        secondMiddleName = secondPageView.findViewById(R.id.middle_gift_name);
        secondRightName = secondPageView.findViewById(R.id.right_gift_name);

        // These ids are found in the dialog's content view, while the slot views above are found
        // in the detached page views.
        pageIndicator = findViewById(R.id.page_indicate_view);
        findViewById(R.id.iv_one_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.iv_one_dialog_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the event, starts the recharge screen from the dialog's context, then
                // closes the dialog.
                AnalyticsUtils.onEvent("nav_left_cach_in");
                context.startActivity(new Intent(context, CashInActivityEx.class));
                FirstRechargeDialog.this.dismiss();
            }
        });
        bgImage = findViewById(R.id.bg_first_recharge);
    }
}
