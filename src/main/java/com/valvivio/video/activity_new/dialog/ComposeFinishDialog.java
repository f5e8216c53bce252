/*
 * Centred dialog that reports a successful composition. showResult shows the composed item's image
 * and a line made of the fragment_compose label followed by the item name. The confirm button, the
 * back key or a touch outside closes it.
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
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.ShareUtils;

public class ComposeFinishDialog extends Dialog implements View.OnClickListener{

    private ImageView composeImage;
    private TextView composeNameText;
    private TextView confirmText;
    public ComposeFinishDialog(@NonNull Context context) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_compose_finish_layout);
        composeImage=(ImageView)findViewById(R.id.iv_compose_img);
        composeNameText=(TextView)findViewById(R.id.tv_compose_tool);
        confirmText=(TextView)findViewById(R.id.tv_confirm);
        confirmText.setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * The label and name are joined into one string, and both parts are passed to
     * ShareUtils.setSpanText with the compose colour, the values 0 and 1, and size 15. A reused
     * instance replaces the image and text each call.
     */
    public void showResult(String compose, String composeName){
        super.show();
        AvatarLoader.load(getContext(),compose,composeImage);
        String composeNameTip=getContext().getString(R.string.fragment_compose);
        ShareUtils.setSpanText(getContext(),composeNameText,composeNameTip+composeName,new String[]{composeNameTip,composeName},new int[]{R.color.compose,R.color.compose},new int[]{0,1}, new int[]{15,15});
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
