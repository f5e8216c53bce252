/*
 * Renders one comment or reply row. onBindView wraps the row in a ViewHolder held in a field and
 * builds an ItemDecoration. onBindData casts the item to ReplyEntity and fills that holder through
 * bindReply. When the entry names a user being replied to, the text becomes a reply label, that
 * name, a colon and the content, with each occurrence of the name colored. A tap on the avatar
 * opens the user's page, and a tap on the row goes to the OnReplyClickListener given by
 * setOnReplyClickListener.
 */
package com.valvivio.video.activity_new.item;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miteto.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.bean.ReplyEntity;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.TimeUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReplyAdapterItem implements AdapterItem {
    @Override
    public int getLayoutRes() {
        return R.layout.item_reply_layout;
    }

    private Context context;
    /**
     * Null until setOnReplyClickListener runs; row taps are ignored while it is null.
     */
    private OnReplyClickListener listener;
    ViewHolder holder;
    private RecyclerView.ItemDecoration itemDecoration;

    public ReplyAdapterItem(Context context) {
        this.context = context;
    }

    @Override
    public void onBindView(BaseViewHolder viewHolder) {
        holder = new ViewHolder(viewHolder.itemView);
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Gives 5dp, converted to pixels, on each of the four sides.
                int m5 = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(5.0F);
                outRect.left = m5;
                outRect.right = m5;
                outRect.top = m5;
                outRect.bottom = m5;
            }
        };
    }

    @Override
    public void onBindData(BaseViewHolder viewHolder, Object item, int position) {
        // The item must be a ReplyEntity, or the cast throws.
        bindReply(viewHolder, (ReplyEntity) item, position);
    }

    public void bindReply(final BaseViewHolder<ReplyEntity> viewHolder, final ReplyEntity entity, int position) {
        // A null entry hides the row. The VISIBLE call below restores a row that is later reused
        // for a real entry.
        if (entity == null) {
            viewHolder.itemView.setVisibility(View.GONE);
            return;
        }
        viewHolder.itemView.setVisibility(View.VISIBLE);
        final ReplyEntity.UserInfo userInfo = entity.getUser_info();
        // Without user info the avatar, name and gender views keep whatever they showed before,
        // and both click handlers do nothing.
        if (userInfo != null) {
            AvatarLoader.load(viewHolder.getContext(), userInfo.getLogourl(), holder.ivUserLogo);
            holder.tvUserName.setText(userInfo.getNickname());
            AvatarLoader.setGenderAge(holder.tvUserGender, userInfo.getGender(), userInfo.getBirthday());
        }
        holder.ivUserLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo != null)
                    AvatarLoader.openUserPage(viewHolder.getContext(), userInfo.getName());
            }
        });
        holder.tvTime.setText(TimeUtils.formatRelative(context, entity.getTimestamp()));
        String content = entity.getContent();
        String replyTo = entity.getReply_to();
        if (!TextUtils.isEmpty(replyTo)) {//回复
            // Example: with replyTo "Tom" and content "hi", the text is the reply label followed
            // by "Tom:hi".
            String contentAdd = context.getResources().getString(R.string.reply) + replyTo + ":" + content;
            // Every occurrence of the name is colored, including any inside the label or the
            // content.
            SpannableString spannableString = highlightKeyword(context.getResources().getColor(R.color.reply_blue), contentAdd, replyTo);
            holder.tvContent.setText(spannableString);
        } else {//评论
            holder.tvContent.setText(content);
        }
        if (entity.isIs_author()) {
            holder.trend_author.setVisibility(View.VISIBLE);
        } else {
            holder.trend_author.setVisibility(View.GONE);
        }

        holder.reply_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding is still used.
                if ((ReplyAdapterItem.this.listener != null) && userInfo != null)
                    ReplyAdapterItem.this.listener.onReplyClick(entity.getId(), userInfo.getNickname(),
                            userInfo.getName());
            }
        });
    }

    //关键字高亮变色
    public static SpannableString highlightKeyword(int color, String content,
                                                   String word) {
        // Pattern.quote makes the word match literally, so regex characters in a name need no
        // escaping. Each non-overlapping match gets its own span: for content "ab ab" and word
        // "ab", spans cover 0–2 and 3–5.
        SpannableString ss = new SpannableString(content);
        Pattern pattern = Pattern.compile(Pattern.quote(word));
        Matcher matcher = pattern.matcher(ss);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            ss.setSpan(new ForegroundColorSpan(color), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return ss;
    }

    /**
     * Receives the reply's id and the nickname and name from the replier's user info.
     */
    public static interface OnReplyClickListener {
        void onReplyClick(int id, String nickname, String user);
    }

    public void setOnReplyClickListener(OnReplyClickListener listener) {
        this.listener = listener;
    }


    /**
     * Fields are filled by ButterKnife.bind in the constructor through the generated binding
     * class.
     */
    static class ViewHolder {
        @BindView(R.id.iv_user_logo)
        RoundedImageView ivUserLogo;
        @BindView(R.id.tv_user_name)
        AppCompatTextView tvUserName;
        @BindView(R.id.user_gender_tv)
        AppCompatTextView tvUserGender;
        @BindView(R.id.tv_time_reply)
        AppCompatTextView tvTime;
        @BindView(R.id.tv_reply_comment)
        AppCompatTextView tvContent;
        @BindView(R.id.trend_author)
        TextView trend_author;
        @BindView(R.id.reply_layout)
        LinearLayout reply_layout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
