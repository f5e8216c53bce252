package com.valvivio.video.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.miteto.R;
import com.valvivio.video.activity.AboutActivity;
import com.valvivio.video.activity.FeedbackActivity;
import com.valvivio.video.activity.GuardImageManagerActivity;
import com.valvivio.video.activity.MyAssetActivity;
import com.valvivio.video.activity.MyProfitActivity;
import com.valvivio.video.activity.SettingActivity;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseBindFragment;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.userinfo.UserFullEntity;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.view.MyUserPhoto;

/**
 * The "me" tab: the signed-in user's header (photo, name, id, counts, levels, certification), a
 * menu of the account screens, and the entries to share, images, settings, messages and noble.
 */
public class MyCenterFragment extends BaseBindFragment {
    MyUserPhoto myUserPhoto;
    ImageView mineShare;
    TextView mineName;
    TextView userGenderTv;
    TextView userTitleTv;
    TextView userLevelTv;
    ImageView userVipLevelIv;
    ImageView userAnchorLevelIv;
    ImageView userNobleLevelIv;
    LinearLayout userInfoLl;
    TextView mineId;
    TextView mineFans;
    TextView mineAttention;
    TextView mineFriends;
    TextView certificationTv;
    ListView mLeftLl;
    TextView unreadMessage;
    View mineImageManager;
    View llMessage;

    private static final int[] MENU_TITLES = {R.string.my_asset, R.string.my_profit, R.string.feedback, R.string.about_us};
    private static final Class<?>[] MENU_SCREENS = {MyAssetActivity.class, MyProfitActivity.class, FeedbackActivity.class, AboutActivity.class};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_center;
    }

    @Override
    protected void initViews() {
        String[] titles = new String[MENU_TITLES.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getString(MENU_TITLES[i]);
        }
        mLeftLl.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
        mLeftLl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(getActivity(), MENU_SCREENS[position]));
            }
        });
        unreadMessage.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        showUser(YZBApplication.getCurrentUser());
    }

    @Override
    public void onResume() {
        super.onResume();
        showUser(YZBApplication.getCurrentUser());
        loadUser();
    }

    /** Fetches the own profile, as the own profile screen does, and shows it. */
    private void loadUser() {
        User user = YZBApplication.getCurrentUser();
        if (user == null) {
            return;
        }
        ApiHelper.getUserFull(this, user.getName(), new LotusCallback<UserFullEntity>() {
            @Override
            public void onSuccess(Response<UserFullEntity> response) {
                UserFullEntity result = response.body();
                if (!isAdded() || result == null) {
                    return;
                }
                showUser(result.getUser());
            }
        });
    }

    private void showUser(User user) {
        if (user == null || mineName == null) {
            return;
        }
        mineName.setText(user.getNickname());
        mineId.setText(user.getName());
        userGenderTv.setText(user.getGender());
        userTitleTv.setText(user.getTitle_name());
        userLevelTv.setText(String.valueOf(user.getLevel()));
        mineFans.setText(String.valueOf(user.getFans_count()));
        mineAttention.setText(String.valueOf(user.getFollow_count()));
        certificationTv.setText(user.getCertification());
        certificationTv.setVisibility(TextUtils.isEmpty(user.getCertification()) ? View.GONE : View.VISIBLE);
        myUserPhoto.setIsVip(user.getVip());
        if (!TextUtils.isEmpty(user.getLogourl())) {
            Glide.with(this).load(user.getLogourl()).into(myUserPhoto);
        }
    }

    public void onClick(View v) {
        User user = YZBApplication.getCurrentUser();
        switch (v.getId()) {
            case R.id.mine_share:
                if (user != null) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(user.getShare_url()) ? user.getInvite_url() : user.getShare_url());
                    startActivity(Intent.createChooser(share, getString(R.string.share)));
                }
                break;
            case R.id.mine_image_manager:
                Intent images = new Intent(getActivity(), GuardImageManagerActivity.class);
                images.putExtra("anchor_name", user == null ? "" : user.getName());
                startActivity(images);
                break;
            case R.id.mine_settings:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.mine_message:
                // The private chats live on the friends tab.
                getActivity().sendBroadcast(new Intent("action_go_tab_friends"));
                break;
            case R.id.mine_noble:
                startActivity(new Intent(getActivity(), MyAssetActivity.class));
                break;
            case R.id.cardview:
                if (user != null) {
                    Intent profile = new Intent(getActivity(), UserCenterActivity.class);
                    profile.putExtra("extra_user_id", user.getName());
                    startActivity(profile);
                }
                break;
            default:
                break;
        }
    }
}
