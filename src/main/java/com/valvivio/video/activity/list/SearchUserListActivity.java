/*
 * Searches other users by keyword and, while the search box is empty, shows a panel of ways to
 * find or invite friends instead of results. Typing, the keyboard's search action or the search
 * menu item calls loadData, which asks LiveApi for 20 users starting at nextStart and fills the
 * shared users list that the adapter shows. Whether the box is empty decides which panel is
 * visible: the invite panel or pullLoadView with the results. The invite buttons report and share
 * an invitation or open other friend-list screens. A launching intent can carry a keyword so that
 * the screen opens straight on its results.
 */
package com.valvivio.video.activity.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.share.payload.ShareContent;
import com.valvivio.share.payload.ImageTextContent;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter.OnItemClickListener;
import com.valvivio.video.adapter.search.SearchUserAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseRvcActivity;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.user.UserEntityArray;
import com.valvivio.video.net.LiveApi;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.net.Logger;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.dialog.CommonAlertDialog;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.AnalyticsUtils;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.ShareUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The result list and its paging use pullLoadView and nextStart, which come from BaseRvcActivity;
 * onLoadComplete and onLoadError report the outcome of each request back to it.
 */
public class SearchUserListActivity extends BaseRvcActivity {
    private SearchUserAdapter userAdapter;

    /**
     * Holds the search results in display order; loadData clears it for a fresh search and appends
     * to it for a next page, and item clicks look users up in it by position.
     */
    private List<UserEntity> users = new ArrayList<>();
    private View friendsCategoryLayout;
    private EditText searchEditText;

    /**
     * One listener serves all six invite buttons and picks the action from the clicked view's id,
     * so a new button needs both a case here and a binding in bindInviteButtons.
     */
    private OnClickListener inviteClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            switch (v.getId()) {
                case R.id.interested_friends:
                    AnalyticsUtils.onEvent("mine_find_friend_interest");
                    startActivity(new Intent(getApplicationContext(), RecommendUserListActivity.class));
                    break;
                case R.id.nearby_friends:
                    Intent intent = new Intent(context, NearbyUsersListActivity.class);
                    startActivity(intent);
                    AnalyticsUtils.onEvent("nearby_users_btn_click");
                    break;
                case R.id.weixin_friends:
                    AnalyticsUtils.onEvent("mine_find_friend_weixin");
                    // The invite is reported to the server with no callback before the share is
                    // started, so nothing here waits on or reacts to that request.
                    LiveApi.getInstance(context).reportInvite(null);
                    ShareUtils.share(context, "weixin", buildShareContent(), "app");
                    break;
                case R.id.qq_friends:
                    AnalyticsUtils.onEvent("mine_find_friend_qq");
                    LiveApi.getInstance(context).reportInvite(null);
                    ShareUtils.share(SearchUserListActivity.this, "qq", buildShareContent(), "app");
                    break;
                case R.id.weibo_friends:
                    AnalyticsUtils.onEvent("mine_find_friend_weibo");
                    Intent intent2 = new Intent(context, SinaContactListActivity.class);
                    startActivity(intent2);
                    break;
                case R.id.contacts_friends:
                    // The contacts entry shows a notice dialog first; the analytics event and the
                    // contact-list screen happen only on confirm, and cancel leaves the user on
                    // this screen.
                    new CommonAlertDialog(mActivity, getString(R.string.access_phone_notice), new CommonAlertDialog.ConfirmListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            AnalyticsUtils.onEvent("mine_find_friend_contact");
                            Intent intent = new Intent(context, PhoneContactListActivity.class);
                            startActivity(intent);
                        }
                    }).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_user_list);

        setTitle(R.string.invite_friend);

        friendsCategoryLayout = findViewById(R.id.friends_category_ll);
        // Returning false hides the keyboard without consuming the touch, so the buttons inside
        // the panel still receive their clicks.
        friendsCategoryLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputMethod();
                return false;
            }
        });

        final ImageView clearButton = (ImageView) findViewById(R.id.clear_keyword_iv);
        // The click reads searchEditText when it happens, so the field may be assigned below.
        // Setting empty text fires the text watcher, which brings back the invite panel and hides
        // both the results and this button.
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
                searchEditText.requestFocus();
            }
        });

        searchEditText = (EditText) findViewById(R.id.search_friends_et);
        searchEditText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for the others leaves them
                // to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    loadData(false);
                    hideInputMethod();
                    return true;
                }
                return false;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change that leaves text starts a new search, so fast typing sends one
                // request per keystroke; loadData drops the replies for old text. Typing a single
                // space gives length 1, so the results panel shows, but loadData trims it to empty
                // and only shows the empty-keyword toast.
                if (s.toString().length() >= 1) {
                    loadData(false);
                    friendsCategoryLayout.setVisibility(View.GONE);
                    pullLoadView.setVisibility(View.VISIBLE);
                    clearButton.setVisibility(View.VISIBLE);
                }
                if (s.toString().length() == 0) {
                    friendsCategoryLayout.setVisibility(View.VISIBLE);
                    pullLoadView.setVisibility(View.GONE);
                    clearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.onEvent("mine_find_friend_search_box");
            }
        });

        // A grid with one span in vertical orientation lays the results out as a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        pullLoadView.getRecyclerView().setLayoutManager(layoutManager);
        userAdapter = new SearchUserAdapter(users, SearchUserAdapter.TYPE_SEARCH);
        pullLoadView.getRecyclerView().setAdapter(userAdapter);

        userAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes users, the list handed to the adapter at construction, and
                // the user's name is what opens that user's page.
                AvatarLoader.openUserPage(getApplicationContext(), users.get(position).getName());
            }
        });


        pullLoadView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputMethod();
                return false;
            }
        });

        // Only the action "action_go_search_user" with a non-empty keyword extra pre-fills the box
        // and switches straight to the results panel; any other launch starts on the invite panel.
        if ("action_go_search_user".equals(getIntent().getAction())) {
            String keyword = getIntent().getStringExtra("EXTRA_KEY_USERNAME_KEYWORD");
            if (!TextUtils.isEmpty(keyword)) {
                searchEditText.setText(keyword);
                loadData(false);
                friendsCategoryLayout.setVisibility(View.GONE);
                pullLoadView.setVisibility(View.VISIBLE);
            }
        }
        bindInviteButtons();
    }

    private void bindInviteButtons() {
        findViewById(R.id.weixin_friends).setOnClickListener(inviteClickListener);
        findViewById(R.id.qq_friends).setOnClickListener(inviteClickListener);
        findViewById(R.id.weibo_friends).setOnClickListener(inviteClickListener);
        findViewById(R.id.contacts_friends).setOnClickListener(inviteClickListener);
        findViewById(R.id.interested_friends).setOnClickListener(inviteClickListener);
        findViewById(R.id.nearby_friends).setOnClickListener(inviteClickListener);
    }

    /**
     * The first two built texts become the entity's first two fields. The link is the current
     * user's invite URL and the image is a file in the app's private files directory.
     * YZBApplication.getCurrentUser() must be non-null here.
     */
    private ShareContent buildShareContent() {
        String indexUrl = getResources().getString(R.string.share_to_friends)
                + AppPrefs.getInstance(getApplicationContext()).getName() + getResources().getString(R.string.attention_me);

        String[] share = ShareUtils.getShareContent(this, 12,
                YZBApplication.getCurrentUser().getNickname(), "", YZBApplication.getCurrentUser().getName(), "");

        ImageTextContent shareEntity = new ImageTextContent(share[0], share[1], YZBApplication.getCurrentUser().getInvite_url(),
                getFilesDir() + File.separator + "app_logo_3.png");

        return shareEntity;
    }

    @Override
    protected void loadData(final boolean append) {
        super.loadData(append);
        // The trimmed keyword is captured as final so that the callback can compare it against the
        // box when the reply arrives.
        final String keyword = searchEditText.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.show(this, R.string.msg_keyword_is_empty);
            return;
        }
        // nextStart is the offset for this page and is replaced from the reply in handleResult.
        LiveApi.getInstance(this).searchUsers(keyword, nextStart, 20, new ResponseCallback<UserEntityArray>() {
            @Override
            public void onSuccess(UserEntityArray data) {
                // Drops replies for text the box no longer holds: if "ab" was sent and the box now
                // holds "abc", the "ab" results are ignored and only the "abc" reply updates the
                // list.
                if (!keyword.equals(searchEditText.getText().toString().trim())) {
                    return;
                }
                handleResult(data);
            }

            public void handleResult(UserEntityArray data) {
                // A fresh search replaces the old results, while an append keeps them and adds the
                // next page after them.
                if (!append) {
                    users.clear();
                }
                if (null != data) {
                    users.addAll(data.getUsers());
                    nextStart = data.getNext();
                }
                userAdapter.notifyDataSetChanged();
                // A null reply still clears a fresh search and reports zero loaded items, so the
                // base class can end its loading state.
                onLoadComplete(null == data ? 0 : data.getCount());
            }

            @Override
            public void onFailure(String errMsg) {
                Logger.log(errMsg);
                onLoadError(errMsg);
            }

            @Override
            public void onError(String error) {
                ToastUtils.show(SearchUserListActivity.this, R.string.no_friend);
                onLoadComplete(0);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuItemId = item.getItemId();
        if (menuItemId == R.id.menu_search_ic) {
            // The check uses the untrimmed text, so a box holding only spaces takes the else
            // branch, and loadData then rejects it with the toast.
            if (TextUtils.isEmpty(searchEditText.getText().toString())) {
                searchEditText.requestFocus();
                showInputMethod(searchEditText);
                ToastUtils.show(this, R.string.msg_keyword_is_empty);
            } else {
                friendsCategoryLayout.setVisibility(View.GONE);
                pullLoadView.setVisibility(View.VISIBLE);
                loadData(false);
            }
        }

        // The selection always reaches the superclass, even after the search item was handled
        // here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity itself hides the keyboard before normal touch
        // handling.
        hideInputMethod();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hiding the keyboard on stop keeps it from staying up after this screen leaves the
        // foreground.
        hideInputMethod();
    }
}
