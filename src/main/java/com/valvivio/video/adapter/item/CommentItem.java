/*
 * Binds one live-room chat row from a NewComment. onBindViews looks up the text, level, background
 * and index views once, and each onUpdateViews call casts the model and hands it to bindComment.
 * bindComment picks a layout by comment type: type 1 becomes a plain entry notice, and types 2, 3,
 * 5, 7 and 8 become two-coloured system text through setSystemText. Every other type goes to
 * bindContent, which puts badge images in front of the text and makes the name and message
 * tappable. The same views are reused across rows, so each path resets the visibility, drawables
 * and backgrounds it touches, and taps go to the CommentListener passed to setListener.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miteto.R;
import com.keyboard.utils.EmojiHelper;
import com.valvivio.video.adapter.base.ItemBinder;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.view.DrawableSpan;

/**
 * Keeps the views of the row it is bound to in fields, so one instance serves one inflated row and
 * bindComment only works after onBindViews.
 */
public class CommentItem implements ItemBinder {
    private Context context;
    private TextView contentText;
    /**
     * levelText is never shown on its own: bindContent draws it into bitmaps for badge spans and
     * then hides it.
     */
    private TextView levelText;
    private RelativeLayout background;
    private ImageView indexImage;
    private CommentListener listener;

    public interface CommentListener {
        void onNameClick(View view, NewComment comment);

        void onMessageClick(View view, NewComment comment);

        void onReplyClick(View view, NewComment comment);
    }

    public CommentItem(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_video_comment;
    }

    @Override
    public void onBindViews(View view) {
        contentText = (TextView) view.findViewById(R.id.comment_content_tv);
        levelText = (TextView) view.findViewById(R.id.user_level_tv);
        background = (RelativeLayout) view.findViewById(R.id.rl_bg);
        indexImage = (ImageView) view.findViewById(R.id.iv_index);
    }

    @Override
    public void onSetViews() {
    }

    @Override
    public void onUpdateViews(Object model, int position) {
        bindComment((NewComment) model, position);
    }

    /**
     * Empty content hides the whole row and returns early. Otherwise the background and icon are
     * made visible again, because a reused row may have been hidden by an earlier binding.
     */
    public void bindComment(final NewComment comment, int position) {
        if (TextUtils.isEmpty(comment.getContent())) {
            background.setVisibility(View.GONE);
            indexImage.setVisibility(View.GONE);
            return;
        } else {
            background.setVisibility(View.VISIBLE);
            indexImage.setVisibility(View.VISIBLE);
        }
        // For live-stealth comments the display name becomes the mystery_man string, so every
        // later span and notice uses that text.
        String nickName = AvatarLoader.getDisplayName(context, comment.getName(), comment.getNickname());
        if (comment.isLiveStealth()) {
            nickName = context.getResources().getString(R.string.mystery_man);
        }
        // Clears the right-hand drawable that a type 4 comment may have left on this reused view.
        contentText.setCompoundDrawables(null, null, null, null);
        if (comment.getType() == 1) {
            // Type 1 shows only the formatted notice, in yellow on a translucent background, with
            // no click handling and no index icon.
            contentText.setText(context.getString(R.string.watching_user_enter_comment, nickName));
            contentText.setTextColor(context.getResources().getColor(R.color.text_comment_yellow_color));
            contentText.setOnClickListener(null);
            background.setBackgroundColor(context.getResources().getColor(R.color.translucent));
            indexImage.setVisibility(View.GONE);
        } else if (comment.getType() == 2 || comment.getType() == 5 || comment.getType() == 7
                || comment.getType() == 8 || comment.getType() == 3) {
            if (comment.getType() == 3) {
                // Both resources are formatted with an empty first argument and the comment
                // content second. Type 3 uses the tip colour and the other types use red.
                setSystemText(contentText, nickName, context.getString(R.string.watching_user_send_expression, "", comment.getContent()), R.color.text_comment_sys_tip_color);
            } else {
                setSystemText(contentText, nickName, context.getString(R.string.watching_user_send_gift, "", comment.getContent()), R.color.colorRed1);
            }
            contentText.setOnClickListener(null);
            indexImage.setVisibility(View.GONE);
        } else {
            //红包来了
            if (4 == comment.getType()) {
                // Type 4 gets the red-pack icon on the right of the text at its minimum size.
                // setCompoundDrawables needs the bounds set first, or the icon is not drawn.
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_red_pack_received);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                }
                contentText.setCompoundDrawables(null, null, drawable, null);
            }
            // Names "0", "1" and "2" and type 4 get no level badge. For other rows the level is
            // loaded into levelText, unless a title text tn exists, in which case the text is
            // cleared and bindContent draws the title instead.
            if (!"0".equals(comment.getName()) && !"1".equals(comment.getName()) && 4 != comment.getType() && !"2".equals(comment.getName())) {
                if (TextUtils.isEmpty(comment.getTn())) {
                    AvatarLoader.setLevel(levelText, 1, comment.getLevel());
                } else {
                    levelText.setText("");
                }
            }
            bindContent(comment, contentText, nickName);
        }
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    /**
     * Builds nickname + systemText and runs emoji replacement. It then colours [0,
     * nickName.length()) yellow and the rest with colorId, so with a 3-character nickname the
     * second colour starts at index 3.
     */
    private void setSystemText(TextView textView, String nickName, String systemText, int colorId) {
        final SpannableString stringBuilder = new SpannableString(nickName + systemText);
        EmojiHelper.getInstance().addEmojis(context, stringBuilder);

        ForegroundColorSpan sp = new ForegroundColorSpan(context.getResources().getColor(R.color.text_comment_yellow_color));
        stringBuilder.setSpan(sp, 0, nickName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan sp2 = new ForegroundColorSpan(context.getResources().getColor(colorId));
        stringBuilder.setSpan(sp2, nickName.length(), stringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(stringBuilder);
        // The system background replaces whatever background a previous binding left on the reused
        // row.
        background.setBackground(context.getResources().getDrawable(R.drawable.shape_system_bg));
    }

    /**
     * Assembles the final text as badge images followed by "nickname message", with a
     * ClickableSpan on the name and another on the message. nn is the display name already chosen
     * by bindComment.
     */
    private void bindContent(final NewComment comment, TextView textView, final String nn) {
        String nickName = nn;
        // For name "0" the raw nickname is used in place of the display name.
        if ("0".equals(comment.getName())) {
            nickName = comment.getNickname();
        }
        // With no content or nickname, the row keeps a plain translucent background and the text
        // view is cleared.
        if (TextUtils.isEmpty(comment.getContent()) || TextUtils.isEmpty(nickName)) {
            textView.setText("");
            background.setBackgroundColor(context.getResources().getColor(R.color.translucent));
            indexImage.setVisibility(View.GONE);
            return;
        }
        textView.setTextColor(context.getResources().getColor(R.color.text_common));
        String content = null;
        String nameOfReplied;
        // A reply (a non-empty reply nickname other than the literal "null") is prefixed with
        // "@display:". Otherwise a leading mention is stripped, and because ".*" is greedy it runs
        // to the last colon: "@bob: hi: yes" becomes " yes".
        if (!TextUtils.isEmpty(comment.getReply_nickname()) && !"null".equals(comment.getReply_nickname())) {
            nameOfReplied = "@" + AvatarLoader.getDisplayName(context, comment.getReply_name(), comment.getReply_nickname()) + ":";
            content = nameOfReplied + comment.getContent();
        } else {
            content = comment.getContent().replaceFirst("^@.*:", "");
        }

        // For name "0", content holding ":::::" keeps only the part before the first separator, so
        // "Open:::::x" shows "Open". The message span then draws underlined.
        if ("0".equals(comment.getName())) {
            if (comment.getContent().indexOf(":::::") != -1) {
                String[] split = comment.getContent().split(":::::");
                content = split[0];
            }
        }
        // Name and message are joined by one space. With nickname "amy" and content "hi" the text
        // is "amy hi", and the name and message spans cover [0,3) and [3,6).
        content = nickName + " " + content;
        final SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Each badge DrawableSpan covers the placeholder's characters up to its last one, so for
        // "lv ", "vlv " and "nl " the trailing space stays as a gap after the image.
        final SpannableString levelStr = new SpannableString("lv ");
        final SpannableString vipLevelStr = new SpannableString("vlv ");
        final SpannableString nobleStr = new SpannableString("nl ");
        final SpannableString titleStr = new SpannableString("tl");
        // flag records that the guard background was applied, which stops the noble background
        // below from replacing it.
        boolean flag = false;
        // Guard styling applies only to ordinary type 0 comments with gt above 0. gt 2 and 3 show
        // guard icons, and any other positive gt falls back to the wealth icon when vip_level is
        // above 2.
        if (comment.getType() == 0 && comment.getGt() > 0 && !"0".equals(comment.getName()) &&
                !"1".equals(comment.getName()) && !"2".equals(comment.getName())) {
            flag = true;
            background.setBackgroundResource(R.drawable.shape_guard_comment_bg);
            if (comment.getGt() == 2) {
                indexImage.setVisibility(View.VISIBLE);
                indexImage.setImageResource(R.drawable.icon_guard_small_2);
            } else if (comment.getGt() == 3) {
                indexImage.setVisibility(View.VISIBLE);
                indexImage.setImageResource(R.drawable.icon_guard_small_3);
            } else {
                if (comment.getVip_level() > 2) {
                    setVipIcon(comment);
                    indexImage.setVisibility(View.VISIBLE);
                } else {
                    indexImage.setVisibility(View.GONE);
                }
            }

        } else {
            if (comment.getVip_level() > 2) {
                setVipIcon(comment);
                indexImage.setVisibility(View.VISIBLE);
            } else {
                indexImage.setVisibility(View.GONE);
            }
            background.setBackgroundResource(R.drawable.shape_system_bg);
        }

        // The level badge measures levelText unconstrained with measure(0,0) and lays it out at
        // that size so getWidth and getHeight match. It then draws the view into an ARGB bitmap,
        // using the level text that bindComment set just before. A level of 0 adds no badge.
        if (TextUtils.isEmpty(comment.getTn()) && comment.getLevel() > 0 && !"0".equals(comment.getName())
                && !"1".equals(comment.getName()) && 4 != comment.getType() && !"2".equals(comment.getName())) {
            levelText.measure(0, 0);
            Bitmap b = Bitmap.createBitmap(levelText.getMeasuredWidth(), levelText.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            levelText.layout(0, 0, levelText.getMeasuredWidth(), levelText.getMeasuredHeight());
            levelText.draw(c);

            final Drawable drawable = new BitmapDrawable(null, b);
            drawable.setBounds(0, 0, levelText.getWidth(), levelText.getHeight());
            levelStr.setSpan(new DrawableSpan(drawable), 0, levelStr.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(levelStr);
        }

        if (comment.getVip_level() > 0) {
            // A positive vip_level adds a badge from getLevelDrawable with code 2, sized to its
            // intrinsic bounds.
            Drawable vipLevelDrawable = AvatarLoader.getLevelDrawable(context, 2, comment.getVip_level());
            vipLevelDrawable.setBounds(0, 0, vipLevelDrawable.getIntrinsicWidth(), vipLevelDrawable.getIntrinsicHeight());
            vipLevelStr.setSpan(new DrawableSpan(vipLevelDrawable), 0, vipLevelStr.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(vipLevelStr);
        }


        // A positive noble_level adds a badge from code 5. Noble levels 3 to 7 also pick a
        // matching background, unless the guard background was set.
        if (comment.getNoble_level() > 0) {
            Drawable nobleDrawable = AvatarLoader.getLevelDrawable(context, 5, comment.getNoble_level());
            nobleDrawable.setBounds(0, 0, nobleDrawable.getIntrinsicWidth(), nobleDrawable.getIntrinsicHeight());
            nobleStr.setSpan(new DrawableSpan(nobleDrawable), 0, nobleStr.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(nobleStr);
        }

        if (!flag) {
            switch (comment.getNoble_level()) {
                case 3:
                    background.setBackgroundResource(R.drawable.shape_noble_bg3);
                    break;
                case 4:
                    background.setBackgroundResource(R.drawable.shape_noble_bg4);
                    break;
                case 5:
                    background.setBackgroundResource(R.drawable.shape_noble_bg5);
                    break;
                case 6:
                    background.setBackgroundResource(R.drawable.shape_noble_bg6);
                    break;
                case 7:
                    background.setBackgroundResource(R.drawable.shape_noble_bg7);
                    break;
            }
        }

        if (!TextUtils.isEmpty(comment.getTn())) {
            //使用自定义的标签，会盖掉后台给的等级的标签信息
            levelText.setBackground(AvatarLoader.getTitleBackground(context, comment.getTc()));
            levelText.setText(comment.getTn());
            levelText.setGravity(Gravity.CENTER);
            levelText.measure(0, 0);
            Bitmap bitmap = Bitmap.createBitmap(levelText.getMeasuredWidth(), levelText.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            levelText.layout(0, 0, levelText.getMeasuredWidth(), levelText.getMeasuredHeight());
            levelText.draw(canvas);

            final Drawable drawable = new BitmapDrawable(null, bitmap);
            drawable.setBounds(0, 0, levelText.getWidth(), levelText.getHeight());
            titleStr.setSpan(new DrawableSpan(drawable), 0, levelStr.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(titleStr);
        }

        final SpannableString contentStr = new SpannableString(content);
        EmojiHelper.getInstance().addEmojis(context, contentStr);

        final String spanNickName = nickName;
        // Tapping the name calls onNameClick. setListener must have been called before the row can
        // be tapped, since the span calls the listener directly.
        contentStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onNameClick(widget, comment);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Name colour: the tip colour for name "0" or types 4, 5 and 6 (system_color if
                // the name equals the system_message string), yellow for "1", the kick-out colour
                // for "2", and the user-name colour only for type 0. Other cases keep the link
                // colour set by super.
                if ("0".equals(comment.getName()) || 4 == comment.getType() || comment.getType() == 5 || comment.getType() == 6) {
                    ds.setColor(context.getResources().getColor(R.color.text_comment_sys_tip_color));
                    if (context.getString(R.string.system_message).equals(spanNickName)) {
                        ds.setColor(context.getResources().getColor(R.color.system_color));
                    }
                } else if ("1".equals(comment.getName())) {
                    ds.setColor(context.getResources().getColor(R.color.text_comment_yellow_color));
                } else if ("2".equals(comment.getName())) {
                    ds.setColor(context.getResources().getColor(R.color.text_color_kick_out));
                } else {
                    if (comment.getType() == 0) {
                        ds.setColor(context.getResources().getColor(R.color.text_comment_user_name_color));
                    }
                }
                // ClickableSpan's default draw state turns underlining on, so it is switched off
                // here.
                ds.setUnderlineText(false);
            }
        }, 0, nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(android.view.View widget) {
                // Message taps do nothing for names "1" and "2", call onReplyClick for "0", and
                // call onMessageClick for everyone else.
                if (!"1".equals(comment.getName()) && !"2".equals(comment.getName())) {
                    if ("0".equals(comment.getName())) {
                        listener.onReplyClick(widget, comment);
                    } else {
                        listener.onMessageClick(widget, comment);
                    }
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The message text is yellow for "1", the kick-out colour for "2", system_color
                // for a system_message nickname, and white for everyone else.
                if ("1".equals(comment.getName())) {
                    ds.setColor(context.getResources().getColor(R.color.text_comment_yellow_color));
                } else if ("2".equals(comment.getName())) {
                    ds.setColor(context.getResources().getColor(R.color.text_color_kick_out));
                } else if (context.getString(R.string.system_message).equals(spanNickName)) {
                    ds.setColor(context.getResources().getColor(R.color.system_color));
                } else {
                    ds.setColor(context.getResources().getColor(R.color.white));
                }
                if ("0".equals(comment.getName())) {
                    if (comment.getContent().indexOf(":::::") != -1) {
                        ds.setUnderlineText(true);
                    } else {
                        ds.setUnderlineText(false);
                    }
                } else {
                    ds.setUnderlineText(false);
                }

            }
        }, nickName.length(), contentStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A system_message nickname always ends with the system background, which overrides any
        // guard or noble background chosen above.
        if (context.getString(R.string.system_message).equals(nickName)) {
            background.setBackgroundResource(R.drawable.shape_system_bg);
        }
        LogUtils.d("comment", nickName + "      " + content + "   " + comment.getType());
        textView.setMovementMethod(LinkMovementMethod.getInstance()); //此处如果没有，无法响应点击事件
        // Badges go first in stringBuilder and the content last, so the span offsets set inside
        // contentStr stay valid after the prefix.
        stringBuilder.append(contentStr);
        textView.setText(stringBuilder);
        // levelText only serves as an off-screen renderer for badge bitmaps, so it is hidden once
        // the text is set.
        levelText.setVisibility(View.GONE);
    }

    /**
     * Maps vip_level 3 to 7 to wealth icons, and any other value leaves the icon's previous image.
     * Both callers reach this method only when vip_level is above 2.
     */
    private void setVipIcon(NewComment comment) {
        switch (comment.getVip_level()) {
            case 3:
                indexImage.setImageResource(R.drawable.ic_wealth3);
                break;
            case 4:
                indexImage.setImageResource(R.drawable.ic_wealth4);
                break;
            case 5:
                indexImage.setImageResource(R.drawable.ic_wealth5);
                break;
            case 6:
                indexImage.setImageResource(R.drawable.ic_wealth6);
                break;
            case 7:
                indexImage.setImageResource(R.drawable.ic_wealth7);
                break;
        }
    }
}
