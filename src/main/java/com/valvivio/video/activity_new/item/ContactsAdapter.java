/*
 * Shows a list of contacts in a RecyclerView, with a letter header for each group, a name, an
 * avatar and a status button for invite, follow or followed. setUsers loads the data, sorts it and
 * fills three lists: users, which the rows show; sortedUsers, which the section lookups read; and
 * filteredUsers, the full sorted list that the pinyin filter searches. Filter results replace
 * users and sortedUsers but leave filteredUsers as it is, so each new search runs over every
 * contact again. Clicking the status button sends an SMS or Weibo invite, or follows the user,
 * depending on the share mode given to the constructor.
 */
package com.valvivio.video.activity_new.item;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miteto.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.valvivio.share.payload.ImageTextContent;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.FileUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.PhoneUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.UserSorter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter implements Filterable, SectionIndexer {
    public static int MODE_SMS = 1;
    public static int MODE_WEIBO = 2;
    List<UserEntity> users = new ArrayList<>();
    private Context context;
    private int shareMode;
    private List<UserEntity> sortedUsers = new ArrayList<>();
    /**
     * Filter.performFiltering runs on a background thread and reads this field. setUsers assigns a
     * new list here rather than changing the old one, so a filter that is already running keeps
     * reading a complete list.
     */
    private volatile List<UserEntity> filteredUsers = new ArrayList<>();

    public ContactsAdapter(Context context, int shareMode) {
        this.context = context;
        this.shareMode = shareMode;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ContactsAdapterHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setUsers(List<UserEntity> us) {
        users.clear();
        users.addAll(us);
        sortedUsers.clear();
        // all is a separate copy, so later filter results that rewrite users and sortedUsers never
        // change the full list that searches start from.
        List<UserEntity> all = new ArrayList<>(us);
        sortedUsers.addAll(us);
        UserSorter sorter = new UserSorter();
        sorter.sort(sortedUsers);
        sorter.sort(all);
        filteredUsers = all;
        sorter.sort(users);
        notifyDataSetChanged();
    }

    public ContactsAdapterHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating with no parent returns the row view unattached, and the layout params of its
        // root element are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_contact_layout, null);
        return new ContactsAdapterHolder(view);
    }

    public void bindHolder(final ContactsAdapterHolder holder, int position) {
        final UserEntity user = users.get(position);
        AvatarLoader.load(context, user.getLogourl(), holder.myUserPhoto);
        LogUtils.d("ContactsAdapter", user.getSortLetter() + "......");
        // A header letter appears on the first row and where the sort letter differs from the row
        // above. For letters A, A, B the headers are shown, hidden, shown. A null letter hides the
        // header on any row except the first.
        if (position == 0) {
            holder.letterTv.setVisibility(View.VISIBLE);
        } else if (position > 0) {
            if (user.getSortLetter() == null || user.getSortLetter().equals(users.get(position - 1).getSortLetter())) {
                holder.letterTv.setVisibility(View.GONE);
            } else {
                holder.letterTv.setVisibility(View.VISIBLE);
            }
        }
        holder.letterTv.setText(user.getSortLetter());
        final String share_name;
        // A non-empty nickname takes the place of the contact name: a contact named "Bob" with
        // nickname "bobby" is shown, and shared, as "bobby".
        String name = user.getContact_name();
        if (!TextUtils.isEmpty(user.getNickname())) {
            name = user.getNickname();
        }
        share_name = name;
        holder.tvUserName.setText(name);
        // The badge is hidden first because holders are recycled; a type other than 0, 1 or 2
        // would otherwise keep the previous row's badge.
        holder.tvUserInvite.setVisibility(View.GONE);
        if (user.getType() == 1) {
            holder.tvUserInvite.setVisibility(View.VISIBLE);
            holder.tvUserInvite.setText(R.string.invite);
        } else if (user.getType() == 2) {
            holder.tvUserInvite.setVisibility(View.VISIBLE);
            holder.tvUserInvite.setText(R.string.followed);
        } else if (user.getType() == 0) {
            holder.tvUserInvite.setVisibility(View.VISIBLE);
            holder.tvUserInvite.setText(R.string.follow);
        }
        holder.tvUserInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only types 0 and 1 respond here; a followed user (type 2) does nothing when
                // clicked.
                switch (user.getType()) {
                    case 0:
                        followUser("unfollow", holder.tvUserInvite, user);
                        break;
                    case 1:
                        //还不是好友
                        if (shareMode == MODE_SMS) {
                            // The smsto URI opens the messaging app with the formatted phone
                            // number as recipient, and sms_body fills in the invite text.
                            Uri smsto = Uri.parse("smsto:" + PhoneUtils.formatPhone(user.getPhone()));
                            String body =
                                    context.getResources().getString(R.string.share_to_contact_friends) + AppPrefs.getInstance(context).getName() + "," + context.getResources().getString(R.string.attention_me) +
                                            context.getResources().getString(R.string.download_msg) + context.getResources().getString(R.string.common_share_url);
                            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsto);
                            sendIntent.putExtra("sms_body", body);
                            context.startActivity(sendIntent);
                        } else if (shareMode == MODE_WEIBO) {
                            ImageTextContent content = new ImageTextContent(context.getString(R.string.title_share),
                                    buildShareText(share_name),
                                    context.getString(R.string.common_share_url) + AppPrefs.getInstance(context).getName(),
                                    context.getFilesDir() + File.separator + FileUtils.SHARE_IMAGE_NAME);
                            ShareUtils.share(context, "weibo", content, "app");
                            // After a Weibo share a GET is sent to the share callback endpoint,
                            // tagged with the context; its response is not used.
                            OkGo.<String>get(ApiUrls.SHARE_CALLBACK)
                                    .tag(context)
                                    .execute(new com.lzy.okgo.callback.JsonCallback<String>() {
                                        @Override
                                        public void onSuccess(Response<String> response) {

                                        }
                                    });
                        }
                        break;
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows for contacts who are not yet friends (type 1) do not open a user page.
                if (user.getType() != 1) {
                    AvatarLoader.openUserPage(context, user.getName(), user.getContact_name());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    private void followUser(String arg, final TextView tv, final UserEntity user) {
        // When the server reports success, the user becomes type 2 in memory and the whole list is
        // redrawn, so the badge changes to "followed".
        ApiHelper.getDataByVid(context, user.getName(), "", new com.lzy.okgo.callback.LotusCallback<DataEntity>() {
            @Override
            public void onSuccess(Response<DataEntity> response) {
                DataEntity res = response.body();
                if (null != res && res.getData()) {
                    user.setFollowed(1);
                    ToastUtils.show(context, R.string.msg_follow_success);
                    user.setType(2);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getSectionForPosition(int i) {

        // The section is the raw char code of the row's first sort letter, so "B" gives 66. A
        // missing or empty letter gives -1.
        if (null != sortedUsers.get(i) && !TextUtils.isEmpty(sortedUsers.get(i).getSortLetter())) {
            return sortedUsers.get(i).getSortLetter().charAt(0);
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    /**
     * Searches sortedUsers for the first row whose sort letter, in upper case, starts with the
     * given char code. For section 66 it returns the index of the first "B" or "b" row, and -1 if
     * there is none.
     */
    @Override
    public int getPositionForSection(int section) {


        for (int i = 0; i < sortedUsers.size(); i++) {
            String t = sortedUsers.get(i).getSortLetter();
            if (null != t && t.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults filterResults = new FilterResults();
                List<UserEntity> tempList = new ArrayList<UserEntity>();                        //用来保存过滤后的数据

                // Matching is a case-insensitive prefix test on pinyin: "zh" matches "Zhang", and
                // an empty constraint matches every contact.
                String filterString = constraint.toString().toLowerCase();
                List<UserEntity> source = filteredUsers;
                for (int i = 0, l = source.size(); i < l; i++) {
                    if (source.get(i).getPinyin().toLowerCase().startsWith(filterString)) {
                        tempList.add(source.get(i));
                    }
                }
                filterResults.count = tempList.size();
                filterResults.values = tempList;
                //将得到的集合保存到FilterResults的value变量中


                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence filtered, FilterResults filterResults) {
                // Runs on the main thread, so the lists can be changed and notified here.
                users.clear();
                users.addAll((List<UserEntity>) filterResults.values);
                sortedUsers.clear();
                sortedUsers.addAll(users);
                notifyDataSetChanged();
            }
        };
    }

    static class ContactsAdapterHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.letter_tv)
        TextView letterTv;
        @BindView(R.id.my_user_photo)
        RoundedImageView myUserPhoto;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_user_invite)
        TextView tvUserInvite;

        ContactsAdapterHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    private String buildShareText(String name) {
        return "@" + name + context.getResources().getString(R.string.common_share_message);
    }
}
