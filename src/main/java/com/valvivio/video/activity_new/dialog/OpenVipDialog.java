/*
 * Shows a full-screen notice that a VIP level was opened, styled by level, which closes itself
 * five seconds after showVip. showVip sets the backgrounds, name image and text for levels 1 to 7,
 * then posts a delayed message to DismissHandler. The handler dismisses the dialog and calls the
 * listener passed to the constructor. cancelDismiss removes that pending message. Back-press and
 * outside taps are disabled, so the timer is the only shown way the dialog closes.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.miteto.R;
import com.keyboard.utils.EmoticonUtils;

import java.lang.ref.SoftReference;

public class OpenVipDialog extends Dialog {

    /**
     * Message id that showVip posts and cancelDismiss removes; DismissHandler acts on any message
     * it receives.
     */
    public static int dismissMessageId = 1;

    ImageView vipNameImage;

    TextView vipNameText;

    View vipBgFrame, vipBgLayout;

    /**
     * Called by DismissHandler right after the timed dismiss.
     */
    private DialogInterface.OnDismissListener dismissListener;

    DismissHandler handler;

    private Context context;

    public OpenVipDialog(@NonNull Context context, DialogInterface.OnDismissListener dismissListener) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_open_vip_layout);
        vipNameImage = findViewById(R.id.iv_vip_name);
        vipNameText = findViewById(R.id.tv_vip_name);
        vipBgFrame = findViewById(R.id.fl_vip_bg);
        vipBgLayout = findViewById(R.id.ll_vip_bg);
        this.context = context;

        this.dismissListener = dismissListener;

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
        }
        // The handler is created here with no looper argument, so it runs on the looper of the
        // thread that builds the dialog.
        handler = new DismissHandler(this);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


    /**
     * Level 0 and levels outside 1 to 7 keep the layout's default backgrounds, text and image.
     * Levels 1 to 3 show a fixed string, while levels 4 to 7 show the user name followed by the
     * already_open_vip text. The five-second timer starts for every level.
     */
    public void showVip(int level,String name) {
        super.show();

        String openVip=context.getResources().getString(R.string.already_open_vip);
        switch (level) {
            case 0:
                break;
            case 1:
                vipBgFrame.setBackgroundResource(R.drawable.ic_vip_bg1);
                vipBgLayout.setBackgroundResource(R.drawable.ic_open_vip_bg1);
                vipNameText.setText(R.string.you_already_open_vip);
                vipNameImage.setImageResource(R.drawable.ic_vip_name1);
                break;
            case 2:
                vipBgFrame.setBackgroundResource(R.drawable.ic_vip_bg2);
                vipBgLayout.setBackgroundResource(R.drawable.ic_open_vip_bg2);
                vipNameText.setText(R.string.you_already_open_vip);
                vipNameImage.setImageResource(R.drawable.ic_vip_name2);
                break;
            case 3:
                vipBgFrame.setBackgroundResource(R.drawable.ic_vip_bg3);
                vipBgLayout.setBackgroundResource(R.drawable.ic_open_vip_bg3);
                vipNameText.setText(R.string.you_already_open_vip);
                vipNameImage.setImageResource(R.drawable.ic_vip_name3);
                break;
            case 4:
                vipBgFrame.setBackgroundResource(R.drawable.ic_vip_bg4);
                vipBgLayout.setBackgroundResource(R.drawable.ic_open_vip_bg4);
                applyColoredText(context,vipNameText,name,openVip);
                vipNameImage.setImageResource(R.drawable.ic_vip_name4);
                break;
            case 5:
                vipBgFrame.setBackgroundResource(R.drawable.ic_vip_bg5);
                vipBgLayout.setBackgroundResource(R.drawable.ic_open_vip_bg5);
                applyColoredText(context,vipNameText,name,openVip);
                vipNameImage.setImageResource(R.drawable.ic_vip_name5);
                break;
            case 6:
                vipBgFrame.setBackgroundResource(R.drawable.ic_vip_bg6);
                vipBgLayout.setBackgroundResource(R.drawable.ic_open_vip_bg6);
                applyColoredText(context,vipNameText,name,openVip);
                vipNameImage.setImageResource(R.drawable.ic_vip_name6);
                break;
            case 7:
                vipBgFrame.setBackgroundResource(R.drawable.ic_vip_bg7);
                vipBgLayout.setBackgroundResource(R.drawable.ic_open_vip_bg7);
                applyColoredText(context,vipNameText,name,openVip);
                vipNameImage.setImageResource(R.drawable.ic_vip_name7);
                break;
        }
        // After 5000 ms, DismissHandler closes the dialog and notifies the listener unless
        // cancelDismiss has removed the message.
        handler.sendEmptyMessageDelayed(dismissMessageId,5000);
    }

    /**
     * Builds one spannable from name + vipName and lets EmoticonUtils replace emoticons in it. It
     * then colors the name red1 and the rest black1. For the name "Ann", the red span covers 0 to
     * 3 and the black span runs from 3 to the end. name must not be null, because its length sets
     * the split point.
     */
    private static void applyColoredText(Context context, TextView textView ,String name,String vipName) {
        String username=name;
        String openVip=vipName;
        SpannableString text=new SpannableString(username+openVip);
        EmoticonUtils.getInstance().replaceEmoticons(context, text);
        text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red1)),0,username.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black1)),username.length(),text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets clickable spans in the text respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(text);

    }
    public void cancelDismiss() {
        if (handler != null) {
            handler.removeMessages(dismissMessageId);
        }
    }

    /**
     * Holds the dialog through a SoftReference, so a pending message alone does not stop the
     * dialog from being reclaimed under memory pressure; if the dialog is gone, the message is
     * ignored.
     */
    static class DismissHandler extends Handler {
        private SoftReference<OpenVipDialog> dialogRef;

        public DismissHandler(OpenVipDialog dialog) {
            dialogRef = new SoftReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OpenVipDialog dialog = dialogRef.get();
            if (dialog == null) {
                return;
            }
            // The dialog is dismissed before the listener runs, so the listener always sees a
            // closed dialog.
            dialog.dismiss();
            dialog.dismissListener.onDismiss(dialog);
        }
    }
}
