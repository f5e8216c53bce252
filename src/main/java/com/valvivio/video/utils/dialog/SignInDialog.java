/*
 * Builds and runs a daily sign-in dialog. show inflates the layout, binds any sign-in info cached
 * in AppPrefs under TODAY_SIGN_INFO into a grid of day items, and wires the close and sign
 * buttons. A sign tap before signing calls the sign-in API. A type 1 response switches to the
 * experience panel and refetches the info, which is cached with today's date. Any other type
 * closes the dialog and opens a gift dialog.
 */
package com.valvivio.video.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.adapter.LiveSignAdapter;
import com.valvivio.video.bean.live_new.LiveSignEntity;
import com.valvivio.video.bean.live_new.LiveSignResultEntity;
import com.valvivio.video.bean.live_new.SignInfoEntity;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SignInDialog {


    public SignInDialog(Activity activity) {
        this.activity = activity;

        signItems=new ArrayList<>();
    }

    private Activity activity;

    private RecyclerView recyclerView;

    private LiveSignAdapter adapter;

    private TextView dayText;

    private TextView signButton;

    private ArrayList<LiveSignEntity> signItems;

    /**
     * Decides what the sign button does: false means a tap calls signIn, true means it just closes
     * the dialog; set from the cached info and after a type 1 result.
     */
    private boolean signedIn = false;

    public void show() {

        View view = LayoutInflater.from(activity).inflate(R.layout.live_dialog_live_sign_in, null, true);

        dialog = DialogUtils.createDialog(activity, view, false, false, -1);
        recyclerView = view.findViewById(R.id.recyclerview);
        dayText = view.findViewById(R.id.days);
        signButton = view.findViewById(R.id.sign_btn);
        bonusView=view.findViewById(R.id.normal_view_layout);
        signView=view.findViewById(R.id.tool_layout);
        toolView=view.findViewById(R.id.sign_layout);
        expText=view.findViewById(R.id.exp_txt);




        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        adapter = new LiveSignAdapter(activity,signItems);
        recyclerView.setAdapter(adapter);

        // Views must be found and the adapter attached before this, since bindSignInfo writes to
        // them and notifies the adapter; with no cache the grid stays empty and signedIn stays
        // false.
        SignInfoEntity cache = AppPrefs.getInstance(activity).getObject("TODAY_SIGN_INFO", SignInfoEntity.class);
        if (cache != null) {
            bindSignInfo(cache);
        }

        ImageView close = view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The toast is shown on every close, whether or not the user signed in.
                ToastUtils.showWithIcon(activity, R.drawable.ic_toast_fight, R.string.task_center_sign, 3);
            }
        });
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!signedIn) {
                    signIn();
                } else {
                    dialog.dismiss();
                }
            }
        });


        Display d = activity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth();
        dialog.getWindow().setAttributes(p);


        dialog.getWindow().setGravity(Gravity.CENTER);

        dialog.show();
    }

    /**
     * 填充签到信息
     *
     * @param info 签到信息
     */
    private void bindSignInfo(SignInfoEntity info) {

        // The button and the day label follow the check_in flag; the signed case puts the getMonth
        // value into the what_day string.
        signedIn = info.getUser().getCheck_in();
        if (signedIn) {
            dayText.setText(activity.getString(R.string.what_day, info.getUser().getMonth()));
            signButton.setBackgroundResource(R.drawable.ic_signed_btn);
            String sign = activity.getString(R.string.already_sign_in);
            signButton.setText(sign);
        } else {
            dayText.setText(activity.getString(R.string.sign_every_day));
            signButton.setBackgroundResource(R.drawable.ic_live_sign_btn);
            signButton.setText(R.string.sign_in);

        }

        List<String> sign = info.getString();
        // Folds the streak into 0 to 7 for display: 7 and 14 both become 7, 9 becomes 2, and 0 to
        // 6 stay as they are.
        int week = info.getUser().getWeek(); // 本周连续签到天数
        if (week >= 7 && week % 7 == 0) {
            week = 7;
        } else if (week > 7) {
            week = week % 7;
        }
        // Each string is parsed as an int for one type 1 item, marked when its index is below the
        // folded streak, so week 3 marks items 0 to 2; a non-numeric string makes parseInt throw
        // NumberFormatException.
        for (int i = 0; i < sign.size(); i++) {
            signItems.add(new LiveSignEntity(1, Integer.parseInt(sign.get(i)), i < week));
        }
        // The trailing type 2 item is marked only when the streak folds to 7, a full week.
        signItems.add(new LiveSignEntity(2, 0, week > 6));
        adapter.notifyDataSetChanged();
    }

    /**
     * Created in show; the button listeners and the sign callbacks dismiss it, so they rely on
     * show having run first.
     */
    Dialog dialog;

    private void signIn() {
        // The callback casts the result to LiveSignResultEntity, so a response of another type
        // throws ClassCastException.
        ApiHelper.getInstance(activity).getLiveSignResult("", new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                LiveSignResultEntity signResult = (LiveSignResultEntity) result;
                handleSignResult(signResult);
            }

            @Override
            public void onFailure(String e) {

            }

            public void handleSignResult(LiveSignResultEntity signResult) {
                // Type 1 shows bonusView and toolView, hides signView, shows the gained experience
                // and sets signedIn so the next button tap closes the dialog.
                if (signResult.getType() == 1) {
                    bonusView.setVisibility(View.VISIBLE);
                    signView.setVisibility(View.GONE);
                    toolView.setVisibility(View.VISIBLE);
                    expText.setText(activity.getString(R.string.add_experience, signResult.exp_num));
                    bonusView.setVisibility(View.VISIBLE);

                    signedIn = true;
                    signButton.setText(activity.getString(R.string.oks));
                    dayText.setText(activity.getString(R.string.what_day, signResult.getMonth()));

                    refreshSignInfo();
                } else {

                    // Any other type closes this dialog before the gift dialog opens with the tool
                    // name and image.
                    dialog.dismiss();
                    DialogUtils.showSignGiftDialog(activity, signResult.getTool_name(), signResult.getTool_img());
                }
            }


        });


    }

    private void refreshSignInfo() {
        ApiHelper.getInstance(activity).getSignInfo(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                SignInfoEntity signInfo = (SignInfoEntity) o;
                handleSignInfo(signInfo);
            }


            public void handleSignInfo(SignInfoEntity signInfo) {
                // A null result is ignored; otherwise it is stamped with today's date and stored
                // under the same key that show reads.
                if (signInfo != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    signInfo.setTime(ShareUtils.getTodayDate());

                    AppPrefs.getInstance(activity).putObject("TODAY_SIGN_INFO", signInfo);
                    // Only notifies the adapter; signItems is not rebuilt from the new info, so
                    // the grid keeps the items bound earlier.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String e) {

            }
        });
    }


    private View bonusView;
    private View signView;
    private View toolView;
    private TextView expText;

}
