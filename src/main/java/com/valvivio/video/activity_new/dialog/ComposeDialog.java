/*
 * Plays a non-cancelable composing animation, then hands the result to a follow-up dialog.
 * showResult loads the tool image, rotates the light image and bounces the tool image three times.
 * When the bounce ends it opens ComposeFinishDialog on success or ComposeFailDialog on failure and
 * closes itself. dismiss stops both animations and removes the end listener.
 */
package com.valvivio.video.activity_new.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.miteto.R;
import com.valvivio.video.bean.gift.ComposeEntity;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.LogUtils;

public class ComposeDialog extends Dialog {

    private ImageView lightImage;
    private ImageView composeImage;
    private Animation rotateAnimation;
    private Context context;
    private ComposeFinishDialog finishDialog;
    private ComposeFailDialog failDialog;
    /**
     * Six 500 ms steps played in sequence move the image 20 px up and back three times, for 3000
     * ms in total.
     */
    AnimatorSet animatorSet;

    public ComposeDialog(@NonNull Context context) {
        super(context, R.style.NoTitle_Dialog);
        this.context = context;
        setContentView(R.layout.dialog_compose_layout);
        lightImage = (ImageView) findViewById(R.id.iv_compose_light);
        composeImage = (ImageView) findViewById(R.id.iv_compose);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
        }
        // Neither the back key nor an outside touch can close it, so the result dialog is always
        // reached unless dismiss is called in code.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        rotateAnimation = AnimationUtils.loadAnimation(this.context, R.anim.compose_rotate);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(composeImage, "translationY", 0.0f, -20.0f);
        anim1.setDuration(500);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(composeImage, "translationY", -20.0f, 0);
        anim2.setDuration(500);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(composeImage, "translationY", 0.0f, -20.0f);
        anim3.setDuration(500);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(composeImage, "translationY", -20.0f, 0);
        anim4.setDuration(500);
        ObjectAnimator anim5 = ObjectAnimator.ofFloat(composeImage, "translationY", 0.0f, -20.0f);
        anim5.setDuration(500);
        ObjectAnimator anim6 = ObjectAnimator.ofFloat(composeImage, "translationY", -20.0f, 0);
        anim6.setDuration(500);
        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(anim1, anim2, anim3, anim4, anim5, anim6);
    }

    /**
     * The end listener is added after start(), which still works because the set finishes
     * asynchronously. The follow-up dialogs are created once and reused.
     */
    public void showResult(final ComposeEntity entity) {
        super.show();
        AvatarLoader.load(context, entity.getToolImg(), composeImage);
        lightImage.startAnimation(rotateAnimation);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                LogUtils.d("ComposeDialog", entity.isSucess()+"");
                if (entity.isSucess()) {
                    if (finishDialog == null) {
                        finishDialog = new ComposeFinishDialog(context);
                    }
                    finishDialog.showResult(entity.getComposeImg(), entity.getComposeName());
                } else {
                    if (failDialog == null) {
                        failDialog = new ComposeFailDialog(context);
                    }
                    failDialog.showFailReason(entity.getFailReason());
                }
                // Dismissing here runs the override below, which removes this listener so it
                // cannot fire again on a later showResult.
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (lightImage != null) {
            lightImage.clearAnimation();
        }
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
    }
}
