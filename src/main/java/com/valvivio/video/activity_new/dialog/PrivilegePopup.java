/*
 * Shows a small popup that explains one VIP privilege just above a tapped view, centered across
 * the screen. The constructor inflates the content once and keeps a single PopupWindow and the
 * screen width. Each showPrivilege call rewrites the title, text and logo from the privilege key
 * and the user's level, measures the content, and shows the window at a computed spot. Because the
 * same views are reused, a call that does not set the logo keeps the image from the previous call.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.utils.ShareUtils;

/**
 * 特权显示
 */

public class PrivilegePopup {

    private View contentView;
    private PopupWindow popupWindow;
    /**
     * Width read once from ShareUtils at construction and used only to center the popup
     * horizontally.
     */
    private int screenWidth;
    ImageView logoView;
    TextView titleView, contentText;
    private Context context;

    public PrivilegePopup(Activity activity) {

        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_exclusive_privilege_layout, null);
        // The window is sized to its content and made focusable, so it takes input while shown.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        context = activity;
        logoView = contentView.findViewById(R.id.privilege_iv_logo);
        titleView = contentView.findViewById(R.id.privilege_tv_title);
        contentText = contentView.findViewById(R.id.privilege_tv_content);


        // Outside touches reach the window; together with focus, this lets a tap outside close it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);

        screenWidth = ShareUtils.getScreenSize(activity)[0];


    }

    /**
     * index selects the privilege, and a null index throws NullPointerException because Java
     * switches on a String this way. title and content are shown as given only for unknown keys,
     * though gift_extra_exp also reads title. level picks the logo tier for keys that have graded
     * images.
     */
    public void showPrivilege(View view, String index, String title, String content, int level) {
        switch (index) {
            // 直播特效
            case "open_effect":
                titleView.setText(R.string.open_special);
                contentText.setText(R.string.open_effect);
                // Levels 1 to 7 map to array slots 0 to 6, so level 7 gets the last, unnumbered
                // image. A level outside 1 to 7 sets the texts but leaves the logo unchanged.
                int[] resource= {R.drawable.ic_vip_open_effect1, R.drawable.ic_vip_open_effect2, R.drawable.ic_vip_open_effect3
                        , R.drawable.ic_vip_open_effect4, R.drawable.ic_vip_open_effect5, R.drawable.ic_vip_open_effect6
                        ,R.drawable.ic_vip_open_effect};
                if (level <= 0 || level > 7) {
                    break;
                } else {
                    logoView.setImageResource(resource[level - 1]);
                }
                break;
            case "gift_extra_exp":
                titleView.setText(R.string.extra_exp);
                // Removes the gift_extra_exp text from title and shows what remains after a line
                // break and a plus sign. For example, that text followed by "10%" gives the
                // content string, a newline, then "+10%".
                String ex= title.replace(context.getResources().getString(R.string.gift_extra_exp), "");
                String contents=context.getResources().getString(R.string.gift_extra_exp_content)+"\n+"+ex;
                contentText.setText(contents);
                logoView.setImageResource(R.drawable.ic_vip_gift_extra_exp);
                break;
            case "comment_tag":
                titleView.setText(R.string.comment_tag);
                contentText.setText(R.string.comment_tag_content);
                int[] comments = {R.drawable.ic_vip_comment_tag1, R.drawable.ic_vip_comment_tag2, R.drawable.ic_vip_comment_tag3,
                        R.drawable.ic_vip_comment_tag4, R.drawable.ic_vip_comment_tag5, R.drawable.ic_vip_comment_tag6,
                        R.drawable.ic_vip_comment_tag};
                if (level <= 0 || level > 7) {
                    break;
                } else {
                    logoView.setImageResource(comments[level - 1]);
                }
                break;
            case "comment_bg":
                titleView.setText(R.string.comment_bg);
                contentText.setText(R.string.comment_bg_content);
                // This privilege starts at level 3, so the index is level - 3: level 3 takes slot
                // 0, level 7 takes the unnumbered last image, and levels below 3 keep the old
                // logo.
                int[] comment = {R.drawable.ic_vip_comment_bg3, R.drawable.ic_vip_comment_bg4, R.drawable.ic_vip_comment_bg5,
                        R.drawable.ic_vip_comment_bg6, R.drawable.ic_vip_comment_bg};
                if (level < 3 || level > 7) {
                    break;
                } else {
                    logoView.setImageResource(comment[level - 3]);
                }
                break;
            case "special_gift":
                titleView.setText(R.string.exclusive_gift);
                contentText.setText(R.string.special_gift);
                logoView.setImageResource(R.drawable.ic_vip_special_gift);
                break;
            case "special_image":
                titleView.setText(R.string.exclusive_car);
                contentText.setText(R.string.special_image);
                int[] autonym = {R.drawable.ic_vip_special_image3, R.drawable.ic_vip_special_image4, R.drawable.ic_vip_special_image5,
                        R.drawable.ic_vip_special_image6, R.drawable.ic_vip_special_image};
                if (level < 3 || level > 7) {
                    break;
                } else {
                    logoView.setImageResource(autonym[level - 3]);
                }
                break;
            case "join_room_tips":
                titleView.setText(R.string.vip_tip);
                contentText.setText(R.string.join_room_tips);
                int[] join = {R.drawable.ic_vip_join_room_tips3, R.drawable.ic_vip_join_room_tips4, R.drawable.ic_vip_join_room_tips5,
                        R.drawable.ic_vip_join_room_tips6, R.drawable.ic_vip_join_room_tips};
                if (level < 3 || level > 7) {
                    break;
                } else {
                    logoView.setImageResource(join[level - 3]);
                }
                break;
            case "special_logo":
                titleView.setText(R.string.exclusive_head);
                contentText.setText(R.string.special_logo);
                // This privilege starts at level 5: level 5 maps to slot 0, level 6 to slot 1 and
                // level 7 to slot 2.
                int[] logo = {R.drawable.ic_vip_special_logo5, R.drawable.ic_vip_special_logo6,R.drawable.ic_vip_special_logo};
                if (level < 5 || level > 7) {
                    break;
                } else {
                    logoView.setImageResource(logo[level - 5]);
                }
                break;

            case "prevent_kicked":
                titleView.setText(R.string.kick_proof);
                contentText.setText(R.string.prevent_kicked);
                logoView.setImageResource(R.drawable.ic_vip_prevent_kicked);
                break;
            case "prevent_grab":
                titleView.setText(R.string.seat_prevention);
                contentText.setText(R.string.prevent_grab);
                logoView.setImageResource(R.drawable.ic_vip_prevent_grab);
                break;
            case "live_stealth":
                titleView.setText(R.string.living_stealth);
                contentText.setText(R.string.live_stealth);
                logoView.setImageResource(R.drawable.ic_vip_live_stealth);
                break;
            case "list_stealth":
                titleView.setText(R.string.list_stealth);
                contentText.setText(R.string.list_stealth_content);
                logoView.setImageResource(R.drawable.ic_vip_list_stealth);
                break;
            case "logo_tag":
                contentText.setText(R.string.logo_tag);
                titleView.setText(R.string.head_logo);
                int[] logo_tag = {R.drawable.ic_vip_logo_tag1, R.drawable.ic_vip_logo_tag2, R.drawable.ic_vip_logo_tag3,
                        R.drawable.ic_vip_logo_tag4, R.drawable.ic_vip_logo_tag5, R.drawable.ic_vip_logo_tag6,
                        R.drawable.ic_vip_logo_tag};
                if (level <= 0 || level > 7) {
                    break;
                } else {
                    logoView.setImageResource(logo_tag[level - 1]);
                }
                break;
            // Unknown keys show the caller's own title and content and leave the logo as it was.
            default:
                contentText.setText(content);
                titleView.setText(title);
                break;

        }
        Rect mRect = new Rect();
        view.getGlobalVisibleRect(mRect);

        // The anchor's on-screen top sets the vertical position. The content is measured here
        // because it has not been laid out before its first showing; index 0 is used as width and
        // index 1 as height.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int width = ShareUtils.measureView(contentView)[0];
        int height = ShareUtils.measureView(contentView)[1];
        // x centers the popup on the screen, not on the anchor, and y puts its bottom 30 pixels
        // above the anchor's top. Example: a screen 1080 wide, a popup 400 by 200 and an anchor
        // top at 900 give x = 540 - 200 = 340 and y = 900 - 200 - 30 = 670.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, screenWidth / 2 - width / 2, location[1] - height - 30);


    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
