/*
 * Plays a lucky-money reveal in a translucent dialog and lets the user close it from the sure
 * text. After initViews binds the views, the entrance scales the belt, star and centre background
 * from nothing up to 1.3 in one second. When that ends, showLuckyMoney shrinks them back to normal
 * size while the belt keeps spinning, then fades in the money and tip texts a second later.
 * Alongside this, an Rx interval counts the sure text down and then shows the confirm label. Each
 * Rx callback checks isAdded before touching the views or resources.
 */
package com.valvivio.video.live.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.miteto.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LiveLuckyGiftFragment extends DialogFragment {

    /**
     * Filled by initViews and read later from animation and Rx callbacks, which run after
     * onCreateView returns.
     */
    private ImageView beltView,starView,centerBgView;
    private TextView moneyText,sureText,tipText;
    /**
     * Formatted into the moneys string when the money text fades in.
     */
    private String userName;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied in onCreate so it takes effect before the dialog is built; the translucent,
        // title-less theme lets the screen behind show through.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_luck_money, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        starView = view.findViewById(R.id.iv_star);
        beltView = view.findViewById(R.id.iv_belt);
        centerBgView = view.findViewById(R.id.iv_centerBg);
        moneyText = view.findViewById(R.id.tv_money);
        sureText = view.findViewById(R.id.tv_sure);
        tipText = view.findViewById(R.id.tv_tip);
        // The listener is attached at once, so tapping sure dismisses the dialog even while the
        // countdown is still running.
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        playEntranceAnimation();
    }

    private void playEntranceAnimation() {
        // Grows from 0 to 1.3 on both axes around each view's centre, overshooting so the next
        // stage can settle back to 1.
        ScaleAnimation anim = new ScaleAnimation(
                0, 1.3f, 0, 1.3f
                , Animation.RELATIVE_TO_SELF, 0.5f
                , Animation.RELATIVE_TO_SELF, 0.5f);
        // Keeps the views at 1.3 after the animation ends, so showLuckyMoney starts from the same
        // size with no jump.
        anim.setFillAfter(true);
        anim.setDuration(1000);
        // One instance is shared by all three views so they scale in step, and the listener below
        // fires only once for the whole entrance.
        beltView.setAnimation(anim);
        starView.setAnimation(anim);
        centerBgView.setAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showLuckyMoney();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The first tick comes after 2 s, then one per second, and take(6) stops after values 0 to
        // 5, i.e. at 2, 3, 4, 5, 6 and 7 s.
        Observable.interval(2L, 1L, TimeUnit.SECONDS)
                .take(6L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The stream is not tied to the fragment's lifecycle, so this check keeps
                        // getString from running after the fragment has been detached.
                        if (isAdded()) {
                            // Value 0 gives time 5 and value 4 gives time 1, each shown through
                            // count_down_sure; value 5 gives 0 and switches the text to confirm.
                            long time = 5-aLong;
                            if (time > 0) {
                                sureText.setText(String.format(getString(R.string.count_down_sure), 5 - aLong));
                            } else {
                                sureText.setText(getString(R.string.confirm));
                            }
                        }
                    }
                });
    }

    private void showLuckyMoney() {
        // Starts at 1.3 to match where the entrance left the views and ends at normal size.
        ScaleAnimation anim = new ScaleAnimation(
                1.3f, 1f, 1.3f, 1f
                , Animation.RELATIVE_TO_SELF, 0.5f
                , Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setFillAfter(true);
        anim.setDuration(1000);
        beltView.setAnimation(anim);
        starView.setAnimation(anim);
        centerBgView.setAnimation(anim);
        // A full turn every 6000 ms is 60 degrees per second, repeating without end around the
        // belt's centre.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360
                , Animation.RELATIVE_TO_SELF, 0.5f
                , Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the speed constant, so there is no visible pause where one
        // turn ends and the next begins.
        rotateAnimation.setInterpolator(lin);
        rotateAnimation.setRepeatCount(Animation.INFINITE);//设置重复次数
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(6000);//设置动画持续周期
        // The belt both shrinks and spins, so both run together in one set.
        AnimationSet beltSet = new AnimationSet(false);
        beltSet.addAnimation(anim);
        beltSet.addAnimation(rotateAnimation);
        beltSet.setFillAfter(true);
        beltView.setAnimation(beltSet);

        // The 1000 ms delay equals the shrink duration, so the texts fade in just as the shrink
        // finishes.
        Observable.timer(1000L, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (isAdded()) {
                            // One alpha instance is started on both texts so they fade in together
                            // over 500 ms; the money text gets its content as the fade begins.
                            AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
                            alphaAnim.setDuration(500);
                            moneyText.startAnimation(alphaAnim);
                            moneyText.setText(getString(R.string.moneys, userName));
                            tipText.startAnimation(alphaAnim);
                        }
                    }
                });
    }
}
