/*
 * Shows a modal notice that a gift was received. The window is centered and sized to its content.
 * The title names the gift and the description shows its explanation. Back-press and outside taps
 * are disabled, so the confirm button is the only shown way to close it.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.bean.video.CountDownEntity;

public class GetGiftDialog extends Dialog {

    private ImageView giftImage;
    private TextView titleView;
    private TextView descView;

    public GetGiftDialog(@NonNull Context context) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_get_gift_layout);
        giftImage = findViewById(R.id.iv_gift_image);
        titleView = findViewById(R.id.tv_gift_get);
        descView = findViewById(R.id.tv_gift_desc);
        findViewById(R.id.tv_gift_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(attributes);
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Shows the dialog first, then fills the title through the get_gift_name format string with
     * the gift name, and the description from getExplain; giftEntity must not be null.
     */
    public void showGift(CountDownEntity giftEntity) {
        super.show();
        titleView.setText(getContext().getString(R.string.get_gift_name, giftEntity.getGiftName()));
        descView.setText(giftEntity.getExplain());
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }
}
