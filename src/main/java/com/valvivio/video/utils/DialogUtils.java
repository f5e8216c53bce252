/*
 * Builds the app's dialogs: a progress spinner, confirmations, live red packets, reporting, the
 * live-room manager panel, guard and VIP notices, one-to-one call prompts, and permission and
 * notification prompts. Most methods inflate a layout and wrap it with createDialog,
 * createStyledDialog, createPressToShowDialog or an AlertDialog.Builder. Their click listeners
 * dismiss the dialog first and then run a callback, start an activity, or make a request through
 * ApiHelper whose result is often written to AppPrefs. Several methods return the dialog without
 * showing it, so the caller must call show(). The static fields hold state that every call shares,
 * so two open dialogs of the same kind read and overwrite each other's values.
 */
package com.valvivio.video.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miteto.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.activity.BindPhoneActivity;
import com.valvivio.video.activity.CashInActivityEx;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.activity.WebViewActivity;
import com.valvivio.video.adapter.OneToOneAdapter;
import com.valvivio.video.adapter.RedPackUserAdapter;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.adapter.manager.ManagerAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.RedPackEntity;
import com.valvivio.video.bean.UpdateInfoEntity;
import com.valvivio.video.bean.chat.IMReceiveEntity;
import com.valvivio.video.bean.live_new.SignInfoEntity;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.socket.ChatRedPackUserEntity;
import com.valvivio.video.bean.socket.GuardianUpgradeEntity;
import com.valvivio.video.bean.socket.RedPackInfoEntity;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.bean.user.UserEntityArray;
import com.valvivio.video.bean.video.SingleSeatInfoEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.callback.CallConfirmListener;
import com.valvivio.video.callback.ConfirmCallback;
import com.valvivio.video.callback.ItemClickCallback;
import com.valvivio.video.callback.NumberCallback;
import com.valvivio.video.callback.PlayerEventListener;
import com.valvivio.video.callback.ShareInfo;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.live.LiveEndView;
import com.valvivio.video.live.SeatDecorHelper;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.LiveNetHelper;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.push.JPushHelper;
import com.valvivio.video.utils.permission.PermissionHelper;
import com.valvivio.video.view.CommonDialog;
import com.valvivio.video.view.CustomStyleDialog;
import com.valvivio.video.view.EmptyView;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.MyUserPhoto;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class DialogUtils {

    /**
     * Each showOpenGuardDialog call appends one placeholder object. The head entry is removed when
     * a guard dialog is closed by its button or by its countdown, so the size counts guard dialogs
     * that have not yet been closed that way. The list is static, so it outlives any single
     * activity.
     */
    private static List<Object> pendingDialogs = new ArrayList<Object>();
    /**
     * One flag serves every guard dialog. showOpenGuardDialog sets it to false on open and the
     * confirm button sets it to true. Each running countdown reads it to stop relabelling and to
     * avoid a second removal from pendingDialogs. Opening a new guard dialog resets it for any
     * older countdown still ticking.
     */
    private static volatile boolean guardDismissed = false;
    /**
     * Result flag for requestAddManager. onStart clears it, onLotusError sets it, and onFinish
     * reads it to decide whether to report success. It is static, so overlapping requests share
     * one value.
     */
    private static volatile boolean guardRequestFailed = false;

    /**
     * Returns the dialog without showing it, so the caller calls show() and later dismiss(). When
     * cancelable is false, pressing Back dismisses the spinner and also finishes the activity,
     * through the key listener that createDialog installs.
     */
    public static Dialog showProgressDialog(final Activity context, CharSequence message, boolean cancelOnTouchOutside, boolean cancelable) {
        final View view = LayoutInflater.from(context).inflate(R.layout.progress_hud, null);
        // Style -1 selects the Dialog_FullScreen theme in createDialog. createDialog has already
        // applied cancelOnTouchOutside, and the branch below sets the same value again.
        final Dialog dialog = createDialog(context, view, cancelOnTouchOutside, cancelable, -1);
        if (cancelOnTouchOutside) {
            dialog.setCanceledOnTouchOutside(true);
        } else {
            dialog.setCanceledOnTouchOutside(false);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.spinnerImageView);
        // The spinner's background in progress_hud must be an AnimationDrawable, otherwise this
        // cast throws ClassCastException. start() runs the frame animation while the dialog is
        // visible.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
        TextView txt = (TextView) view.findViewById(R.id.message);
        // TextUtils.isEmpty treats null and "" the same, so either one hides the message row
        // entirely instead of leaving a blank line under the spinner.
        if (TextUtils.isEmpty(message)) {
            txt.setVisibility(View.GONE);
        } else {
            txt.setText(message);
            txt.setVisibility(View.VISIBLE);
        }
        return dialog;
    }

    /**
     * Wraps an already inflated view in a dialog with the given cancel rules and does not show it.
     * Nearly every layout-based dialog in this class goes through here with style -1 or a theme
     * resource.
     */
    public static Dialog createDialog(final Activity context, final View view, boolean cancelOnTouchOutside, boolean cancelable, int style) {
        final Dialog dialog;
        // Any style above zero uses CustomStyleDialog with that theme. Callers pass -1 to get the
        // default full-screen theme instead.
        if (style > 0) {
            dialog = new CustomStyleDialog(context, style);
        } else {
            dialog = new Dialog(context, R.style.Dialog_FullScreen);
        }

        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        // A non-cancelable dialog gets a key listener. When Back is released it dismisses the
        // dialog and finishes the host activity. For example, Back on a non-cancelable permission
        // tip closes the whole screen rather than doing nothing. Returning false lets the key
        // event continue to default handling.
        if (!cancelable) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                            context.finish();
                        }
                    }
                    return false;
                }
            });
        }
        return dialog;
    }

    /**
     * Builds a dialog that is shown only while keepView is being pressed and hidden when the
     * finger lifts. It is returned unshown, and keepView's touch listener does all showing and
     * hiding.
     */
    public static Dialog createPressToShowDialog(final Activity context, final View keepView, final View view, int style) {
        final Dialog dialog;
        if (style > 0) {
            dialog = new CustomStyleDialog(context, style);
        } else {
            dialog = new Dialog(context, R.style.Dialog_FullScreen);
        }

        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // Stores the creation time in the static lastTouchTime, so a press within 500 ms of
        // building the dialog is ignored. The same field is shared by every press-to-show dialog.
        lastTouchTime = System.currentTimeMillis();
        keepView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    long currentTime = System.currentTimeMillis();
                    // Debounce: the dialog opens only when more than 500 ms have passed since the
                    // last show or creation. For example, with the last show at 1000 ms, a press
                    // at 1300 ms does nothing and a press at 1600 ms shows the dialog and stores
                    // 1600.
                    if (currentTime - lastTouchTime > 500) {
                        lastTouchTime = System.currentTimeMillis();
                        dialog.show();
                    }

                }

                // Lifting the finger, a cancelled gesture or a touch outside hides the dialog. A
                // press therefore acts like "hold to peek".
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dialog.dismiss();
                }
                // Returning true consumes every touch on keepView, so its own click or long-press
                // handlers no longer fire once this listener is attached.
                return true;
            }
        });

        return dialog;
    }


    /**
     * Same cancel and Back behaviour as createDialog, but it always uses CommonDialog with the
     * caller's style and has no default theme.
     */
    public static Dialog createStyledDialog(final Activity context, final View view, boolean cancelOnTouchOutside, boolean cancelable, int style) {
        final Dialog dialog = new CommonDialog(context, style);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        if (!cancelable) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                            context.finish();
                        }
                    }
                    return false;
                }
            });
        }
        return dialog;
    }

    /**
     * A single "confirm" AlertDialog. When not cancelable, Back dismisses it and finishes the
     * activity, as in createDialog. The listener receives the positive button click only.
     */
    public static Dialog createConfirmDialog(final Activity context, String message, boolean cancelOnTouchOutside, boolean cancelable,
                                             DialogInterface.OnClickListener listener) {
        Dialog dialog = new AlertDialog.Builder(context)
                .setPositiveButton(R.string.confirm, listener)
                .setCancelable(cancelable)
                .setMessage(message)
                .create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        if (!cancelable) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                            context.finish();
                        }
                    }
                    return false;
                }
            });
        }
        return dialog;
    }

    /**
     * Asks whether to write to the user; confirming opens the private chat with them.
     */
    public static Dialog createMessageDialog(final Activity context, final String number) {
        // This three-argument createConfirmDialog overload delegates to createTwoButtonDialog. The
        // dialog therefore also has a cancel button with no listener, which only closes it. It is
        // shown here and also returned.
        Dialog dialog = createConfirmDialog(context, R.string.private_message_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                com.valvivio.video.chat_new.ChatUtil.openChatRoomByNumber(context, number);
            }
        });
        dialog.show();
        return dialog;
    }

    public static Dialog createConfirmDialog(final Activity context, @StringRes int messageResId,
                                             DialogInterface.OnClickListener listener) {
        // Resolves the string resource first. Cancelable and outside-touch-cancel are both true,
        // so Back or a tap outside simply closes it.
        return createTwoButtonDialog(context, context.getString(messageResId), true, true, listener, null);
    }

    public static Dialog createConfirmDialog(final Activity context, String message,
                                             DialogInterface.OnClickListener listener) {
        return createTwoButtonDialog(context, message, true, true, listener, null);
    }

    /**
     * Negative then positive buttons. AlertDialog buttons dismiss the dialog after calling their
     * listener, and a null listener only dismisses. Unlike createDialog there is no key listener,
     * so with cancelable false Back is simply ignored and the activity stays open.
     */
    public static Dialog createTwoButtonDialog(final Activity context, String message, boolean cancelOnTouchOutside,
                                               boolean cancelable, DialogInterface.OnClickListener positiveListener,
                                               DialogInterface.OnClickListener negativeListener) {
        Dialog dialog = new AlertDialog.Builder(context)
                .setNegativeButton(R.string.cancel, negativeListener)
                .setPositiveButton(R.string.confirm, positiveListener)
                .setCancelable(cancelable)
                .setMessage(message)
                .create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        return dialog;
    }

    /**
     * 直播红包弹框
     */
    public static Dialog showRedPackDialog(final Activity context, final RedPackInfoEntity redPackInfoEntity, final String id, final RedPackCallback redPackCallback) {
        // Live red-packet dialog, returned unshown. The entity is mutated in place as the user
        // interacts, and the same rootView is rebound between three states by bindRedPackView (0
        // unopened, 1 opened with nothing to show, 2 claim history). The id argument is sent with
        // the packet id to getRedPack.
        final View rootView = LayoutInflater.from(context).inflate(R.layout.live_red_pack_horizontal, null);
        // Outside taps do not close it, but Back does. Because cancelable is true, no
        // finish-on-Back listener is attached.
        final Dialog dialog = DialogUtils.createDialog(context, rootView, false, true, -1);

        final ImageView closeRedPack = (ImageView) rootView.findViewById(R.id.close_iv);
        final ImageView pickRedPack = (ImageView) rootView.findViewById(R.id.pick_red_pack_iv);
        closeRedPack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView redPackInfoMore = (TextView) rootView.findViewById(R.id.red_pack_more_info_tv);
        // The "more info" text and the history logo both switch to the claim-history state. The
        // rank title switches back to the opened state 1.
        redPackInfoMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindRedPackView(context, redPackInfoEntity, 2, rootView);
            }
        });
        View redPackNewInfo = rootView.findViewById(R.id.red_pack_logo_1_iv);
        redPackNewInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bindRedPackView(context, redPackInfoEntity, 2, rootView);
            }
        });
        View backRedPack = rootView.findViewById(R.id.red_pack_rank_title);
        backRedPack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindRedPackView(context, redPackInfoEntity, 1, rootView);
            }
        });

        // Only a packet still flagged new starts in state 0 with the grab button. Any other packet
        // opens straight into state 1.
        int redPackStatus = 0;
        if (!redPackInfoEntity.isNewRedPack()) {
            redPackStatus = 1;
        }
        if (redPackStatus == 0) {
            //红包没有领取状态
            pickRedPack.setVisibility(View.VISIBLE);
            pickRedPack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disables the root view during the request and calls onRequestStart so the
                    // host can show progress. Success re-enables the view, while both failure
                    // paths dismiss the dialog instead.
                    rootView.setEnabled(false);
                    rootView.setClickable(false);
                    redPackCallback.onRequestStart();
                    ApiHelper.getInstance(context).getRedPack(redPackInfoEntity.getId(), id, new ResponseCallback<RedPackEntity>() {
                        @Override
                        public void onSuccess(RedPackEntity data) {
                            rootView.setEnabled(true);
                            rootView.setClickable(true);
                            rootView.setOnClickListener(null);
                            // Records the claimed value on the entity and clears the new flag.
                            // Reopening a dialog for the same entity then starts in state 1 rather
                            // than offering another grab.
                            redPackInfoEntity.setCurrentUserAmount(data.getValue());
                            redPackInfoEntity.setNewRedPack(false);
                            pickRedPack.setVisibility(View.GONE);
                            //判断是否领取到红包
                            if (data.getValue() > 0) {
                                ChatRedPackUserEntity chatRedPackUserEntity = new ChatRedPackUserEntity();
                                chatRedPackUserEntity.setUnm(YZBApplication.getCurrentUser().getName());
                                chatRedPackUserEntity.setUlg(YZBApplication.getCurrentUser().getLogourl());
                                chatRedPackUserEntity.setUnk(YZBApplication.getCurrentUser().getNickname());
                                chatRedPackUserEntity.setJe(data.getValue());
                                chatRedPackUserEntity.setZj(data.getBest() == 1 ? 1 : 0);
                                redPackInfoEntity.getUsers().add(chatRedPackUserEntity);
                                bindRedPackView(context, redPackInfoEntity, 2, rootView);
                                redPackInfoEntity.setGetRedPack(true);
                                AppPrefs prefs = AppPrefs.getInstance(context);
                                // Adds the claimed amount to the locally cached e-coin balance so
                                // other screens see it without a refresh. For example, a cached
                                // 100 with a claimed 5 becomes 105.
                                long eCoinCount = prefs.getLong("key_param_asset_e_coin_account", 0L);
                                prefs.putLong("key_param_asset_e_coin_account", eCoinCount + data.getValue());
                            } else {
                                // A zero value leaves getRedPack false, so state 1 shows the "open
                                // failed" text.
                                bindRedPackView(context, redPackInfoEntity, 1, rootView);
                                redPackInfoEntity.setGetRedPack(false);
                            }
                            redPackCallback.onRequestSuccess();
                        }

                        @Override
                        public void onError(String errorMsg) {
                            // Both error paths report onRequestError and close the dialog. Only
                            // onError also runs the base callback's default handling first.
                            super.onError(errorMsg);
                            redPackCallback.onRequestError();
                            dialog.dismiss();
                        }

                        @Override
                        public void onFailure(String msg) {
                            redPackCallback.onRequestError();
                            dialog.dismiss();
                        }
                    });
                }
            });
        }
        // Initial binding uses the status computed above. The click handlers rebind later.
        bindRedPackView(context, redPackInfoEntity, redPackStatus, rootView);
        return dialog;
    }


    /**
     * 绑定红包信息
     */
    private static void bindRedPackView(Activity context, RedPackInfoEntity redPackInfoEntity, int redPackStatus, View rootView) {
        //内部控件
        View redPackRlInfo = rootView.findViewById(R.id.red_pack_bg);
        View redPackReceiveRl = rootView.findViewById(R.id.red_pack_receive_rl);
        MyUserPhoto redPackLogo = (MyUserPhoto) rootView.findViewById(R.id.red_pack_logo_iv);
        TextView redPackTitle = (TextView) rootView.findViewById(R.id.red_pack_title_tv);
        TextView redPackInfo = (TextView) rootView.findViewById(R.id.red_pack_info_tv);
        TextView redPackInfoMore = (TextView) rootView.findViewById(R.id.red_pack_more_info_tv);

        View redPackHistoryRl = rootView.findViewById(R.id.red_pack_history_rl);
        MyUserPhoto redPackLogo1 = (MyUserPhoto) rootView.findViewById(R.id.red_pack_logo_1_iv);
        TextView redPackTitle1 = (TextView) rootView.findViewById(R.id.red_pack_title_1_tv);
        TextView redPackAmount = (TextView) rootView.findViewById(R.id.red_pack_amount_tv);
        ListView redPackUser = (ListView) rootView.findViewById(R.id.red_pack_user_lv);

        // Status 0 shows the grab panel with logo and name. Status 1 keeps that panel, shows a
        // result line and the "more" link, and swaps the background. Status 2 hides the panel and
        // shows the history list. Any other value changes nothing. Across all three states the
        // title is only replaced when the name is non-empty, so an empty name keeps the layout's
        // default text.
        if (redPackStatus == 0) {
            //有红包可领取
            AvatarLoader.load(context, redPackInfoEntity.getLogo(), redPackLogo);
            if (!TextUtils.isEmpty(redPackInfoEntity.getName())) {
                redPackTitle.setText(redPackInfoEntity.getName());
            }

            redPackReceiveRl.setVisibility(View.VISIBLE);
            redPackHistoryRl.setVisibility(View.GONE);

        } else if (redPackStatus == 1) {
            //红包已领取或未领到
            AvatarLoader.load(context, redPackInfoEntity.getLogo(), redPackLogo);
            if (!TextUtils.isEmpty(redPackInfoEntity.getName())) {
                redPackTitle.setText(redPackInfoEntity.getName());
            }
            // The message depends on isGetRedPack: false selects red_pack_open_failed and true
            // selects red_pack_not_get_amount.
            if (!redPackInfoEntity.isGetRedPack()) {
                redPackInfo.setText(context.getResources().getString(R.string.red_pack_open_failed));
            } else {
                redPackInfo.setText(context.getResources().getString(R.string.red_pack_not_get_amount));
            }
            redPackRlInfo.setBackgroundResource(R.drawable.living_red_open_0);
            redPackInfo.setVisibility(View.VISIBLE);
            redPackInfoMore.setVisibility(View.VISIBLE);
            redPackReceiveRl.setVisibility(View.VISIBLE);
            redPackHistoryRl.setVisibility(View.GONE);
        } else if (redPackStatus == 2) {
            AvatarLoader.load(context, redPackInfoEntity.getLogo(), redPackLogo1);
            if (!TextUtils.isEmpty(redPackInfoEntity.getName())) {
                redPackTitle1.setText(redPackInfoEntity.getName());
            }
            // A zero amount is made INVISIBLE rather than GONE, so the row keeps its space and the
            // layout does not jump between users who claimed and users who did not.
            if (redPackInfoEntity.getCurrentUserAmount() == 0) {
                redPackAmount.setVisibility(View.INVISIBLE);
            } else {
                redPackAmount.setVisibility(View.VISIBLE);
                redPackAmount.setText(context.getString(R.string.e_coin_count_rear, redPackInfoEntity.getCurrentUserAmount()));
            }
            // The list is deduplicated by user name before being handed to the adapter. The
            // entity's own list is thinned too, because removeDuplicateUsers edits the list it
            // receives.
            redPackUser.setAdapter(new RedPackUserAdapter(context, removeDuplicateUsers(redPackInfoEntity.getUsers())));

            redPackRlInfo.setBackgroundResource(R.drawable.living_red_open_1);
            //领取记录
            redPackReceiveRl.setVisibility(View.GONE);
            redPackHistoryRl.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Indexes through a copy but removes from the list passed in and returns that same list. For
     * each pair i < j whose non-null getUnm values are equal, the later entry j is passed to
     * users.remove. Null entries and null names are skipped and kept. With zero or one user the
     * loops do not run.
     */
    private static List removeDuplicateUsers(List<ChatRedPackUserEntity> users) {
        List<ChatRedPackUserEntity> mUsers = new ArrayList<>(users);
        for (int i = 0; i < mUsers.size() - 1; i++) {
            for (int j = mUsers.size() - 1; j > i; j--) {
                if (mUsers.get(j) != null && mUsers.get(i) != null) {
                    ChatRedPackUserEntity jAndName = mUsers.get(j);
                    ChatRedPackUserEntity iAndName = mUsers.get(i);
                    if (jAndName.getUnm() != null && iAndName.getUnm() != null
                            && jAndName.getUnm().equals(iAndName.getUnm())) {
                        users.remove(jAndName);
                    }
                }

            }
        }

        return users;
    }

    /**
     * Video report: the reasons come from report_reason_video and the server gets type 1. The
     * empty array passed in is replaced.
     */
    public static Dialog showReportDialog(final Activity activity, final String id) {
        return createReportDialog(activity, id, 1, new String[0]);
    }

    /**
     * User report: the caller's reasons are shown and type 2 is sent.
     */
    public static Dialog showReportDialog(final Activity activity, final String id, @NonNull final String[] reports) {
        return createReportDialog(activity, id, 2, reports);
    }

    /**
     * The type chooses the title and, for types 1 and 3, the reason list. Type 2 keeps the items
     * passed in. Any other type sets items to null, which would leave the dialog with no reasons
     * to pick.
     */
    private static Dialog createReportDialog(final Activity activity, final String id, final int type, @NonNull String[] items) {
        String tag = "";
        switch (type) {
            case 1:
                items = activity.getResources().getStringArray(R.array.report_reason_video);
                tag = activity.getResources().getString(R.string.title_report_video);
                break;
            case 2:
                tag = activity.getResources().getString(R.string.title_report_user);
                break;
            case 3:
                items = activity.getResources().getStringArray(R.array.report_reason_group);
                tag = activity.getResources().getString(R.string.title_report_group);
                break;
            default:
                items = null;
                break;
        }
        // A final copy so the anonymous listener can map the tapped index back to its reason text.
        final String[] temps = items;
        Dialog dialog = new AlertDialog.Builder(activity)
                .setTitle(tag)
                .setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String reason = temps[which];
                        ApiHelper.getInstance(activity).reportContent(id, reason, type, new ResponseCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                ToastUtils.show(activity, R.string.msg_report_success);
                            }

                            @Override
                            public void onError(String errorMsg) {
                                super.onError(errorMsg);
                            }

                            @Override
                            public void onFailure(String msg) {
                                RequestUtil.showNetworkError(msg);
                            }
                        });
                        // Closes right after firing the request without waiting. The result
                        // arrives later as a success toast or a network-error message.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    public static void showGagTipsDialog(final Activity context) {
        showGagTipsDialog(context, null);
    }

    /**
     * Shows the "you are muted" tip at most until the user acknowledges it. Once
     * key_live_gag_tips_dialog is true the method returns at once. Only the default listener sets
     * that flag, so a caller-supplied listener must set it itself if the tip should stop
     * appearing.
     */
    public static void showGagTipsDialog(final Activity context, DialogInterface.OnClickListener onClickListener) {
        final AppPrefs prefs = AppPrefs.getInstance(context);
        boolean isClicked = prefs.getBoolean("key_live_gag_tips_dialog", false);
        if (isClicked) {
            return;
        }
        if (onClickListener == null) {
            onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    prefs.putBoolean("key_live_gag_tips_dialog", true);
                }
            };
        }
        // Non-cancelable, so an outside tap is ignored and Back dismisses the tip and finishes the
        // activity, through the key listener in the five-argument createConfirmDialog.
        Dialog dialog = createConfirmDialog(context,
                context.getString(R.string.dl_content_live_gag_tips), false, false, onClickListener);
        dialog.show();
    }

    public static void showPraiseDialog(final Activity activity) {
        final AppPrefs prefs = AppPrefs.getInstance(activity);
        long time = prefs.getLong("key_param_praise_date", System.currentTimeMillis());
        int count = prefs.getInt("key_param_praise_count", 0);
        // Type 0 means neither button has been pressed yet. Pressing "praise" stores 1 and
        // pressing "refuse" stores 2, and only type 0 ever displays the dialog.
        int type = prefs.getInt("key_param_praise_type", 0);//0 没有点击 1 立即赞赏 2 残忍拒绝
        // Shown only when at least 3 days have passed since the stored date and count is 3 or
        // less. Three days is 3*24*60*60*1000 = 259,200,000 ms, which fits in an int. With no
        // stored date the default is now: it is stored, so the wait starts at the first call.
        if (!prefs.contains("key_param_praise_date")) {
            prefs.putLong("key_param_praise_date", time);
        }
        if (System.currentTimeMillis() - time < 3 * 24 * 60 * 60 * 1000 || count > 3) {
            return;
        }
        // The count rises on every call that gets past the date gate, even when a non-zero type
        // keeps the dialog hidden. Starting from 0, the values 0 to 3 pass, so at most four calls
        // increment it before count > 3 stops them.
        prefs.putInt("key_param_praise_count", count + 1);

        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_parise, null, true);
        final Dialog dialog = createDialog(activity, view, true, true, -1);
        view.findViewById(R.id.bad_overtime_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing restarts the three-day wait from now and records type 2. Type is no
                // longer 0, so later calls never show the dialog again.
                prefs.putLong("key_param_praise_date", System.currentTimeMillis());
                prefs.putInt("key_param_praise_type", 2);
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.immediately_praise_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.putInt("key_param_praise_type", 1);
                // Praising records type 1 before the request, so the dialog will not reappear
                // whatever the result. The app market opens only when getSignInReward succeeds.
                ApiHelper.getInstance(activity).getSignInReward(new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ShareUtils.openAppMarket(activity);
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(String msg) {
                        RequestUtil.showNetworkError(msg);
                        ToastUtils.show(activity, activity.getString(R.string.request_failed));
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(String s) {
                        // Of the error codes, only E_VERSION shows a toast. E_REWARD_REPEAT,
                        // E_DEVICE_TYPE and any other code close the dialog silently.
                        if ("E_VERSION".equals(s)) {
                            ToastUtils.show(activity, activity.getString(R.string.e_version));
                        } else if ("E_REWARD_REPEAT".equals(s)) {
                        } else if ("E_DEVICE_TYPE".equals(s)) {
                        }
                        dialog.dismiss();
                    }
                });
            }
        });
        // The dialog is built and the count stored even when the type hides it. Only type 0
        // reaches show().
        if (type == 0) {
            dialog.show();
        }

    }

    /**
     * A one-button notice built with createDialog. Outside tap, Back or its button close it.
     */
    public static void showCashOutFailDialog(final Activity context) {
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_cash_out_fail, null, true);
        final Dialog dialog = createDialog(context, view, true, true, -1);
        view.findViewById(R.id.bind_alipay_fail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void showCashOutSuccessDialog(final Activity context) {
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_cash_out_success, null, true);
        final Dialog dialog = createDialog(context, view, true, true, -1);
        view.findViewById(R.id.bind_alipay_success).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Outside taps are ignored but Back cancels. On cancel neither listener is called, so callers
     * that must react to every exit cannot rely on these listeners alone.
     */
    public static void showContinueRecordDialog(final Activity activity, DialogInterface.OnClickListener confirmClickListener,
                                                DialogInterface.OnClickListener cancelClickListener) {

        Dialog dialog = createTwoButtonDialog(activity, activity.getString(R.string.title_continue_to_record), false, true,
                confirmClickListener, cancelClickListener);
        dialog.show();
    }

    /**
     * The width is set after show(). Changing the window attributes at that point resizes the
     * visible window to 300 dp, converted to pixels for the screen density.
     */
    public static Dialog showNetworkTipsDialog(Activity activity) {
        View view =  LayoutInflater.from(activity).inflate(R.layout.dialog_network_tips, null, true);

        Dialog dialog = createDialog(activity,view,true,true,-1);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DensityUtils.dpToPx(activity, 300);
        window.setAttributes(lp);
        return dialog;
    }
    /**
     * 开启推送提示
     */
    public static Dialog showPushTipsDialog(Activity context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_push_tips, null, true);
        Dialog dialog = createDialog(context, view, true, true, -1);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Three quarters of the screen width, with integer division first. For example, 1080 gives
        // 270 * 3 = 810, and 1081 also gives 810.
        lp.width = (DensityUtils.getScreenWidth(context) / 4) * 3;
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * 移动网络流量提示
     */
    public static void showNetworkTrafficDialog(final Activity activity) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_network_tips, null, true);
        final Dialog dialog = createDialog(activity, view, true, true, -1);

        ((TextView) view.findViewById(R.id.tips_iv)).setText
                (activity.getResources().getString(R.string.dl_network_traffic_remind));
        ((TextView) view.findViewById(R.id.net_tips_iv)).setText
                (activity.getResources().getString(R.string.dl_msg_network_traffic_wifi_4G));
        view.findViewById(R.id.net_continue_ll).setVisibility(View.GONE);
        view.findViewById(R.id.net_i_know_tv).setVisibility(View.VISIBLE);
        view.findViewById(R.id.net_i_know_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void showCreateRedPackDialog(final Activity activity, final String id) {
        // The anchor's create-red-packet form. The packet count is limited to 50 while typing, and
        // the send button checks the amounts against the cached e-coin balance before calling
        // buyVideoWithEcoin with the room id.
        final View createRedPack = LayoutInflater.from(activity).inflate(R.layout.live_anchor_create_red_pack, null);
        final Dialog dialog = DialogUtils.createDialog(activity, createRedPack, false, true, -1);

        final ImageView closeRedPack = (ImageView) createRedPack.findViewById(R.id.create_red_pack_close);
        final EditText redPackNumber = (EditText) createRedPack.findViewById(R.id.red_pack_number_et);
        final EditText eCoinNumber = (EditText) createRedPack.findViewById(R.id.e_coin_number_et);
        final EditText redPackMessage = (EditText) createRedPack.findViewById(R.id.red_pack_message_et);
        final TextView btnSendRedPack = (TextView) createRedPack.findViewById(R.id.btn_send_red_pack_tv);

        //判断数量的最大值
        redPackNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty fields keep left gravity so the hint reads normally. Once typing starts,
                // digits align right.
                if (TextUtils.isEmpty(s.toString())) {
                    redPackNumber.setGravity(Gravity.LEFT);
                } else {
                    redPackNumber.setGravity(Gravity.RIGHT);
                }
                // Values above 50 are cut back to their first character rather than to 50. For
                // example, typing "51" leaves "5" and pasting "123" leaves "1", followed by a
                // toast. The cursor is moved to the end of the new text.
                if (!TextUtils.isEmpty(s.toString()) && Integer.valueOf(s.toString()) > 50) {
                    CharSequence ch = s.subSequence(0, 1);
                    redPackNumber.setText(ch);
                    redPackNumber.setSelection(ch.length());
                    ToastUtils.show(activity, activity.getString(R.string.send_red_pack_tip));
                }
            }
        });

        eCoinNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    eCoinNumber.setGravity(Gravity.LEFT);
                } else {
                    eCoinNumber.setGravity(Gravity.RIGHT);
                }

            }
        });

        btnSendRedPack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before validating, so the toasts that follow are not covered
                // by it.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(redPackNumber.getWindowToken(), 0);
                String redPackNumberCount = redPackNumber.getText().toString();
                String eCoinNumberCount = eCoinNumber.getText().toString();
                String redPackMessages = redPackMessage.getText().toString();
                String comment = TextUtils.isEmpty(redPackMessages) ? activity.getString(R.string.red_pack_message_default) : redPackMessages;
                long eCoinCount = AppPrefs.getInstance(activity).getLong("key_param_asset_e_coin_account", 0L);
                // Checks run in this order. Empty fields or leading zeros fail first. Next, more
                // packets than coins fails: for example, 10 packets with 5 coins is rejected. Then
                // coins above the cached balance fail: for example, 100 coins with 80 cached. Only
                // the remaining case sends.
                if (TextUtils.isEmpty(redPackNumberCount) || TextUtils.isEmpty(eCoinNumberCount) || redPackNumberCount.startsWith("0") || eCoinNumberCount.startsWith("0")) {
                    ToastUtils.show(activity, activity.getString(R.string.e_number_null));
                } else if (Integer.valueOf(redPackNumberCount) > Integer.valueOf(eCoinNumberCount)) {
                    ToastUtils.show(activity, activity.getString(R.string.e_number_require_not_accord));
                } else if (Long.valueOf(eCoinNumberCount) > eCoinCount) {
                    ToastUtils.show(activity, activity.getString(R.string.red_pack_send_tip_not_enough));
                } else {
                    // A second cap at 50 for any value that bypassed the text watcher, such as
                    // text set programmatically.
                    if (Integer.valueOf(redPackNumberCount) > 50) {
                        redPackNumberCount = "50";
                    }
                    // The form closes before the request starts, so success and failure are
                    // reported only as toasts.
                    if (!activity.isFinishing()) {
                        dialog.dismiss();
                    }
                    ApiHelper.getInstance(activity).buyVideoWithEcoin(id, eCoinNumberCount, redPackNumberCount, comment, new ResponseCallback<MyAssetEntity>() {
                        @Override
                        public void onSuccess(MyAssetEntity myAssetEntity) {
                            ToastUtils.show(activity, activity.getString(R.string.red_pack_send_success));
                            // On success the balances returned by the server replace both cached
                            // values, correcting the local e-coin count after the spend.
                            AppPrefs.getInstance(activity).putLong("key_param_asset_barley_account", myAssetEntity.getBarley());
                            AppPrefs.getInstance(activity).putLong("key_param_asset_e_coin_account", myAssetEntity.getEcoin());
                        }

                        @Override
                        public void onFailure(String msg) {
                            RequestUtil.showNetworkError(msg);
                            ToastUtils.show(activity, activity.getString(R.string.request_failed));
                        }
                    });

                }
            }
        });
        closeRedPack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Returned unshown. Confirm opens phone binding for a result with requestCode. Cancel finishes
     * the activity. Because it is not cancelable and createTwoButtonDialog adds no key listener,
     * Back does nothing and a button must be chosen.
     */
    public static Dialog showBindPhoneDialog(final Activity activity, final int requestCode) {
        String message = activity.getString(R.string.dialog_title_bind_phone);
        Dialog dialog = createTwoButtonDialog(activity, message, false, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(activity, BindPhoneActivity.class);
                activity.startActivityForResult(intent, requestCode);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
        return dialog;
    }

    public static Dialog showBindPhoneDialogWithCertification(final Activity activity, final int requestCode, final String url){
        String message = activity.getString(R.string.dialog_title_bind_phone);
        Dialog dialog = createTwoButtonDialog(activity, message, false, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(activity, BindPhoneActivity.class);
                // The request code is also sent as the extra_is_certification value, together with
                // the certification URL, so the binding screen can continue to certification
                // afterwards. Cancel here only closes the dialog.
                intent.putExtra("extra_is_certification", requestCode);
                intent.putExtra("extra_is_certification_url", url);
                activity.startActivityForResult(intent, requestCode);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        return dialog;
    }

    /**
     * Confirm opens the cached key_certification_url in WebViewActivity with type 14 and then
     * finishes this activity. Cancel also finishes it, so either choice leaves the current screen.
     */
    public static Dialog showCertificationDialog(final Activity activity){

        String message = activity.getString(R.string.dialog_title_certification);
        Dialog dialog = createTwoButtonDialog(activity, message, false, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("extra_key_url", AppPrefs.getInstance(activity).getString("key_certification_url"));
                intent.putExtra("extra_key_type", 14);
                intent.putExtra("extra_title", activity.getString(R.string.attestation_name));
                activity.startActivity(intent);
                activity.finish();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
        return dialog;
    }

    /**
     * The same certification prompt as showCertificationDialog, but neither button finishes the
     * current activity. Cancel only closes the dialog.
     */
    public static Dialog showCertificationDialogNoCancel(final Activity activity){

        String message = activity.getString(R.string.dialog_title_certification);
        Dialog dialog = createTwoButtonDialog(activity, message, false, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("extra_key_url", AppPrefs.getInstance(activity).getString("key_certification_url"));
                intent.putExtra("extra_key_type", 14);
                intent.putExtra("extra_title", activity.getString(R.string.attestation_name));
                activity.startActivity(intent);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        return dialog;
    }

    /**
     * Bottom sheet of manager actions for the user id. The activity is reached through a
     * WeakReference whose get() is called many times, so the activity must stay alive while the
     * sheet is open. isAnchor chooses the anchor layout or the manager-permission layout.
     */
    public static void showAnchorManagerDialog(final WeakReference<Activity> activity, final String id, boolean isAnchor, final LiveNetHelper apiHelper, VideoEntity video, final LiveEndView.LiveEndListener listener) {
        final View manager = LayoutInflater.from(activity.get()).inflate(R.layout.dialog_anchor_manager, null, false);
        final TextView managerTitle = (TextView) manager.findViewById(R.id.manager_title_tv);
        RelativeLayout setManager = (RelativeLayout) manager.findViewById(R.id.set_manager_rl);
        RelativeLayout managerList = (RelativeLayout) manager.findViewById(R.id.manager_list_rl);
        final CheckBox setManagerBox = (CheckBox) manager.findViewById(R.id.set_manager_cb);
        final CheckBox setShutUpBox = (CheckBox) manager.findViewById(R.id.set_shut_up_cb);

        final View kickRl = manager.findViewById(R.id.manager_kick_rl);
        final View freezRl = manager.findViewById(R.id.manager_freez_rl);

        // The checkbox starts from ShareUtils' record of whether the target user is already a
        // manager.
        if (ShareUtils.isManager(id)) {
            setManagerBox.setChecked(true);
        } else {
            setManagerBox.setChecked(false);
        }
        // Anchors see "set manager", the manager list and kick, without freeze. Anyone else sees
        // neither manager row, and sees kick and freeze only when they are a manager themselves.
        if (isAnchor) {
            managerTitle.setText(activity.get().getString(R.string.anchor_manager));
            setManager.setVisibility(View.VISIBLE);
            managerList.setVisibility(View.VISIBLE);
            kickRl.setVisibility(View.VISIBLE);
            freezRl.setVisibility(View.GONE);
        } else {
            managerTitle.setText(activity.get().getString(R.string.anchor_manager_permission));
            setManager.setVisibility(View.GONE);
            managerList.setVisibility(View.GONE);
            if (ShareUtils.isManager(YZBApplication.getCurrentUser().getName())) {
                kickRl.setVisibility(View.VISIBLE);
                freezRl.setVisibility(View.VISIBLE);
            } else {
                kickRl.setVisibility(View.GONE);
                freezRl.setVisibility(View.GONE);
            }

        }

        // Uses the animated full-screen style. Outside tap and Back both close the sheet.
        final Dialog dialog = createDialog(activity.get(), manager, true, true, R.style.Dialog_FullScreen_FullScreenWithAnimation);
        manager.findViewById(R.id.set_manager_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAddManager(activity.get(), id, manager);
            }
        });
        manager.findViewById(R.id.manager_list_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fillManagerList(activity, manager);
            }
        });

        freezRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReportRequested(id);
            }
        });
        final TextView shutUpTv = (TextView) manager.findViewById(R.id.manager_shut_up_tv);
        //当前是否已经禁言
        List<String> ids = apiHelper.getShutUpList();
        // Sets the static shutUp from the current mute list, stopping at the first match. When the
        // list is null or empty nothing runs, and shutUp keeps whatever value the previous sheet
        // left.
        if (ids != null && ids.size() > 0) {
            for (int i = 0; i < ids.size(); i++) {
                if (ids.get(i).equals(id)) {
                    shutUpTv.setText(activity.get().getResources().getString(R.string.shut_up_already));
                    shutUpTv.setSelected(true);
                    shutUp = true;
                    break;
                } else {
                    shutUpTv.setText(activity.get().getResources().getString(R.string.shut_up));
                    shutUpTv.setSelected(false);
                    shutUp = false;
                }
            }
        }
        manager.findViewById(R.id.manager_shut_up_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A target who is checked as manager cannot be muted, and the attempt only shows a
                // toast.
                if (setManagerBox.isChecked()) {
                    Toast.makeText(activity.get(), activity.get().getResources().getString(R.string.shut_up_permission), Toast.LENGTH_SHORT).show();
                    return;
                }

                ShareInfo shareInfo = new ShareInfo() {
                    @Override
                    public void onResult(boolean short_up) {
                        shutUpTv.setSelected(short_up);
                        if (short_up) {
                            shutUp = true;
                            shutUpTv.setText(activity.get().getResources().getString(R.string.shut_up_already));
                        } else {
                            shutUp = false;
                            shutUpTv.setText(activity.get().getResources().getString(R.string.shut_up));
                        }
                    }
                };
                // Requests the opposite of the current state. The host reports the outcome through
                // ShareInfo.onResult, which updates both the label and the static shutUp.
                listener.onShareRequested(id, !shutUp, shareInfo);
            }
        });


        kickRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The kick row calls onUserProfileOpen, the freeze row calls onReportRequested and
                // the report row calls onVideoDeleted, each with the target id. Only this kick row
                // checks the listener for null.
                if (listener != null) {
                    listener.onUserProfileOpen(id);
                }
            }
        });
        manager.findViewById(R.id.manager_report_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onVideoDeleted(id);
            }
        });

        manager.findViewById(R.id.btn_complete_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Stretches the sheet to the full display width and pins it to the bottom before show().
        WindowManager wm = activity.get().getWindowManager();
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        dialog.show();
    }

    /**
     * The mute state of the target in the most recent manager sheet. It is static, so sheets and
     * their result callbacks share and overwrite it.
     */
    private static boolean shutUp = false;

    /**
     * Switches an open manager sheet into list mode. It hides the action rows, retitles the sheet
     * and loads type-4 users into a fresh adapter. The adapter's count listener keeps the header
     * in step when managers are removed from the list.
     */
    public static void fillManagerList(final WeakReference<Activity> activity, View manager) {
        final ListView managerListView = (ListView) manager.findViewById(R.id.manager_list_view);
        final TextView headerTv = (TextView) manager.findViewById(R.id.header_tv);
        final LinearLayout actionll = (LinearLayout) manager.findViewById(R.id.manager_action_ll);
        final EmptyView emptyView = (EmptyView) manager.findViewById(R.id.empty_view);
        final ArrayList list = new ArrayList<>();
        final ManagerAdapter managerAdapter = new ManagerAdapter(list, activity.get());
        managerAdapter.setOnManagerCountListener(new ManagerAdapter.OnManagerCountListener() {
            @Override
            public void onCountChanged(int count) {
                // Counts above 5 use the "server" wording, which takes the count twice. For
                // example, 7 managers give current_managers_server with 7 and 7, while 3 give
                // current_managers with 3.
                if (count > 5) {
                    headerTv.setText(activity.get().getString(R.string.current_managers_server, count, count));
                } else {
                    headerTv.setText(activity.get().getString(R.string.current_managers, count));
                }

            }

            @Override
            public void onEmpty() {
                emptyView.setTitle(activity.get().getString(R.string.not_add_any_manager));
                emptyView.showEmpty();
            }
        });
        managerListView.setAdapter(managerAdapter);
        actionll.setVisibility(View.INVISIBLE);
        managerListView.setVisibility(View.VISIBLE);
        ((TextView) manager.findViewById(R.id.manager_title_tv)).setText(activity.get().getString(R.string.manager_list));
        ApiHelper.getInstance(activity.get()).getUserListByType(4, new ResponseCallback<UserEntityArray>() {
            @Override
            public void onSuccess(UserEntityArray data) {
                // A finished activity drops the response. A null body or null user list leaves the
                // sheet as it was, with the header still hidden.
                if (activity.get().isFinishing()) {
                    return;
                }
                if (data == null || data.getUsers() == null) {
                    return;
                }
                headerTv.setVisibility(View.VISIBLE);
                int mMangerSize = data.getUsers().size();
                if (mMangerSize > 5) {
                    headerTv.setText(activity.get().getString(R.string.current_managers_server, mMangerSize, mMangerSize));
                } else {
                    headerTv.setText(activity.get().getString(R.string.current_managers, mMangerSize));
                }
                if (data.getUsers().size() > 0) {
                    list.addAll(data.getUsers());
                    managerAdapter.notifyDataSetChanged();
                } else {
                    emptyView.setTitle(activity.get().getString(R.string.not_add_any_manager));
                    emptyView.showEmpty();
                }
                // The fetched list is saved even when empty, so later isManager checks reflect the
                // server.
                ShareUtils.saveManagers(data.getUsers(), activity.get());
            }

            @Override
            public void onFailure(String msg) {
                RequestUtil.showNetworkError(msg);
            }
        });
    }

    /**
     * Dereferences the weak reference immediately, with no finish and no three-minute notice.
     */
    public static void showMoneyNotEnoughDialog(WeakReference<Activity> activity) {
        showMoneyNotEnoughDialog(activity.get(), false);
    }

    public static void showMoneyNotEnoughDialog(final Activity activity, boolean finish) {
        showMoneyNotEnoughDialog(activity, finish, false);
    }

    /**
     * Shows the renewal prompt only when at least 24 hours (86,400,000 ms) have passed since
     * last_check_guard_expire_time. The default of 0 means a device with no stored time always
     * shows it. This method only reads that time and does not update it.
     */
    public static void showGuardRenewIfDue(final Activity activity, String guardType, String old3MinPrice, PlayerEventListener playerEventListener) {
        AppPrefs prefs = AppPrefs.getInstance(activity);
        long lastCheckGuardTime = prefs.getLong("last_check_guard_expire_time", 0L);
        if (System.currentTimeMillis() - lastCheckGuardTime < 1000 * 60 * 60 * 24) {
            return;
        }
        showGuardRenewDialog(activity, guardType, old3MinPrice, playerEventListener);
    }

    /**
     * Null-safe. For example, a 1080 px screen gives (1080 / 4) * 3 = 810 px, with the division
     * truncating first.
     */
    public static void setDialogWidthThreeQuarters(Context context, Dialog dialog) {
        if (dialog == null) {
            return;
        }
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ((DensityUtils.getScreenWidth(context)) / 4) * 3;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 登上守护席位
     *
     * @param content Dialog包含的content控件上显示内容（用来突出文字）
     */
    public static Dialog showOpenGuardDialog(WeakReference<Activity> activity, String title, String content, boolean isSelfOpen) {
        // Guard-seat announcement with a ten-second auto-close. The title goes into a different
        // text view depending on isSelfOpen, and content is always shown in tv_guard.
        View viewBg = View.inflate(activity.get(), R.layout.dialog_open_guard_bg, null);
        Dialog dialog = new AlertDialog.Builder(activity.get(), R.style.NoBackGroundDialog)
                .setView(viewBg)
                .create();
        // Clearing the shared flag also re-arms countdowns from earlier guard dialogs that are
        // still ticking.
        guardDismissed = false;
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();

        // Re-creates the list if it is null, then records one entry for this dialog. The button or
        // the timer removes an entry when it closes the dialog.
        if (pendingDialogs == null) {
            pendingDialogs = new ArrayList<>();
        }
        pendingDialogs.add(new Object());

        TextView tv_guard_open = (TextView) viewBg.findViewById(2131298798);
        TextView tv_guard = (TextView) viewBg.findViewById(R.id.tv_guard);
        TextView tv_become = (TextView) viewBg.findViewById(R.id.tv_become);
        TextView tv_guard_open_beName = (TextView) viewBg.findViewById(R.id.tv_beName);
        TextView tv_and = (TextView) viewBg.findViewById(R.id.tv_and);
        TextView be_you = (TextView) viewBg.findViewById(R.id.be_you);

        // The self-open layout shows the title in the headline with the "you" wording. The other
        // layout hides those views and shows the title as the other user's name between the
        // "become" and "and" words.
        if (isSelfOpen) {
            tv_guard_open.setVisibility(View.VISIBLE);
            be_you.setVisibility(View.VISIBLE);
            tv_become.setVisibility(View.GONE);
            tv_guard_open_beName.setVisibility(View.GONE);
            tv_and.setVisibility(View.GONE);
            tv_guard_open.setText(title);
        } else {
            tv_guard_open.setVisibility(View.GONE);
            be_you.setVisibility(View.GONE);
            tv_become.setVisibility(View.VISIBLE);
            tv_guard_open_beName.setVisibility(View.VISIBLE);
            tv_and.setVisibility(View.VISIBLE);
            tv_guard_open_beName.setText(title);
        }

        TextView sure = (TextView) viewBg.findViewById(R.id.btn_sure);
        tv_guard.setText(content);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the flag so the countdown stops touching this dialog, then drops one
                // pending entry if any remain.
                dialog.dismiss();
                guardDismissed = true;
                if (pendingDialogs != null && pendingDialogs.size() > 0) {
                    pendingDialogs.remove(0);
                }

            }
        });
        // Emits 0 through 10, one per second. Each tick before the last relabels the button with
        // 10 - along, counting 10 down to 1. At along 10 the dialog closes. For example, tick 3
        // shows 7.
        io.reactivex.Observable.interval(0, 1, TimeUnit.SECONDS).take(11).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long along) throws Exception {
                        // After the button was pressed, later ticks do nothing, so the dialog is
                        // not dismissed twice and no second entry is removed.
                        if (guardDismissed) {
                            return;
                        }
                        if (10 - along > 0) {
                            sure.setText(String.format(activity.get().getString(R.string.count_down_sure), 10 - along));
                        } else {
                            dialog.dismiss();
                            if (pendingDialogs != null && pendingDialogs.size() > 0 && !guardDismissed) {
                                pendingDialogs.remove(0);
                            }
                        }
                    }
                });
        return dialog;
    }

    /**
     * Asks the server to add the user as a manager. The result is applied in onFinish rather than
     * onSuccess, and the shared guardRequestFailed flag records whether onLotusError ran in
     * between.
     */
    private static void requestAddManager(final Activity activity, final String id, final View manager) {
        ApiHelper.modifyData(activity, id, "add", new LotusCallback<String>() {

            @Override
            public void onSuccess(Response<String> response) {

            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                guardRequestFailed = false;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                final CheckBox setManagerBox = (CheckBox) manager.findViewById(R.id.set_manager_cb);
                // Success requires a live activity and no recorded error. It ticks the box, adds
                // the id to the local manager list, shows a toast, and records the change through
                // SessionRepository under the current user's name.
                if (!activity.isFinishing() && !guardRequestFailed) {
                    setManagerBox.setChecked(true);
                    ShareUtils.addManager(id);
                    ToastUtils.show(activity, activity.getString(R.string.set_manager_success));
                    SessionRepository.setManager(activity, id, AppPrefs.getInstance(activity).getName(), true);
                }
            }

            @Override
            public void onLotusError(int code, String message) {
                super.onLotusError(code, message);
                guardRequestFailed = true;
            }

            @Override
            protected boolean enableErrorToast() {
                // Returning true lets the base callback show its own error toast. This method adds
                // no message of its own on failure.
                return true;
            }
        });
    }

    /**
     * Progress hooks from showRedPackDialog's grab request. Start fires before the call, success
     * after the view is rebound, and error just before the dialog is dismissed.
     */
    public interface RedPackCallback {
        void onRequestStart();

        void onRequestSuccess();

        void onRequestError();
    }

    /**
     * onSubmit receives the raw typed text, which may be empty. onDismissed fires on every close,
     * including right after onSubmit.
     */
    public interface GiftQuantityCallback {
        void onSubmit(String quantity);

        void onDismissed();
    }

    public static final void showInputGiftQuantityDialog(Context context, final GiftQuantityCallback callback) {
        final Dialog dlg = new CustomStyleDialog(context, R.style.NoTitle_Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_gift_quantity, null);
        EditText editText = (EditText) view.findViewById(R.id.et_input_number);
        // The background view also closes the dialog, so a tap outside the input card behaves like
        // cancel.
        view.findViewById(R.id.bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        view.findViewById(R.id.btn_suxbmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String quantity = editText.getText().toString();
                if (callback != null) {
                    // Submits whatever was typed, without parsing or validating it, and then
                    // dismisses. That dismissal also triggers onDismissed.
                    callback.onSubmit(quantity);
                }
                dlg.dismiss();
            }
        });
        dlg.setContentView(view);
        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onDismissed();
                }
            }
        });
        // Full width and wrapped height, centred. The window is checked for null before it is
        // used.
        Window window = dlg.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        dlg.show();
    }

    /**
     * Returned unshown, with width already set to three quarters. Not cancelable, so Back
     * dismisses it and finishes the activity through createDialog's key listener.
     */
    public static Dialog showPermissionTipsDialog(final Activity activity, String tips) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_permission_tips, null, true);
        ((TextView) view.findViewById(R.id.tv_tips)).setText(tips);
        final Dialog dialog = createDialog(activity, view, false, false, -1);
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check stops a second tap from opening settings twice while the
                // dismissal is pending.
                if (dialog.isShowing()) {
                    PermissionHelper.openPermissionSettings(activity, false);
                    dialog.dismiss();
                }
            }
        });
        setDialogWidthThreeQuarters(activity, dialog);
        return dialog;
    }

    /**
     * A null updateInfo leaves the layout's default texts. The "what's new" tip appears only when
     * the update log is non-empty.
     */
    public static void showUpdateTipDialog(final Activity activity, UpdateInfoEntity updateInfo) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_update_tip, null);
        TextView versionNameTv = (TextView) view.findViewById(R.id.app_update_version_name_tv);
        TextView updateContentTv = (TextView) view.findViewById(R.id.app_update_content_tv);
        TextView updateTipTv = (TextView) view.findViewById(R.id.tv_updateTip);
        if (updateInfo != null) {
            versionNameTv.setText(activity.getString(R.string.app_new_version_name, updateInfo.getUpdateVersion()));
            updateContentTv.setText(updateInfo.getUpdateLog());
            if (!TextUtils.isEmpty(updateInfo.getUpdateLog())) {
                updateTipTv.setVisibility(View.VISIBLE);
            }
        }
        Button cancelBtn = (Button) view.findViewById(R.id.app_update_id_cancel);
        final Dialog dialog = createDialog(activity, view, true, true, -1);
        // Removes any key listener so Back simply cancels the dialog. Because cancelable is true,
        // createDialog did not attach its finish-on-Back listener here.
        dialog.setOnKeyListener(null);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Nothing is shown here. The dialog appears only while the user holds v and hides on release,
     * through createPressToShowDialog. attr must not be null, because switching on a null String
     * throws NullPointerException.
     */
    public static void showGuardPrivilegeDialog(final Activity activity, View v, String attr, int level) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_guard_privileges_layout, null);
        ImageView guard_iv_logo = (ImageView) view.findViewById(R.id.guard_iv_logo);
        TextView guard_tv_title = (TextView) view.findViewById(R.id.guard_tv_title);

        // Attaching the dialog replaces any touch listener already on v.
        Dialog dialog = createPressToShowDialog(activity, v, view, -1);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }

        String mAttr = attr;
        // The attr key chooses the text and icon. Levels 1 to 3 choose the art for head tags and
        // comment backgrounds. For extra experience, level 1 shows 50% and levels 2 and 3 show
        // 100%. An unknown key or level leaves the layout defaults.
        switch (mAttr) {
            case "logo_tag":
                guard_tv_title.setText(R.string.exclusive_head_tag);
                switch (level) {
                    case 1:
                        guard_iv_logo.setImageResource(R.drawable.ic_guard_normal_head);
                        break;
                    case 2:
                        guard_iv_logo.setImageResource(R.drawable.ic_guard_live_head);
                        break;
                    case 3:
                        guard_iv_logo.setImageResource(R.drawable.ic_guard_love_head);
                        break;
                }
                break;
            case "gift_extra_exp":
                switch (level) {
                    case 1:
                        guard_tv_title.setText(activity.getResources().getString(R.string.guard_exp, "50%"));
                        break;
                    case 2:
                        guard_tv_title.setText(activity.getResources().getString(R.string.guard_exp, "100%"));
                        break;
                    case 3:
                        guard_tv_title.setText(activity.getResources().getString(R.string.guard_exp, "100%"));
                        break;
                }
                guard_iv_logo.setImageResource(R.drawable.ic_guard_exp);
                break;
            case "comment_bg":
                guard_tv_title.setText(R.string.exclusive_comment_bg);
                switch (level) {
                    case 1:
                        guard_iv_logo.setImageResource(R.drawable.ic_guard_normal_comment);
                        break;
                    case 2:
                        guard_iv_logo.setImageResource(R.drawable.ic_guard_live_comment);
                        break;
                    case 3:
                        guard_iv_logo.setImageResource(R.drawable.ic_guard_love_comment);
                        break;
                }
                break;
            case "special_gift":
                guard_tv_title.setText(R.string.exclusive_gift);
                guard_iv_logo.setImageResource(R.drawable.ic_guard_exclusive_gift);
                break;
            case "SET_MANAGER":
                guard_tv_title.setText(R.string.set_manager_beyond);
                guard_iv_logo.setImageResource(R.drawable.ic_set_manager);
                break;
        }
    }

    /**
     * Non-cancelable, so Back dismisses the dialog and finishes the activity, while an outside tap
     * closes only the dialog. The close icon is the other way out.
     */
    public static void showGuardExclusiveGiftDialog(final Activity activity, int level, int number, String name) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_guard_exclusive_gift_layout, null, true);
        Dialog dialog = createDialog(activity, view, true, false, -1);
        TextView guard_gift = (TextView) view.findViewById(R.id.guard_gift);
        TextView guard_get = (TextView) view.findViewById(R.id.guard_get);

        String level_type = "";
        switch (level) {
            case 1:
                level_type = activity.getResources().getString(R.string.silent_guard);
                break;
            case 2:
                level_type = activity.getResources().getString(R.string.life_guard);
                break;
            case 3:
                level_type = activity.getResources().getString(R.string.love_guard);
                break;
        }

        // A number of 0 swaps the formatted "can get N" text for the plain name and hides the get
        // line. For example, number 3 shows the count text and number 0 shows just the name.
        String message = activity.getResources().getString(R.string.can_get_exclusive_gift2, number);
        if (number == 0) {
            guard_get.setVisibility(View.GONE);
            message = name;
        } else {
            guard_get.setVisibility(View.VISIBLE);
        }
        guard_gift.setText(message);

        ImageView xImage = (ImageView) view.findViewById(R.id.iv_close);
        xImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The close icon only dismisses. The open button dismisses and then calls onRenew, so the host
     * starts renewal after the dialog is gone. Back dismisses the dialog and finishes the
     * activity, because the dialog is not cancelable.
     */
    public static void showGuardRenewDialog(final Activity activity, String guardType, String old3MinPrice, final PlayerEventListener playerEventListener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_guard_renew_layout, null, true);
        final Dialog dialog = createDialog(activity, view, false, false, -1);
        TextView guard_tv_renew = (TextView) view.findViewById(R.id.tv_renew);
        TextView guard_tv_renew_open = (TextView) view.findViewById(R.id.tv_renew_open);
        String info = activity.getResources().getString(R.string.guard_renew_tips, guardType, old3MinPrice);
        guard_tv_renew.setText(info);
        // Highlights the guard type and the price in bold with their own colours, at sizes 13 and
        // 19 in that order. Both values must appear in the formatted text for the spans to find
        // them.
        ShareUtils.setSpanText(activity, guard_tv_renew, guard_tv_renew.getText().toString(), new String[]{guardType, "" + old3MinPrice}, new int[]{R.color.guard_type_color, R.color.vip_renew2}, new int[]{Typeface.BOLD, Typeface.BOLD}, new int[]{13, 19});

        ImageView xImage = (ImageView) view.findViewById(R.id.iv_close);
        xImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        guard_tv_renew_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                playerEventListener.onRenew();
            }
        });

        dialog.show();
    }

    public static void showGuardAwardDialog(final Activity activity, GuardianUpgradeEntity guardianUpgradeEntity) {
        final Activity context = new SoftReference<>(activity).get();
        View view;
        // No privileges selects the simple level-up layout. One privilege shows one large image,
        // and two show two small ones. With more than two, the award layout is used but no image
        // is loaded.
        if (guardianUpgradeEntity.getPrivileges() == null || guardianUpgradeEntity.getPrivileges().size() == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_guard_level_up_layout, null, true);
            TextView update_tip = (TextView) view.findViewById(R.id.update_tip);
            update_tip.setText(guardianUpgradeEntity.getMessage());
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_guard_award_layout, null, true);
            ImageView iv_gift1 = (ImageView) view.findViewById(R.id.iv_gift1);
            ImageView iv_gift2 = (ImageView) view.findViewById(R.id.iv_gift2);
            ImageView iv_gift_big = (ImageView) view.findViewById(R.id.iv_gift_big);
            TextView update_tip = (TextView) view.findViewById(R.id.update_tip);
            update_tip.setText(guardianUpgradeEntity.getMessage());
            if (guardianUpgradeEntity.getPrivileges().size() == 1) {
                iv_gift1.setVisibility(View.GONE);
                iv_gift2.setVisibility(View.GONE);
                iv_gift_big.setVisibility(View.VISIBLE);
                AvatarLoader.load(context, guardianUpgradeEntity.getPrivileges().get(0), iv_gift_big, R.drawable.default_image);
            } else if (guardianUpgradeEntity.getPrivileges().size() == 2) {
                iv_gift1.setVisibility(View.VISIBLE);
                iv_gift2.setVisibility(View.VISIBLE);
                iv_gift_big.setVisibility(View.GONE);
                AvatarLoader.load(context, guardianUpgradeEntity.getPrivileges().get(0), iv_gift1, R.drawable.default_image);
                AvatarLoader.load(context, guardianUpgradeEntity.getPrivileges().get(1), iv_gift2, R.drawable.default_image);
            }
        }

        // Non-cancelable, so only the button, the countdown or Back (which also finishes the
        // activity) closes it.
        Dialog dialog = createDialog(context, view, false, false, -1);
        final TextView tv_countdown = (TextView) view.findViewById(R.id.confirm_btn);
        tv_countdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Eleven ticks relabel the button from 10 down to 1, and tick 10 dismisses the dialog if
        // it is still showing. The timer is not tied to the button, so it keeps running for the
        // full ten seconds even after a manual close.
        io.reactivex.Observable.interval(0, 1, TimeUnit.SECONDS).take(11).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long along) throws Exception {
                        if (10 - along > 0) {
                            tv_countdown.setText(String.format(context.getString(R.string.count_down_sure), 10 - along));
                        } else {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                });
        dialog.show();
    }

    /**
     * Confirm dismisses and then forwards the click to the caller's listener. Cancel only
     * dismisses. Back dismisses and finishes the activity through createDialog.
     */
    public static void showConvertPublicDialog(final Activity activity, View.OnClickListener listener) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_convert_public_layout, null, true);
        Dialog dialog = createDialog(activity, view, false, false, -1);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onClick(view);
            }
        });
        dialog.show();
    }

    /**
     * A horizontal list of alternative users to call. Picking one reports that user and closes the
     * dialog. Cancel closes it and finishes the activity. The width is set after show().
     */
    public static void showCallOtherInfoDialog(final Activity activity, String nickName, List<OneToOneEntity> users, @NonNull final ItemClickCallback<OneToOneEntity> itemCallback) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.live_dialog_call_other_info, null, true);
        Dialog dialog = createDialog(activity, view, false, false, -1);
        RecyclerView cv_user = view.findViewById(R.id.cv_user);
        cv_user.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setText(activity.getString(R.string.recommend_other_recorder, nickName));
        OneToOneAdapter adapter = new OneToOneAdapter(activity, users);
        adapter.setOnItemClickListener(new RankBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the same list given to the adapter, so the adapter's order
                // must match users.
                itemCallback.click(users.get(position));
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        cv_user.setAdapter(adapter);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel acts only while the dialog is showing, which stops a double tap from
                // finishing the activity twice.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    activity.finish();
                }
            }
        });
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        setDialogWidthThreeQuarters(activity, dialog);
    }

    /**
     * The price being edited in the one-to-one price dialog, and whether that dialog opened the
     * keyboard. Both are static, so a second price dialog overwrites the first one's values.
     */
    private static int soloPrice;
    private static boolean keyboardOpened;

    /**
     * Price editor for one-to-one calls. The starting value is the last saved price, or soloPrices
     * when none is saved. Plus and minus change it in steps of 10. OK saves it and reports it
     * through numberCallback only when it is at least 10 and pkModel is 0.
     */
    public static void showSolo1to1MoneyDialog(final Activity activity, int soloPrices, final int pkModel, NumberCallback numberCallback) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.live_dialog_set_1to1_money, null, true);
        Dialog dialog = createDialog(activity, view, false, false, -1);
        final EditText et_money = view.findViewById(R.id.et_money);
        final TextView tip = view.findViewById(R.id.tip);
        ConstraintLayout cl_money = view.findViewById(R.id.cl_money);
        keyboardOpened = false;
        cl_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // toggleSoftInput flips the keyboard state. The flag records that it was opened
                // here, so OK or cancel can toggle it closed again.
                keyboardOpened = true;
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });
        et_money.requestFocus();
        AppPrefs prefs = AppPrefs.getInstance(activity);
        soloPrice = prefs.getInt("key_last_set_solo_price", soloPrices);//缓存上次的价格，如果没有则用本次的
        et_money.setText(String.valueOf(soloPrice));
        et_money.setSelection(String.valueOf(soloPrice).length());
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Every text change, including the setText calls from plus and minus, re-parses the
            // field into soloPrice. Empty text counts as 0.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() <= 0) {
                    soloPrice = 0;
                    return;
                }
                soloPrice = Integer.parseInt(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.iv_plus:
                        soloPrice += 10;
                        et_money.setText(String.valueOf(soloPrice));
                        et_money.setSelection(et_money.getText().toString().length());
                        break;
                    case R.id.iv_less:
                        // Minus refuses at 10 or below, but a price not on a multiple of 10 can
                        // still fall below 10. For example, 15 becomes 5, and OK then rejects it.
                        if (soloPrice <= 10) {
                            return;
                        }
                        soloPrice -= 10;
                        et_money.setText(String.valueOf(soloPrice));
                        et_money.setSelection(et_money.getText().toString().length());
                        break;
                    case R.id.tv_ok:
                        if (numberCallback != null) {
                            // OK stops with a red tip when the price is below 10 or when pkModel
                            // is non-zero. The dialog stays open for correction. With no callback,
                            // OK just closes the dialog without saving.
                            if (soloPrice < 10) {
                                tip.setText(R.string.last_one_to_one_money);
                                tip.setTextColor(activity.getResources().getColor(R.color.red_tip_bg));
                                return;
                            }
                            if (pkModel != 0) {
                                tip.setText(R.string.pk_connot_private_chat);
                                tip.setTextColor(activity.getResources().getColor(R.color.red_tip_bg));
                                return;
                            }
                            prefs.putInt("key_last_set_solo_price", soloPrice);//缓存本次设置的价格
                            numberCallback.onNumber(soloPrice);
                        }
                        // Toggles the keyboard closed only if it was opened through cl_money.
                        // Otherwise a second toggle could pop it open.
                        if (keyboardOpened) {
                            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                        }
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        break;
                    case R.id.tv_cancel:
                        if (keyboardOpened) {
                            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                        }
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        break;
                }
            }
        };
        view.findViewById(R.id.tv_cancel).setOnClickListener(listener);
        view.findViewById(R.id.tv_ok).setOnClickListener(listener);
        view.findViewById(R.id.iv_less).setOnClickListener(listener);
        view.findViewById(R.id.iv_plus).setOnClickListener(listener);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        setDialogWidthThreeQuarters(activity, dialog);
    }

    /**
     * Incoming call prompt with a 60-second limit. Each button closes the dialog, stops the timer
     * and reports one choice: tv_sayDelay reports onRefuse, OK reports onAccept and
     * tv_cancelPrepare reports onRefuseAndHangUp. Timing out reports onDismiss.
     */
    public static Dialog showSomeoneWantSoloDialog(final Activity activity, IMReceiveEntity.UserCall call, @NonNull final CallConfirmListener callConfirmListener) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.live_dialog_live_someone_want_solo, null);
        Dialog dialog = createDialog(activity, view, false, false, -1);
        ImageView mImageView = (ImageView) view.findViewById(R.id.iv_head);
        AvatarLoader.load(activity, call.getUser_logo(), mImageView, R.drawable.ic_solo_chat_default);
        TextView confirm = view.findViewById(R.id.tv_ok);
        TextView nameTV = view.findViewById(2131298798);
        nameTV.setText(call.getContent());
        // Sixty-one ticks label the accept button with 60 - aLong, counting 60 down to 1. Tick 60
        // reports onDismiss and closes the dialog. For example, tick 15 shows 45.
        Disposable observable = io.reactivex.Observable.interval(0, 1, TimeUnit.SECONDS).take(61).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        if (60 - aLong <= 0) {
                            if (callConfirmListener != null) {
                                callConfirmListener.onDismiss();
                            }
                            dialog.dismiss();
                        } else {
                            confirm.setText(String.format(activity.getString(R.string.start_solo_time), 60 - aLong));
                        }
                    }
                });
        // However the dialog goes away, the timer is disposed. Dismissing from any path therefore
        // stops later ticks from firing onDismiss after the user has already chosen.
        dialog.setOnDismissListener(d -> {
            if (!observable.isDisposed()) {
                observable.dispose();
            }
        });
        view.findViewById(R.id.tv_sayDelay).setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (!observable.isDisposed()) {
                observable.dispose();
            }
            callConfirmListener.onRefuse();
        });
        confirm.setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (!observable.isDisposed()) {
                observable.dispose();
            }
            callConfirmListener.onAccept();
        });

        view.findViewById(R.id.tv_cancelPrepare).setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (!observable.isDisposed()) {
                observable.dispose();
            }
            callConfirmListener.onRefuseAndHangUp();
        });
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        setDialogWidthThreeQuarters(activity, dialog);
        return dialog;
    }

    /**
     * Each button dismisses first and then calls its callback. Back dismisses the dialog and
     * finishes the activity without calling onCancel or onConfirm.
     */
    public static Dialog showDoubleClickDialog(final Activity activity, String content, @NonNull ConfirmCallback confirmCallback) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.layout_custom_double_click_dialog, null, true);
        final Dialog dialog = createDialog(activity, view, false, false, -1);
        TextView contentTV = view.findViewById(R.id.tv_name);
        contentTV.setText(content);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                confirmCallback.onCancel();
            }
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                confirmCallback.onConfirm();
            }
        });
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        setDialogWidthThreeQuarters(activity, dialog);
        return dialog;
    }

    /**
     * A one-button notice that runs the action after closing. Back dismisses the dialog and
     * finishes the activity without running the action.
     */
    public static void showSingleClickDialog(final Activity activity, String content, @NonNull ConfirmCallback.ConfirmAction confirmAction) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.layout_custom_single_click_dialog, null, true);
        final Dialog dialog = createDialog(activity, view, false, false, -1);
        TextView contentTV = view.findViewById(R.id.tv_name);
        contentTV.setText(content);
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                confirmAction.onConfirm();
            }
        });
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        setDialogWidthThreeQuarters(activity, dialog);
    }

    /**
     * Cancel and OK each close the dialog and then report the choice. Back dismisses the dialog
     * and finishes the activity.
     */
    public static void showNobodySoloDialog(final Activity activity, @NonNull ConfirmCallback callback) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.live_dialog_live_nobody_solo, null, true);
        final Dialog dialog = createDialog(activity, view, false, false, -1);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                callback.onCancel();
            }
        });

        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                callback.onConfirm();
            }
        });
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        setDialogWidthThreeQuarters(activity, dialog);
    }

    /**
     * Shows the price in the many_easy_coin format. Only tv_ok runs the action. tv_no just closes
     * the dialog.
     */
    public static void showSoloPriceDialog(final Activity activity, int price, @NonNull final ConfirmCallback.ConfirmAction confirmAction) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.live_dialog_live_solo_price, null, true);
        final Dialog dialog = createDialog(activity, view, false, false, -1);
        TextView tv_price = view.findViewById(R.id.tv_price);
        tv_price.setText(String.format(activity.getString(R.string.many_easy_coin), price));
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            confirmAction.onConfirm();
        });
        view.findViewById(R.id.tv_no).setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        setDialogWidthThreeQuarters(activity, dialog);
    }


    /**
     * Seat-challenge card. It shows the seat's holder or an empty seat, and the cost of the next
     * challenge from getNext_ecoin. The fight button always closes the dialog and passes the seat
     * entity, which may be null, to the callback.
     */
    public static void showFightSeatDialog(final Activity activity, int typechare, boolean isguard, SingleSeatInfoEntity singleSeatInfoEntity, @NonNull final ItemClickCallback<SingleSeatInfoEntity> itemClickCallback) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_live_fight_seat1, null, true);
        // Uses createStyledDialog, so it is a CommonDialog. Being non-cancelable, Back dismisses
        // it and finishes the activity.
        final Dialog dialog = createStyledDialog(activity, view, false, false, R.style.NoTitle_Dialog);

        ImageView iv_headDecor = (ImageView) view.findViewById(R.id.iv_headDecor);
        ImageView iv_fight = (ImageView) view.findViewById(R.id.iv_fight);
        TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
        ImageView iv_header = (ImageView) view.findViewById(R.id.iv_header);
        TextView tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        TextView tv_name = (TextView) view.findViewById(2131298798);
        if (typechare == 1) {
            iv_fight.setImageResource(R.drawable.ic_dialog_seat_fight1);
        }

        LinearLayout ll_money = (LinearLayout) view.findViewById(R.id.ll_money);
        String myName = AppPrefs.getInstance(activity).getName();
        if (singleSeatInfoEntity != null) {
            tv_money.setText(String.valueOf(singleSeatInfoEntity.getNext_ecoin()));
        }
        tv_tip.setVisibility(View.VISIBLE);
        tv_tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        // A null entity or a seat with no holder name shows the default avatar and the "waiting
        // for you" text, with no head decoration.
        if (singleSeatInfoEntity == null || TextUtils.isEmpty(singleSeatInfoEntity.getName())) {
            iv_header.setVisibility(View.VISIBLE);

            iv_header.setImageResource(R.drawable.ic_seat_default);
            tv_name.setText(R.string.seat_waiting_for_you);

            iv_headDecor.setVisibility(View.GONE);
        } else {
            tv_name.setText(singleSeatInfoEntity.getNickname());
            iv_headDecor.setVisibility(View.VISIBLE);
            // When the current user already holds the seat, a larger tip replaces the price and
            // the fight button is faded. The stored name must be non-null here. The fade is only
            // visual, and the click handler still runs.
            if (myName.equals(singleSeatInfoEntity.getName())) {
                tv_tip.setText(activity.getString(R.string.your_in_seat_cant_fight));
                tv_tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                ll_money.setVisibility(View.GONE);
                iv_fight.setAlpha(0.5f);
            }
            // A stealth holder is shown as the mystery man, replacing the nickname set just above.
            if (singleSeatInfoEntity.isLive_stealth()) {
                iv_header.setImageResource(R.drawable.ic_mystery_man);
                tv_name.setText(R.string.mystery_man);
            } else {
                AvatarLoader.load(activity, singleSeatInfoEntity.getLogourl(), iv_header);
            }

            SeatDecorHelper.showHeadDecor(activity, singleSeatInfoEntity, iv_headDecor);
        }

        // For guard seats the price row is shown again even if the own-seat branch hid it, and the
        // button is faded as well.
        if (isguard) {
            ll_money.setVisibility(View.VISIBLE);
            iv_fight.setAlpha(0.5f);
        }
        iv_fight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                itemClickCallback.click(singleSeatInfoEntity);
            }
        });

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * The finish flag closes the current activity before the top-up screen opens. The notice flag
     * swaps in the three-minute balance warning. Back dismisses the dialog and finishes the
     * activity, whatever finish says.
     */
    public static void showMoneyNotEnoughDialog(final Activity activity, boolean finish, boolean notice) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_money_not_enough, null, true);
        final Dialog dialog = createDialog(activity, view, true, false, -1);
        if (notice) {
            TextView tv_notice = view.findViewById(R.id.tv_notice);
            tv_notice.setText(activity.getString(R.string.your_account_money_enough_three_minute));
        }
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // The order is dismiss, then an optional finish, then start CashInActivityEx from the
            // same activity.
            if (finish && activity != null) {
                activity.finish();
            }
            if (activity != null) {
                activity.startActivity(new Intent(activity, CashInActivityEx.class));
            }

        });
        view.findViewById(R.id.tv_no).setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        setDialogWidthThreeQuarters(activity, dialog);
    }

    /**
     * A gift notice that an outside tap or the close button dismisses. Back dismisses it and
     * finishes the activity.
     */
    public static void showSignGiftDialog(final Activity activity, String name, String giftUrl) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.live_dialog_sign_gift, null, true);
        final Dialog dialog = createDialog(activity, view, true, false, -1);
        TextView tv_name = view.findViewById(2131298798);
        tv_name.setText(name);
        ImageView iv_gift = view.findViewById(R.id.iv_gift);
        AvatarLoader.load(activity, giftUrl, iv_gift);
        view.findViewById(R.id.btn_close).setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void showMemedaRechargeDialog(final Activity activity) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.view_memeda_rechage_dialog, null);
        // Style NoTitle_Dialog makes createDialog build a CustomStyleDialog. The window is then
        // stretched to fill the screen.
        final Dialog dialog = createDialog(activity, view, false, false, R.style.NoTitle_Dialog);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
        view.findViewById(R.id.iv_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the top-up screen first and closes the dialog after it.
                activity.startActivity(new Intent(activity, CashInActivityEx.class));
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The time of the last show or creation of a press-to-show dialog. All such dialogs share it,
     * so their 500 ms debounce is shared too.
     */
    private static long lastTouchTime;

    /**
     * Does nothing when notifications are already enabled. Otherwise it offers a shortcut into the
     * system settings that fits the running Android version. Back does not cancel it, but a tap
     * outside does.
     */
    public static void showNotificationSettingsDialog(final Context context) {
        boolean isOpened = ShareUtils.isNotificationEnabled(context);
        if (!isOpened) {
            AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.friend_tip).setMessage(R.string.open_notification)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }).setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            // On Android 8.0 and up, the app's notification channel is created
                            // first, so the settings page has a channel to show. The package is
                            // passed in the APP_PACKAGE extra.
                            if (Build.VERSION.SDK_INT >= 26) {
                                // android 8.0引导
                                JPushHelper.getInstance(context).createNotificationChannel(context);
                                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                            } else if (Build.VERSION.SDK_INT >= 21) {
                                // android 5.0-7.1
                                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                intent.putExtra("app_package", context.getPackageName());
                                intent.putExtra("app_uid", context.getApplicationInfo().uid);
                            } else if (Build.VERSION.SDK_INT == 19) {
                                // android 4.4
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // Android 4.4 has no per-app notification page, so the general app
                                // details page is opened instead.
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setData(Uri.parse("package:" + context.getPackageName()));
                            } else {
                                //以下为 4.4以下兼容方法
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (Build.VERSION.SDK_INT >= 9) {
                                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                                } else if (Build.VERSION.SDK_INT <= 8) {
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                                    intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
                                }
                            }
                            context.startActivity(intent);
                        }
                    }).setCancelable(false).create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    public static Dialog showVipDialog(final Activity activity, View.OnClickListener listener, int beforeOpen) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_vip_layout, null, true);
        final Dialog dialog = createDialog(activity, view, true, false, -1);
        TextView vip_please_open = (TextView) view.findViewById(R.id.vip_please_open);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        if (beforeOpen == 0) {
            vip_please_open.setBackground(activity.getResources().getDrawable(R.drawable.ic_please_open));
            vip_please_open.setOnClickListener(listener);
        } else {
            vip_please_open.setBackground(activity.getResources().getDrawable(R.drawable.ic_i_know));
            vip_please_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        return dialog;
    }

    /**
     * Does nothing when the gift pager is null. The day count is highlighted at size 19. Renew
     * reveals and refreshes the gift pager only when isVipOrVipExpired is false, and the dialog
     * closes either way.
     */
    public static void showVipRenewDialog(final Activity activity, final GiftPagerView pager, int day, boolean isVipOrVipExpired) {
        if (pager == null) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_vip_renew_layout, null);
        ImageView renew_btn = (ImageView) view.findViewById(R.id.renew_btn);
        TextView renew_tip = view.findViewById(R.id.renew_tip);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        ShareUtils.setHighlightText(activity, renew_tip, activity.getResources().getString(R.string.vip_renew_day, day), R.color.vip_renew1, R.color.vip_renew2, 19);
        final Dialog dialog = createDialog(activity, view, true, true, R.style.NoTitle_Dialog);
        renew_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isVipOrVipExpired) {
                    pager.setVisibility(View.VISIBLE);
                    pager.refreshGiftList();
                }
                dialog.dismiss();
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Bottom "more" menu in the player with chat, share, task and game entries. Red dots and the
     * game entry come from preferences. The task entry shows the sign-in dialog only while the
     * player has a current video.
     */
    public static void showUserMoreDialog(final PlayerActivity activity, AppPrefs preferences, DialogInterface.OnClickListener shareListener, TaskSignDialog taskSignDialog) {

        View moreView = LayoutInflater.from(activity).inflate(R.layout.dialog_user_more_layout, null);
        ImageView iv_chat = (ImageView) moreView.findViewById(R.id.iv_chat);
        TextView iv_chat_red = (TextView) moreView.findViewById(R.id.tv_private_chat_red);
        View ll_share = moreView.findViewById(R.id.ll_share);
        ImageView iv_task = (ImageView) moreView.findViewById(R.id.iv_task);
        TextView iv_task_red = (TextView) moreView.findViewById(R.id.tv_task_red);
        View ll_game = moreView.findViewById(R.id.ll_game);

        boolean bol = preferences.getBoolean("key_param_show_full_game", false);
        // The game entry appears only for viewers when key_param_show_full_game is true. INVISIBLE
        // rather than GONE keeps the other entries in place.
        if (bol && !activity.isAnchor) {
            ll_game.setVisibility(View.VISIBLE);
        } else {
            ll_game.setVisibility(View.INVISIBLE);
        }
        final Dialog dialog = createDialog(activity, moreView, true, true, R.style.Dialog_FullScreen_FullScreenWithAnimationTransparent);
        boolean isIgnoreClick = preferences.getBoolean("is_ignore_update", false);
        // The chat red dot follows the is_ignore_update preference, and IS_SHOW_TASK_RED below
        // controls the task dot the same way.
        if (isIgnoreClick) {
            iv_chat_red.setVisibility(View.VISIBLE);
        } else {
            iv_chat_red.setVisibility(View.GONE);
        }

        iv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.openChat(null, null);
            }
        });
        ll_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The game entry calls onActivityResumed on the player and then closes the menu.
                activity.onActivityResumed();
                dialog.dismiss();
            }
        });
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Opens a grid share sheet titled share_to that reports the chosen target to
                // shareListener.
                BottomSheetUtils.createBuilder(activity).grid().title(R.string.share_to).listener(shareListener).build().show();
            }
        });
        boolean bool = preferences.getBoolean("IS_SHOW_TASK_RED", false);
        if (bool) {
            iv_task_red.setVisibility(View.VISIBLE);
        } else {
            iv_task_red.setVisibility(View.GONE);
        }
        iv_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String today = ShareUtils.getTodayDate();
                SignInfoEntity signInfoEntity = preferences.getObject("TODAY_SIGN_INFO", SignInfoEntity.class);
                // Sign-in info is cached per day under TODAY_SIGN_INFO. A missing entry or one
                // dated before today is re-fetched and stamped with today's date before caching.
                // Today's entry is used without a request. A failed fetch shows nothing.
                if (signInfoEntity == null || !today.equals(signInfoEntity.getTime())) {
                    ApiHelper.getInstance(activity).getSignInfo(new ResponseCallback<SignInfoEntity>() {
                        @Override
                        public void onSuccess(SignInfoEntity data) {
                            if (data == null) return;
                            data.setTime(today);
                            preferences.putObject("TODAY_SIGN_INFO", data);
                            if (activity.currentVideo != null) {
                                taskSignDialog.show();
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                        }
                    });
                } else {
                    if (activity.currentVideo != null) {
                        taskSignDialog.show();
                    }
                }
            }
        });
        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        // Full screen width, no dimming behind the menu, pinned to the bottom with a transparent
        // window background. These settings are applied before show().
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = activity.getResources().getDisplayMetrics().widthPixels;
        lp.dimAmount = 0;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

}
