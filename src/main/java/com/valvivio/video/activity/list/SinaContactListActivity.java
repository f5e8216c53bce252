/*
 * Shows the user's Weibo friends in a list split into letter sections, with a letter side bar, a
 * search box inside the list header and menu filters for all, registered and unregistered friends.
 * Each onStart calls loadData, which fetches the friends, converts them in toContactUserList into
 * a ContactUserList grouped by type, and stores it in contactList, the state shared with
 * ContactListActivity; showList then feeds the chosen group to contactAdapter. When the server
 * replies with E_AUTH_NO_WEIBO, an import button runs Weibo authorization, then authAccount, then
 * bindAccount, and finally reloads the list. onActivityResult passes results to the SSO handler
 * that the import button stored, which lets a started authorization complete.
 */
package com.valvivio.video.activity.list;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.miteto.R;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.valvivio.share.auth.AuthListener;
import com.valvivio.share.weibo.WeiboAuth;
import com.valvivio.video.adapter.ContactListAdapter;
import com.valvivio.video.bean.user.ContactUserList;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.user.WeiboUserEntity;
import com.valvivio.video.bean.user.WeiboUserEntityArray;
import com.valvivio.video.net.LiveApi;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.net.Logger;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.view.LetterSideBar;
import com.valvivio.video.view.stickylistview.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

/**
 * listView, searchPanel, letterSideBar, bannerView, searchBox, contactList and nextStart belong to
 * ContactListActivity; this class creates the views and fills contactList from Weibo data.
 */
public class SinaContactListActivity extends ContactListActivity {

    private ContactListAdapter contactAdapter;
    /**
     * Stays null until the import button starts an authorization, so onActivityResult forwards
     * results only after that point.
     */
    private SsoHandler ssoHandler;

    private static final String TAG = "SinaContactListActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sina_contact_list);
        setTitle(R.string.weibo_friends);

        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloading on every start refreshes the list each time the screen comes back to the
        // foreground, including after returning from another screen.
        loadData(false);
    }


    private void initViews() {

        listView = (StickyListHeadersListView) findViewById(R.id.stickyList);

        // The search panel is found inside the activity layout, but the search box and banner live
        // in the header view inflated next, so they have to be looked up on headerView and not on
        // the activity.
        initListView();
        contactAdapter = new ContactListAdapter(this);
        searchPanel = findViewById(R.id.contact_friends_empty_ll);
        View headerView = getLayoutInflater().inflate(R.layout.view_header_sina, listView, false);
        listView.addHeaderView(headerView);
        listView.setAdapter(contactAdapter);

        letterSideBar = (LetterSideBar) findViewById(R.id.friend_letter_sidBar);
        letterSideBar.setTextView((TextView) findViewById(R.id.friend_selected_letter_tv));
        letterSideBar.setOnTouchingLetterChangedListener(new LetterSideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                LogUtils.d(TAG, "onTouchingLetterChanged  letter: " + s);
                // The first character of the touched letter picks the section, and the list jumps
                // to the adapter position of that section's start.
                int position = contactAdapter.getPositionForSection(s.charAt(0));
                listView.setSelection(position);
            }
        });

        bannerView = headerView.findViewById(R.id.show_layout_view);
        // The banner starts hidden; only the registered filter in onOptionsItemSelected turns it
        // on.
        bannerView.setVisibility(View.GONE);

        findViewById(R.id.layout_akey).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The follow action is passed the account type "sina" and is handled by the parent
                // class.
                followUsers("sina");
            }
        });

        searchBox = (EditText) headerView.findViewById(R.id.search_friends_sina_et);
        searchBox.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty keyword only shows a toast. Every path returns false, so the action is
                // never consumed and the default editor handling still runs after filtering.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = searchBox.getText().toString();
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtils.show(getApplicationContext(), R.string.msg_keyword_is_empty);
                        return false;
                    }

                    filterContacts(keyword);
                }
                return false;
            }
        });

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Clearing the box restores the full friend list from contactList, and any other
                // text filters it. Typing therefore filters live, and the search key repeats the
                // same filter.
                if (s.toString().length() == 0) {
                    showList(contactList.getAllFriend());
                } else {
                    String keyword = searchBox.getText().toString();
                    filterContacts(keyword);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void showList(List<UserEntity> displayList) {
        // The parent's showList runs first; then an empty list shows the empty panel and clears
        // the adapter, while a non-empty one becomes the adapter's data.
        super.showList(displayList);

        if (displayList.size() <= 0) {
            showEmptyView();
            contactAdapter.clear();
        } else {
            contactAdapter.setData(displayList);
        }
        contactAdapter.notifyDataSetChanged();
    }

    @Override
    protected void loadData(final boolean append) {
        super.loadData(append);
        // The reply is turned into contactList by toContactUserList. On success the sticky list
        // shows the all-friends group, and on failure the side bar and search box are hidden and
        // the empty panel may offer an import.
        LiveApi.getInstance(this).getWeiboFriends(nextStart, 10000, new ResponseCallback<WeiboUserEntityArray>() {
            @Override
            public void onSuccess(WeiboUserEntityArray data) {
                handleFriends(data);
            }

            public void handleFriends(WeiboUserEntityArray data) {
                // A reply that arrives after the activity began finishing is ignored, so no views
                // of a closing screen are touched.
                if (isFinishing()) {
                    return;
                }

                if (data != null) {
                    contactList = toContactUserList(data);

                    if (contactList != null) {

                        // An empty friend set (retval "userNull", set by toContactUserList) with
                        // next 0 is reported as zero items, and the side bar and search box are
                        // hidden because there is nothing to index or filter.
                        if ("userNull".equals(contactList.getRetval()) && contactList.getNext() == 0) {
                            onLoadComplete(0);
                            letterSideBar.setVisibility(View.GONE);
                            searchBox.setVisibility(View.GONE);
                        } else {
                            letterSideBar.setVisibility(View.VISIBLE);
                            searchPanel.setVisibility(View.GONE);
                            // Otherwise the side bar shows, the empty panel hides, the paging
                            // offset advances, and the all-friends group is displayed.
                            nextStart = contactList.getNext();
                            showList(contactList.getAllFriend());
                            onLoadComplete(contactList.getCount());
                        }
                    } else {
                        onLoadComplete(0);
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
                Logger.log(errMsg);
                letterSideBar.setVisibility(View.GONE);
                searchBox.setVisibility(View.GONE);
                // E_AUTH_NO_WEIBO brings up the import button so the user can link an account,
                // E_SERVICE_WEIBO only toasts, and every failure is still reported to onLoadError.
                if ("E_AUTH_NO_WEIBO".equals(errMsg)) {
                    showSinaImportButton();
                } else if ("E_SERVICE_WEIBO".equals(errMsg)) {
                    ToastUtils.show(SinaContactListActivity.this, R.string.request_failed);
                }
                onLoadError(errMsg);
            }

            @Override
            public void onError(String error) {
                letterSideBar.setVisibility(View.GONE);
                searchBox.setVisibility(View.GONE);
                // In the error path E_SERVICE_WEIBO shows an error message in the panel instead of
                // a toast, and the load completes with zero items instead of going through
                // onLoadError.
                if ("E_AUTH_NO_WEIBO".equals(error)) {
                    showSinaImportButton();
                } else if ("E_SERVICE_WEIBO".equals(error)) {
                    showSinaError();
                }

                onLoadComplete(0);
                if (contactList != null) {
                    // The error code replaces the retval of an earlier contactList, if there is
                    // one.
                    contactList.setRetval(error);
                }

            }
        });
    }

    /**
     * Builds the four groups from one pass over the Weibo users. Every friend goes into allFriend,
     * and friends whose type is 0, 1 or 2 also go into exactly one of the other groups. A type 2
     * user, for example, ends up in allFriend and followed, while any other type appears only in
     * allFriend.
     */
    private ContactUserList toContactUserList(WeiboUserEntityArray data) {
        ContactUserList list = new ContactUserList();

        List<UserEntity> allFriend = new ArrayList<UserEntity>();
        List<UserEntity> registered = new ArrayList<UserEntity>();
        List<UserEntity> unregistered = new ArrayList<UserEntity>();
        List<UserEntity> followed = new ArrayList<UserEntity>();

        list.setAllFriend(allFriend);
        list.setRegistered(registered);
        list.setUnregistered(unregistered);
        list.setFollowed(followed);

        if (data != null && data.getUsers().size() > 0) {
            for (WeiboUserEntity user : data.getUsers()) {
                UserEntity friend = new UserEntity();
                friend.setContact_name(user.getWeibo_nick());
                friend.setType(user.getType());
                // Friends who are not type 1 copy their profile fields and name from the reply.
                // Type 1 friends keep only the Weibo nickname and the Weibo logo, so their name
                // stays unset.
                if (1 != friend.getType()) {
                    friend.setLogourl(user.getLogourl());
                    friend.setSignature(user.getSignature());
                    friend.setRemarks(user.getRemarks());
                    friend.setGender(user.getGender());
                    friend.setName(user.getName());
                } else {
                    friend.setLogourl(user.getWeibo_logo());
                }
                allFriend.add(friend);
                // type 0: registered, 1: not registered, 2: followed
                if (friend.getType() == 0) {
                    registered.add(friend);
                } else if (1 == friend.getType()) {
                    unregistered.add(friend);
                } else if (2 == friend.getType()) {
                    followed.add(friend);
                }
            }
        } else {
            // A null reply or one with no users yields empty groups marked "userNull", which
            // handleFriends checks to show the no-friends state.
            list.setRetval("userNull");
        }

        return list;
    }

    protected void showEmptyView() {
        searchPanel.setVisibility(View.VISIBLE);
        // The import button and title are looked up inside searchPanel; the button is hidden here
        // because there is nothing to import, only a no-friends message.
        Button importBtn = (Button) searchPanel.findViewById(R.id.import_btn);
        TextView importTitle = (TextView) searchPanel.findViewById(R.id.import_title);
        importBtn.setVisibility(View.GONE);
        importTitle.setText(getApplicationContext().getString(R.string.import_no_friend));
    }

    private void showSinaImportButton() {
        searchPanel.setVisibility(View.VISIBLE);
        Button importBtn = (Button) searchPanel.findViewById(R.id.import_btn);
        TextView importTitle = (TextView) searchPanel.findViewById(R.id.import_title);
        importBtn.setVisibility(View.VISIBLE);
        importTitle.setText(getApplicationContext().getString(R.string.import_sina_message));
        importBtn.setText(getApplicationContext().getString(R.string.import_sina));
        // Each call sets a new click listener on the same button, so a later call replaces the
        // earlier handler.
        importBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Authorization runs through WeiboAuth, and only onAuthSuccess continues the flow;
                // failure, cancel and interrupt leave the screen unchanged.
                WeiboAuth authHelper = new WeiboAuth(SinaContactListActivity.this);
                authHelper.authorize(new AuthListener() {

                    @Override
                    public void onAuthFailed() {
                    }

                    @Override
                    public void onAuthSuccess(Bundle values) {
                        authSinaAccount(values);
                    }

                    @Override
                    public void onAuthCancel() {
                    }

                    @Override
                    public void onAuthInterrupt() {
                    }
                });
                // The SSO handler is fetched after authorize has started, so onActivityResult can
                // pass the authorization result back to it.
                ssoHandler = WeiboAuth.getSsoHandler();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The parent handles the item first; this method then returns true for every item.
        super.onOptionsItemSelected(item);

        int menuItemId = item.getItemId();
        if (menuItemId == R.id.menu_all) {
            // The all and unregistered filters hide the banner and show their group, or only toast
            // when the group is missing or empty, leaving the current list as it was.
            bannerView.setVisibility(View.GONE);
            if (contactList != null && contactList.getAllFriend() != null && contactList.getAllFriend().size() > 0) {
                showList(contactList.getAllFriend());
            } else {
                ToastUtils.show(getApplicationContext(), R.string.no_friend);
            }
        } else if (menuItemId == R.id.menu_unregistered) {
            bannerView.setVisibility(View.GONE);
            if (contactList != null && contactList.getUnregistered() != null
                    && contactList.getUnregistered().size() > 0) {
                showList(contactList.getUnregistered());
            } else {
                ToastUtils.show(getApplicationContext(), R.string.no_friend);
            }
        } else if (menuItemId == R.id.menu_registered) {
            if (contactList != null && contactList.getRegistered() != null && contactList.getRegistered().size() > 0) {
                // The banner is turned on only from two registered friends up. With exactly one,
                // the list is shown and the banner keeps whatever visibility it had; with none,
                // the banner hides and a toast appears.
                if (contactList.getRegistered().size() >= 2) {
                    bannerView.setVisibility(View.VISIBLE);
                }
                showList(contactList.getRegistered());
            } else {
                bannerView.setVisibility(View.GONE);
                ToastUtils.show(getApplicationContext(), R.string.no_unfollow_friend);
            }
        }
        return true;
    }

    private void showSinaError() {
        searchPanel.setVisibility(View.VISIBLE);
        // Only the panel title changes here; the import button's visibility is left as it was.
        TextView importTitle = (TextView) searchPanel.findViewById(R.id.import_title);
        importTitle.setText(getApplicationContext().getString(R.string.import_sina_error));
    }

    private void authSinaAccount(final Bundle values) {
        if (isFinishing()) {
            return;
        }
        // The loading dialog stays open through both steps, authAccount and then bindAccount. It
        // is closed in bindSinaAccount's callbacks on success, or here on failure or error.
        showLoadingDialog(R.string.loading_data, false, true);

        // The token values come from the authorization bundle under these keys; Bundle.getLong
        // gives 0 for expiresin if that key is absent.
        String openid = values.getString("openid");
        String unionid = values.getString("unionid");
        String refreshToken = values.getString("refreshtoken");
        String accesstoken = values.getString("accesstoken");
        long expiresIn = values.getLong("expiresin");
        LiveApi.getInstance(this).authAccount("sina", openid, unionid, refreshToken, accesstoken, expiresIn, new ResponseCallback<String>() {

            @Override
            public void onSuccess(String data) {
                handleBind(data);
            }

            public void handleBind(String data) {
                if (isFinishing()) {
                    return;
                }
                ToastUtils.show(getApplicationContext(), R.string.request_ok);
                // Binding runs only after the account authorization succeeds and reuses the same
                // token bundle.
                bindSinaAccount("sina", values);
            }

            @Override
            public void onFailure(String errMsg) {
                if (isFinishing()) {
                    return;
                }
                Logger.log(errMsg);
                dismissLoadingDialog();
            }

            @Override
            public void onError(String error) {
                if (isFinishing()) {
                    return;
                }
                dismissLoadingDialog();
                // E_AUTH_MERGE_CONFLICTS gets its own message, and any other error code is shown
                // as raw text.
                if ("E_AUTH_MERGE_CONFLICTS".equals(error)) {
                    ToastUtils.show(getApplicationContext(), R.string.msg_error_auth_conflicts);
                } else {
                    ToastUtils.show(getApplicationContext(), error);
                }
            }
        });
    }

    private void bindSinaAccount(String shareAccountType, final Bundle values) {
        String openid = values.getString("openid");
        String refreshToken = values.getString("refreshtoken");
        String accesstoken = values.getString("accesstoken");
        long expiresIn = values.getLong("expiresin");
        // Unlike authAccount, this request sends an empty unionid and an empty final argument,
        // along with the given account type.
        LiveApi.getInstance(this).bindAccount(shareAccountType, openid, "", refreshToken, accesstoken, expiresIn, "", new ResponseCallback<String>() {

            @Override
            public void onSuccess(String data) {
                handleBind(data);
            }

            public void handleBind(String data) {
                if (isFinishing()) {
                    return;
                }
                ToastUtils.show(getApplicationContext(), R.string.request_ok);
                // A successful bind reloads the friend list from the first page, so the newly
                // linked friends replace the import panel.
                loadData(false);
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(String errMsg) {
                if (isFinishing()) {
                    return;
                }
                Logger.log(errMsg);
                dismissLoadingDialog();
            }

            @Override
            public void onError(String error) {
                if (isFinishing()) {
                    return;
                }
                ToastUtils.show(getApplicationContext(), error);
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on only once the import button has created an SSO handler; before
        // that, only the superclass sees them.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
