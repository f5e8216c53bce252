/*
 * Drives the live-room task panel: a bottom dialog with a monthly sign-in calendar and five task
 * rows whose buttons change text, color and clickability with each task's server status. show
 * builds the views from a cached sign-in record, wires the listeners and then calls
 * requestTaskInfo, which only displays the dialog once the task list arrives. The sign-in, award
 * and daily-sign requests each refresh that list or the calendar afterwards. Button clicks are
 * dispatched by comparing the button's current label with string resources, so the label set while
 * loading is the state the click handlers act on. Separately, loadTaskProgress runs a one-second
 * Handler timer over the watch task's thresholds and reports each reached threshold, and stopTimer
 * cancels it.
 */
package com.valvivio.video.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miteto.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BeanCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.adapter.NewLiveSignAdapter;
import com.valvivio.video.bean.live_new.LiveSignEntity;
import com.valvivio.video.bean.live_new.LiveSignResultEntity;
import com.valvivio.video.bean.live_new.SignInfoEntity;
import com.valvivio.video.bean.task.GetTaskAwardEntity;
import com.valvivio.video.bean.task.GetTaskInfoEntity;
import com.valvivio.video.bean.task.TaskEtity;
import com.valvivio.video.bean.task.TaskInfoEntity;
import com.valvivio.video.bean.task.TaskListEntity;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.view.GiftPagerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds view references that are found in show, so every method that touches them must run after
 * show; the timer fields near the end work independently of the dialog.
 */
public class TaskSignDialog {

    /**
     * Typed as PlayerActivity rather than Activity because showAnchoredPanel, hideCommentInput and
     * currentVideo are used on it.
     */
    PlayerActivity activity;
    /**
     * Becomes true when any task in the last loaded list has status 2; both loaders reset it first
     * and persist it under IS_SHOW_TASK_RED.
     */
    private boolean hasAward;
    /**
     * Sent as anchor_uid by requestTaskInfo, requestDailySign and requestAward; loadTaskProgress
     * sends the current video's name instead.
     */
    String anchorUid;
    /**
     * Stays null until show runs, which isDialogShowing relies on.
     */
    private Dialog dialog;

    TextView signCount;
    RecyclerView signList;
    TextView todaySign;
    TextView totalSign;
    TextView currentSign;
    TextView signName;
    TextView signDesc;
    TextView signButton;

    TextView watchName;
    TextView watchDesc;
    TextView watchButton;
    TextView currentWatch;
    TextView totalWatch;

    TextView commentButton;
    TextView totalComment;
    TextView currentComment;
    TextView commentDesc;
    TextView commentName;

    TextView giveGiftName;
    TextView giveGiftDesc;
    TextView giveGiftButton;
    TextView totalGiveGift;
    TextView currentGiveGift;

    TextView awardButton;
    TextView awardName;
    TextView awardDesc;
    TextView totalAward;
    TextView currentAward;

    /**
     * Backing list of the calendar adapter; requestSignInfo refills this same object so the
     * adapter's reference stays valid.
     */
    ArrayList<LiveSignEntity> signEntities;
    NewLiveSignAdapter signAdapter;

    private GiftPagerView giftPager;
    private View controlView;
    /**
     * When true, the gift and award rows only close the dialog and leave giftPager untouched.
     */
    private boolean noGiftPager;

    public TaskSignDialog(PlayerActivity activity, String anchorUid, GiftPagerView giftPager, View controlView, boolean noGiftPager) {
        this.activity = activity;
        this.anchorUid = anchorUid;
        this.giftPager = giftPager;
        this.controlView = controlView;
        // Handler() binds to the looper of the thread running the constructor; the watch timer
        // posts to this handler.
        this.handler = new Handler();
        this.noGiftPager = noGiftPager;
    }

    public void show() {
        // Inflated with a null parent because the view becomes the dialog's whole content.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_task_layout, null);
        signCount = (TextView) contentView.findViewById(R.id.sign_count);
        signList = (RecyclerView) contentView.findViewById(R.id.list_sign_records);
        TextView signCountDesc = (TextView) contentView.findViewById(R.id.tv_sign_count_desc);
        todaySign = (TextView) contentView.findViewById(R.id.tv_today_sign);
        currentSign = (TextView) contentView.findViewById(R.id.tv_current_sign);
        signName = (TextView) contentView.findViewById(R.id.tv_sign_name);
        totalSign = (TextView) contentView.findViewById(R.id.tv_total_sign);
        signDesc = (TextView) contentView.findViewById(R.id.tv_sign_desc);
        signButton = (TextView) contentView.findViewById(R.id.tv_sign);

        watchName = (TextView) contentView.findViewById(R.id.tv_watch_name);
        currentWatch = (TextView) contentView.findViewById(R.id.tv_current_watch);
        totalWatch = (TextView) contentView.findViewById(R.id.tv_total_watch);
        watchDesc = (TextView) contentView.findViewById(R.id.tv_watch_desc);
        watchButton = (TextView) contentView.findViewById(R.id.tv_watch);

        currentComment = (TextView) contentView.findViewById(R.id.tv_current_comment);
        totalComment = (TextView) contentView.findViewById(R.id.tv_total_comment);
        commentDesc = (TextView) contentView.findViewById(R.id.tv_comment_desc);
        commentName = (TextView) contentView.findViewById(R.id.tv_comment_name);
        commentButton = (TextView) contentView.findViewById(R.id.tv_comment);

        giveGiftButton = (TextView) contentView.findViewById(R.id.tv_give_gift);
        giveGiftName = (TextView) contentView.findViewById(R.id.tv_give_gift_name);
        giveGiftDesc = (TextView) contentView.findViewById(R.id.tv_give_gift_desc);
        totalGiveGift = (TextView) contentView.findViewById(R.id.tv_total_give_gift);
        currentGiveGift = (TextView) contentView.findViewById(R.id.tv_current_give_gift);

        awardButton = (TextView) contentView.findViewById(R.id.tv_award);
        awardName = (TextView) contentView.findViewById(R.id.tv_award_name);
        awardDesc = (TextView) contentView.findViewById(R.id.tv_award_desc);
        totalAward = (TextView) contentView.findViewById(R.id.tv_total_award);
        currentAward = (TextView) contentView.findViewById(R.id.tv_current_award);

        signEntities = new ArrayList<>();
        // Highlights the count 30 inside the description text.
        ShareUtils.setHighlightText(activity, signCountDesc, activity.getResources().getString(R.string.new_can_get_special_gift, 30), R.color.color_9, R.color.day, -1);
        // Expects a sign-in record to be cached under this key already, as requestSignInfo stores
        // it; its user part is read directly below.
        SignInfoEntity signInfo = AppPrefs.getInstance(activity).getObject("TODAY_SIGN_INFO", SignInfoEntity.class);
        // Created but not shown here; requestTaskInfo shows it once the task list loads.
        dialog = DialogUtils.createDialog(activity, contentView, true, true, R.style.NoTitle_Dialog);
        // A user who has not checked in today gets the red, clickable check-in button; otherwise
        // it is gray and unclickable.
        if (!signInfo.getUser().getCheck_in()) {
            todaySign.setText(R.string.sign_in);
            todaySign.setClickable(true);
            todaySign.setBackgroundResource(R.drawable.shape_task_red_bg);
        } else {
            todaySign.setText(R.string.today_already_sign_in);
            todaySign.setBackgroundResource(R.drawable.shape_task_gray_bg);
            todaySign.setClickable(false);
        }
        // setOnClickListener makes a view clickable again, undoing the setClickable(false) above;
        // the isClickable check inside still works because buildSignList reapplies the checked-in
        // state right after.
        todaySign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (todaySign.isClickable()) {
                    requestSign(activity);
                }
            }
        });
        // The same clickable reset hits the five row buttons, so their real state comes from
        // requestTaskInfo.
        bindButtonClicks();
        // Lays the calendar cells out seven per row, matching the 1..7 day position computed in
        // buildSignList.
        signList.setLayoutManager(new GridLayoutManager(activity, 7));
        signEntities = buildSignList(signInfo);
        signAdapter = new NewLiveSignAdapter(activity, signEntities);
        signList.setAdapter(signAdapter);
        // Stretches the dialog to the full display width and anchors it to the bottom edge; both
        // are set on the window after the dialog exists.
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // The dialog appears only if this request succeeds with a body.
        requestTaskInfo();
    }

    /**
     * Updates the month counter and the check-in button as side effects, then returns a new list:
     * one type-1 cell per entry of getString, parsed as an int and marked done when its index is
     * below the weekly position, plus a trailing type-2 cell.
     */
    private ArrayList<LiveSignEntity> buildSignList(SignInfoEntity signInfoEntity) {
        signCount.setText("" + signInfoEntity.getUser().getMonth());
        // Repeated here so the gray, unclickable state wins over the clickable reset caused by
        // setOnClickListener in show.
        if (signInfoEntity.getUser().getCheck_in()) {
            todaySign.setText(R.string.today_already_sign_in);
            todaySign.setBackgroundResource(R.drawable.shape_task_gray_bg);
            todaySign.setClickable(false);
        }
        List<String> tracks = signInfoEntity.getString();
        // Map the sign-in streak onto a day position within the week (1..7)
        int position = signInfoEntity.getUser().getWeek();
        // Example: week 14 gives 7, week 10 gives 3, week 5 stays 5 and week 0 stays 0, so a
        // completed week keeps every day lit instead of wrapping to zero.
        if (position >= 7 && position % 7 == 0) {
            position = 7;
        } else if (position > 7) {
            position = position % 7;
        }
        ArrayList<LiveSignEntity> list = new ArrayList<>();
        for (int i = 0; i < tracks.size(); i++) {
            // Integer.parseInt throws NumberFormatException when an entry is not a decimal
            // integer.
            LiveSignEntity nwLiveSignEntity = new LiveSignEntity(1, Integer.parseInt(tracks.get(i)), i < position);
            list.add(nwLiveSignEntity);
        }
        // The trailing cell is marked only at position 7, e.g. a streak of 7 or 14, never for
        // positions 1 to 6.
        list.add(new LiveSignEntity(2, 0, position > 6));
        return list;
    }

    /**
     * Reloads the sign-in record, caches it under the key show reads and rebuilds the calendar in
     * place; a failure is ignored and leaves the calendar as it was.
     */
    private void requestSignInfo(final Activity activity) {
        ApiHelper.getInstance(activity).getSignInfo(new ResponseCallback() {

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onSuccess(Object o) {
                handleSignInfo((SignInfoEntity) o);
            }

            public void handleSignInfo(SignInfoEntity signInfoEntity) {
                if (signInfoEntity != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    // Stamps the record with today's date from ShareUtils before it is cached.
                    signInfoEntity.setTime(ShareUtils.getTodayDate());
                    AppPrefs.getInstance(activity).putObject("TODAY_SIGN_INFO", signInfoEntity);
                    // clear plus addAll keeps the adapter's list object, so notifyDataSetChanged
                    // redraws the new cells.
                    signEntities.clear();
                    signEntities.addAll(buildSignList(signInfoEntity));
                    signAdapter.notifyDataSetChanged();
                }
            }

        });
    }

    /**
     * Posts the check-in, then refreshes the calendar and locks the check-in button; a failure
     * changes nothing on screen.
     */
    private void requestSign(final Activity activity) {
        ApiHelper.getInstance(activity).getLiveSignResult("", new ResponseCallback() {
            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onSuccess(Object o) {
                handleSignResult((LiveSignResultEntity) o);
            }

            public void handleSignResult(LiveSignResultEntity liveSignResultEntity) {
                if (liveSignResultEntity == null) return;
                // This reload is asynchronous, so the calendar cells change after the counter and
                // button below have updated.
                requestSignInfo(activity);
                signCount.setText("" + liveSignResultEntity.getMonth());
                todaySign.setText(R.string.today_already_sign_in);
                todaySign.setBackgroundResource(R.drawable.shape_task_gray_bg);
                todaySign.setClickable(false);
                GetTaskAwardEntity taskAwardEntity = new GetTaskAwardEntity();
                // Type 1 rewards experience points; any other type is shown as an item through a
                // type-3 toast with its name and image.
                if (liveSignResultEntity.getType() == 1) {
                    taskAwardEntity.setType(1);
                    taskAwardEntity.setAward(liveSignResultEntity.getExp_num());
                } else {
                    taskAwardEntity.setType(3);
                    taskAwardEntity.setGiftName(liveSignResultEntity.getTool_name());
                    taskAwardEntity.setGiftUrl(liveSignResultEntity.getTool_img());
                }
                showAwardToast(activity, taskAwardEntity);
            }
        });
    }

    /**
     * Builds a centered long toast whose layout depends on the award type: 1 shows gained
     * experience and 2 gained diamonds, both with the local diamond icon, and 3 a gift name with
     * an image loaded from its URL. Any other type leaves both icons hidden and the texts as
     * inflated. An exception while building or showing it is swallowed, so the caller gets no
     * toast and no crash.
     */
    public void showAwardToast(@NonNull Context context, GetTaskAwardEntity taskAwardEntity) {
        try {
            // The Toast itself uses the application context while its layout is inflated from the
            // given context.
            Toast toast = new Toast(context.getApplicationContext());
            toast.setGravity(Gravity.CENTER, 0, 0);
            View view;
            view = LayoutInflater.from(context).inflate(R.layout.toast_sign_success_layout, null);
            ImageView imageIcon = (ImageView) view.findViewById(R.id.iv_get_award);
            ImageView imageUrlIcon = (ImageView) view.findViewById(R.id.iv_get_award_url);
            TextView textTitle = (TextView) view.findViewById(R.id.tv_title);
            TextView textDesc = (TextView) view.findViewById(R.id.tv_desc);
            // Both icons start hidden so only the one for the matching case becomes visible.
            imageUrlIcon.setVisibility(View.GONE);
            imageIcon.setVisibility(View.GONE);
            switch (taskAwardEntity.getType()) {
                case 1:
                    textTitle.setText(R.string.sign_success);
                    ShareUtils.setSpannableText(context, textDesc, "+" + taskAwardEntity.getAward(), context.getResources().getString(R.string.experience_count), R.color.day, R.color.white, 0, 0);
                    imageIcon.setVisibility(View.VISIBLE);
                    imageIcon.setImageResource(R.drawable.ic_get_diamonds);
                    break;
                case 2:
                    textTitle.setText(R.string.get_success);
                    ShareUtils.setSpannableText(context, textDesc, "+" + taskAwardEntity.getAward(), context.getResources().getString(R.string.diamonds), R.color.day, R.color.white, 0, 0);
                    imageIcon.setVisibility(View.VISIBLE);
                    imageIcon.setImageResource(R.drawable.ic_get_diamonds);
                    break;
                case 3:
                    imageUrlIcon.setVisibility(View.VISIBLE);
                    textTitle.setText(R.string.sign_success);
                    ShareUtils.setSpannableText(context, textDesc, context.getResources().getString(R.string.get), taskAwardEntity.getGiftName(), R.color.white, R.color.day, 0, 0);
                    AvatarLoader.load(context, taskAwardEntity.getGiftUrl(), imageUrlIcon);
                    break;
            }
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        } catch (Exception e) {
        }
    }

    /**
     * Loads every task for this anchor and repaints the five rows; it runs from show and again
     * after each successful daily sign or award claim, so each row first resets to the red
     * clickable style before its status applies. Status 1 means in progress, 2 means the award can
     * be claimed, and any other value marks the task finished, gray and unclickable.
     */
    public void requestTaskInfo() {
        // Reset before the request so a reload that finds no status-2 task clears the flag.
        hasAward = false;
        OkGo.<TaskInfoEntity>get(ApiUrls.TASK_INFO).tag(activity).params("anchor_uid", anchorUid).execute(new BeanCallback<TaskInfoEntity>() {
            @Override
            public void onSuccess(Response<TaskInfoEntity> response) {
                TaskInfoEntity taskInfo = response.body();
                if (taskInfo == null) return;
                // Shown once the body arrives, even if the task list below is null; in that case
                // the rows keep their layout defaults and IS_SHOW_TASK_RED is not written.
                dialog.show();
                List<TaskEtity> retinfo = taskInfo.getRetinfo();
                if (retinfo == null) return;
                for (int i = 0; i < retinfo.size(); i++) {
                    TaskEtity etity = retinfo.get(i);
                    // Checked for every task whatever its type, including types that have no row.
                    if (etity.getStatus() == 2) {
                        hasAward = true;
                    }
                    // Types 1 to 5 map to the sign, watch, comment, give-gift and award rows; any
                    // other type only affects hasAward.
                    switch (etity.getType()) {
                        case 1:
                            signButton.setClickable(true);
                            signButton.setBackgroundResource(R.drawable.shape_task_red_bg);
                            signButton.setTextColor(activity.getResources().getColor(R.color.white));
                            totalSign.setText("/" + etity.getTotal());
                            currentSign.setText("" + etity.getCurrent());
                            if (etity.getStatus() == 1) {
                                // While in progress, the sign row also depends on is_signed: 0
                                // offers sign_in, any other value shows already signed in gray.
                                if (etity.getIs_signed() == 0) {
                                    signButton.setText(R.string.sign_in);
                                } else {
                                    signButton.setText(R.string.already_sign_in);
                                    signButton.setClickable(false);
                                    signButton.setBackgroundResource(R.drawable.shape_task_gray_bg);
                                }
                            } else if (etity.getStatus() == 2) {
                                signButton.setText(R.string.get_award);
                            } else {
                                signButton.setText(R.string.already_finish);
                                signButton.setClickable(false);
                                signButton.setBackgroundResource(R.drawable.shape_task_gray_bg);
                            }
                            // An empty description falls back to the task-finished text, the same
                            // fallback every row uses.
                            if (TextUtils.isEmpty(etity.getDesc())) {
                                signDesc.setText(R.string.today_task_finish);
                            } else {
                                signDesc.setText(etity.getDesc());
                            }
                            signName.setText(etity.getName());
                            break;
                        case 2:
                            watchName.setText(etity.getName());
                            watchButton.setClickable(true);
                            watchButton.setBackgroundResource(R.drawable.shape_task_red_bg);
                            watchButton.setTextColor(activity.getResources().getColor(R.color.white));
                            totalWatch.setText("/" + etity.getTotal());
                            currentWatch.setText("" + etity.getCurrent());
                            if (TextUtils.isEmpty(etity.getDesc())) {
                                watchDesc.setText(R.string.today_task_finish);
                            } else {
                                watchDesc.setText(etity.getDesc());
                            }
                            // The in-progress state uses an outlined button in the day color; its
                            // label is what bindButtonClicks matches to pick the action.
                            if (etity.getStatus() == 1) {
                                watchButton.setText(R.string.look);
                                watchButton.setBackgroundResource(R.drawable.shape_task_red_stroke);
                                watchButton.setTextColor(activity.getResources().getColor(R.color.day));
                            } else if (etity.getStatus() == 2) {
                                watchButton.setText(R.string.get_award);
                            } else {
                                watchButton.setText(R.string.already_finish);
                                watchButton.setClickable(false);
                                watchButton.setBackgroundResource(R.drawable.shape_task_gray_bg);
                            }
                            break;
                        case 3:
                            commentName.setText(etity.getName());
                            commentButton.setClickable(true);
                            commentButton.setBackgroundResource(R.drawable.shape_task_red_bg);
                            commentButton.setTextColor(activity.getResources().getColor(R.color.white));
                            totalComment.setText("/" + etity.getTotal());
                            currentComment.setText("" + etity.getCurrent());
                            if (TextUtils.isEmpty(etity.getDesc())) {
                                commentDesc.setText(R.string.today_task_finish);
                            } else {
                                commentDesc.setText(etity.getDesc());
                            }
                            if (etity.getStatus() == 1) {
                                commentButton.setText(R.string.comment1);
                                commentButton.setBackgroundResource(R.drawable.shape_task_red_stroke);
                                commentButton.setTextColor(activity.getResources().getColor(R.color.day));
                            } else if (etity.getStatus() == 2) {
                                commentButton.setText(R.string.get_award);
                            } else {
                                commentButton.setText(R.string.already_finish);
                                commentButton.setClickable(false);
                                commentButton.setBackgroundResource(R.drawable.shape_task_gray_bg);
                            }
                            break;
                        case 4:
                            giveGiftName.setText(etity.getName());
                            giveGiftButton.setClickable(true);
                            giveGiftButton.setBackgroundResource(R.drawable.shape_task_red_bg);
                            giveGiftButton.setTextColor(activity.getResources().getColor(R.color.white));
                            totalGiveGift.setText("/" + etity.getTotal());
                            currentGiveGift.setText("" + etity.getCurrent());
                            // The progress counter appears only when the target is above one:
                            // total 3 shows e.g. 1/3, while total 1 hides both parts.
                            if (etity.getTotal() > 1) {
                                currentGiveGift.setVisibility(View.VISIBLE);
                                totalGiveGift.setVisibility(View.VISIBLE);
                            } else {
                                currentGiveGift.setVisibility(View.GONE);
                                totalGiveGift.setVisibility(View.GONE);
                            }
                            if (TextUtils.isEmpty(etity.getDesc())) {
                                giveGiftDesc.setText(R.string.today_task_finish);
                            } else {
                                giveGiftDesc.setText(etity.getDesc());
                            }
                            if (etity.getStatus() == 1) {
                                giveGiftButton.setText(R.string.go_give_gift);
                                giveGiftButton.setBackgroundResource(R.drawable.shape_task_red_stroke);
                                giveGiftButton.setTextColor(activity.getResources().getColor(R.color.day));
                            } else if (etity.getStatus() == 2) {
                                giveGiftButton.setText(R.string.get_award);
                            } else {
                                giveGiftButton.setText(R.string.already_finish);
                                giveGiftButton.setClickable(false);
                                giveGiftButton.setBackgroundResource(R.drawable.shape_task_gray_bg);
                            }
                            break;
                        case 5:
                            awardName.setText(etity.getName());
                            awardButton.setClickable(true);
                            awardButton.setBackgroundResource(R.drawable.shape_task_red_bg);
                            awardButton.setTextColor(activity.getResources().getColor(R.color.white));
                            totalAward.setText("/" + etity.getTotal());
                            currentAward.setText("" + etity.getCurrent());
                            if (etity.getTotal() > 1) {
                                currentAward.setVisibility(View.VISIBLE);
                                totalAward.setVisibility(View.VISIBLE);
                            } else {
                                currentAward.setVisibility(View.GONE);
                                totalAward.setVisibility(View.GONE);
                            }
                            if (TextUtils.isEmpty(etity.getDesc())) {
                                awardDesc.setText(R.string.today_task_finish);
                            } else {
                                awardDesc.setText(etity.getDesc());
                            }
                            if (etity.getStatus() == 1) {
                                // In progress this row shows the same go_give_gift label as the
                                // give-gift row, and its click handler likewise opens the gift
                                // pager.
                                awardButton.setText(R.string.go_give_gift);
                                awardButton.setBackgroundResource(R.drawable.shape_task_red_stroke);
                                awardButton.setTextColor(activity.getResources().getColor(R.color.day));
                            } else if (etity.getStatus() == 2) {
                                awardButton.setText(R.string.get_award);
                            } else {
                                awardButton.setText(R.string.already_finish);
                                awardButton.setClickable(false);
                                awardButton.setBackgroundResource(R.drawable.shape_task_gray_bg);
                            }
                            break;
                    }
                }
                // The panel call here passes false for its second argument, whereas
                // loadTaskProgress passes hasAward.
                AppPrefs.getInstance(activity).putBoolean("IS_SHOW_TASK_RED", hasAward);
                activity.showAnchoredPanel(controlView, false, false);
            }

            @Override
            public void onError(Response<TaskInfoEntity> response) {
                super.onError(response);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1000);
            }
        });
    }

    /**
     * Each handler reads its button's current label and compares it with string resources, so
     * changing a label in requestTaskInfo changes what a click does. Buttons made unclickable
     * there get no click from touch.
     */
    private void bindButtonClicks() {
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String signText = signButton.getText().toString();
                if (activity.getResources().getString(R.string.sign_in).equals(signText)) {
                    // The number passed to requestAward equals the row's task type, 1 for the sign
                    // row.
                    requestDailySign();
                } else if (activity.getResources().getString(R.string.get_award).equals(signText)) {
                    requestAward(1);
                }
            }
        });
        watchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String signText = watchButton.getText().toString();
                if (activity.getResources().getString(R.string.look).equals(signText)) {
                    // Watching happens in the player itself, so this only closes the dialog.
                    dialog.dismiss();
                } else if (activity.getResources().getString(R.string.get_award).equals(signText)) {
                    requestAward(2);
                }
            }
        });
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String signText = commentButton.getText().toString();
                if (activity.getResources().getString(R.string.get_award).equals(signText)) {
                    requestAward(3);
                } else if (activity.getResources().getString(R.string.comment1).equals(signText)) {
                    dialog.dismiss();
                    // Delayed by 100 ms so the dialog has closed before the activity acts on the
                    // comment input.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity.hideCommentInput();
                        }
                    }, 100);
                }
            }
        });
        giveGiftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String signText = giveGiftButton.getText().toString();
                if (activity.getResources().getString(R.string.get_award).equals(signText)) {
                    requestAward(4);
                } else {
                    dialog.dismiss();
                    if (!noGiftPager) {
                        giftPager.setVisibility(View.VISIBLE);
                        giftPager.refreshGiftList();
                    }
                }
            }
        });
        awardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String signText = awardButton.getText().toString();
                if (activity.getResources().getString(R.string.get_award).equals(signText)) {
                    requestAward(5);
                } else {
                    dialog.dismiss();
                    if (!noGiftPager) {
                        giftPager.setVisibility(View.VISIBLE);
                        giftPager.refreshGiftList();
                    }
                }
            }
        });
    }

    /**
     * Performs the task-row sign-in for this anchor; only a retval of "ok" reloads the task list,
     * so other replies leave the sign row as it is.
     */
    private void requestDailySign() {
        OkGo.<BaseEntity>get(ApiUrls.TASK_SIGN).tag(activity).params("anchor_uid", anchorUid).execute(new BeanCallback<BaseEntity>() {
            @Override
            public void onSuccess(Response<BaseEntity> response) {
                BaseEntity baseEntity = response.body();
                if (baseEntity != null) {
                    if (baseEntity.getRetval().equals("ok")) {
                        requestTaskInfo();
                    }
                }
            }

            @Override
            public void onError(Response<BaseEntity> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Claims the award of the given task type; on success it shows the diamonds gained and reloads
     * the tasks so the row leaves the get_award state. A body without success 1 and a network
     * error both show the get_fail toast.
     */
    private void requestAward(int type) {
        OkGo.<GetTaskInfoEntity>get(ApiUrls.TASK_AWARD).tag(activity).params("anchor_uid", anchorUid).params("type", "" + type).execute(new BeanCallback<GetTaskInfoEntity>() {
            @Override
            public void onSuccess(Response<GetTaskInfoEntity> response) {
                GetTaskInfoEntity taskInfoEntity = response.body();
                if (taskInfoEntity != null && taskInfoEntity.getRetinfo() != null && taskInfoEntity.getRetinfo().getSuccess() == 1) {
                    GetTaskAwardEntity taskAwardEntity = new GetTaskAwardEntity();
                    // The toast shows the diamond count from the reply whichever task type was
                    // claimed, using toast type 2.
                    taskAwardEntity.setAward(taskInfoEntity.getRetinfo().getDiamonds());
                    taskAwardEntity.setType(2);
                    showAwardToast(activity, taskAwardEntity);
                    requestTaskInfo();
                } else {
                    ToastUtils.show(activity, R.string.get_fail);
                }
            }

            @Override
            public void onError(Response<GetTaskInfoEntity> response) {
                super.onError(response);
                ToastUtils.show(activity, R.string.get_fail);
            }
        });
    }

    /**
     * Timer state shared by loadTaskProgress, its runnable and stopTimer: the watch task's
     * thresholds, the locally counted value, the index of the first threshold not yet reached, the
     * constructor's handler and the runnable currently scheduled.
     */
    List<TaskListEntity> taskList;
    private int currentVal;
    private int currentIndex = 0;
    Handler handler;
    Runnable refreshRunnable;

    /**
     * Reads task progress for the current video and starts a per-second timer toward the next
     * threshold of the first type-2 task, then persists the reward flag and passes it to the
     * control panel. reportTaskTime calls it again after each successful report, so the timer
     * restarts from the server's current value each time.
     */
    public void loadTaskProgress() {
        hasAward = false;
        // Tagged with this object rather than the activity, and keyed by the current video's name
        // instead of anchorUid.
        OkGo.<TaskInfoEntity>get(ApiUrls.TASK_INFO).tag(this).params("anchor_uid", activity.currentVideo.getName()).execute(new BeanCallback<TaskInfoEntity>() {
            @Override
            public void onSuccess(Response<TaskInfoEntity> response) {
                TaskInfoEntity taskInfoEntity = response.body();
                if (taskInfoEntity == null) return;
                if (taskInfoEntity.getRetinfo() == null) {
                    return;
                }
                for (int i = 0; i < taskInfoEntity.getRetinfo().size(); i++) {
                    if (taskInfoEntity.getRetinfo().get(i).getStatus() == 2) {
                        hasAward = true;
                    }
                }
                // Only the first type-2 task is used; the outer loop breaks right after it.
                for (int i = 0; i < taskInfoEntity.getRetinfo().size(); i++) {
                    if (taskInfoEntity.getRetinfo().get(i).getType() == 2) {
                        taskList = new ArrayList<>();
                        taskList.addAll(taskInfoEntity.getRetinfo().get(i).getTask_list());
                        currentVal = taskInfoEntity.getRetinfo().get(i).getCurrent_val();
                        for (int j = 0; j < taskList.size(); j++) {
                            final int value = taskList.get(j).getValue();
                            currentIndex = j;
                            // Picks the first threshold still above the current value. Example:
                            // thresholds 300 and 600 with current 250 give index 0 and target 300;
                            // current 400 gives index 1 and target 600; at 600 or more no timer is
                            // started here.
                            if (currentVal < value) {
                                // Cancels the runnable of an earlier load so two timers never
                                // count at once.
                                stopTimer();
                                // Counts watch time once per second and reports each threshold when it is reached
                                refreshRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        currentVal++;
                                        LogUtils.d("TaskDialog", "" + currentVal);
                                        // Skips thresholds already passed and stops at the first
                                        // one not passed, reporting it on an exact match. In the
                                        // example, the 50th tick makes currentVal 300 and reports
                                        // 300.
                                        for (int k = currentIndex; k < taskList.size(); k++) {
                                            if (currentVal > taskList.get(k).getValue()) {
                                                continue;
                                            } else if (currentVal == taskList.get(k).getValue()) {
                                                reportTaskTime(taskList.get(k).getValue());
                                                // Runs inside run before any repost, so it clears
                                                // only runnables already queued; the check below
                                                // still reposts at 300, and the next tick reaches
                                                // 301, finds 600 not reached and ends the chain.
                                                handler.removeCallbacks(refreshRunnable);
                                                break;
                                            }
                                            break;
                                        }
                                        // value is the target captured when this runnable was
                                        // built, so the chain stops once the count passes it.
                                        if (currentVal <= value) {
                                            handler.postDelayed(this, 1000);
                                        }
                                    }
                                };
                                handler.postDelayed(refreshRunnable, 1000);
                                break;
                            }
                        }
                        break;
                    }
                }
                AppPrefs.getInstance(activity).putBoolean("IS_SHOW_TASK_RED", hasAward);
                activity.showAnchoredPanel(controlView, hasAward, false);
            }

            @Override
            public void onError(Response<TaskInfoEntity> response) {
                super.onError(response);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1000);
            }
        });
    }

    /**
     * Sends the reached threshold and the current video's vid; a successful reply reloads
     * progress, which resets currentVal from the server and schedules the timer for the next
     * threshold. After a failed report no new timer is started here.
     */
    private void reportTaskTime(int time) {
        OkGo.<BaseEntity>get(ApiUrls.TASK_WATCH_TIME).tag(this).params("time", time).params("vid", activity.currentVideo.getVid()).execute(new BeanCallback<BaseEntity>() {
            @Override
            public void onSuccess(Response<BaseEntity> response) {
                loadTaskProgress();
            }

            @Override
            public void onError(Response<BaseEntity> response) {
                super.onError(response);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1000);
            }
        });
    }

    /**
     * Returns false before show has created the dialog.
     */
    public boolean isDialogShowing() {
        if (dialog == null) {
            return false;
        } else {
            return dialog.isShowing();
        }
    }

    /**
     * Does nothing until loadTaskProgress has created a runnable; it only removes queued posts, so
     * a load still in flight can start a new timer afterwards.
     */
    public void stopTimer() {
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
    }
}
