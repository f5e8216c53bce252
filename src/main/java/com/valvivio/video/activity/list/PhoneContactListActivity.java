/*
 * Reads phone contacts after the READ_CONTACTS request, fetches a server contact list, and shows
 * the result in a sticky-header list with a header grid of registered users to follow. Background
 * and network results reach the UI through messageHandler: message 1 carries the device contacts
 * and starts loadContacts, and message 2 redraws the list after loadContacts has split the server
 * answer by user type. The parent's contactList holds the all, registered and unregistered lists,
 * and phoneContacts holds the server contacts other than the current user. Search, the letter side
 * bar and the menu items all point allFriendAdapter at one of those lists.
 */
package com.valvivio.video.activity.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.adapter.ContactAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.user.ContactUserEntityArray;
import com.valvivio.video.bean.user.ContactUserList;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.net.LiveApi;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.net.Logger;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.DeviceUtils;
import com.valvivio.video.utils.permission.PermissionRequester;
import com.valvivio.video.utils.BackgroundExecutor;
import com.valvivio.video.utils.ContactLoader;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.view.LetterSideBar;
import com.valvivio.video.view.MyGridView;
import com.valvivio.video.view.stickylistview.StickyListHeadersListView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class PhoneContactListActivity extends ContactListActivity {

    private static final String TAG = PhoneContactListActivity.class.getSimpleName();
    private ContactAdapter allFriendAdapter;
    private ContactAdapter registeredAdapter;
    private RelativeLayout unfollowNoticeLayout;
    private RelativeLayout phoneNumberLayout;
    private MyGridView registeredGrid;
    private TextView handsUpText;
    private View headerView;
    private ImageView emptyImage;
    private TextView emptyText;
    /**
     * Contacts from the server answer, excluding the current user; message 2 rebuilds the
     * all-friends list from it. loadContacts appends to it.
     */
    private List<UserEntity> phoneContacts;

    /**
     * Message 1 is posted through this handler from the background loader thread, and message 2
     * from the contact-list callback.
     */
    private BaseActivity.ActivityHandler messageHandler = new BaseActivity.ActivityHandler<>(this);

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Every message dismisses the loading dialog first, so the dialog shown in onCreate is
        // gone once message 1 arrives, before the server query starts.
        dismissLoadingDialog();
        switch (msg.what) {
            // Message 1 replaces the all-friends list with the device contacts and then queries
            // the server. A null payload leaves the list as it is and skips loadContacts, so no
            // server query follows.
            case 1:
                if (msg.obj != null) {
                    contactList.getAllFriend().clear();
                    contactList.getAllFriend().addAll((List<UserEntity>) msg.obj);
                    loadContacts();
                }
                break;
            case 2:
                // Message 2 acts only when phoneContacts is non-empty. It rebuilds allFriend as
                // phoneContacts minus the registered users, so those users appear only in the
                // header grid. For example, 5 contacts with 2 registered give 3 list rows and 2
                // grid cells. The notice row, banner and grid are shown only when the registered
                // list is non-empty.
                if (phoneContacts.size() != 0) {
                    contactList.getAllFriend().clear();
                    contactList.getAllFriend().addAll(phoneContacts);
                    contactList.getAllFriend().removeAll(contactList.getRegistered());
                    allFriendAdapter.setData(contactList.getAllFriend());
                    allFriendAdapter.notifyDataSetChanged();
                    if (contactList.getRegistered() != null && contactList.getRegistered().size() != 0) {
                        unfollowNoticeLayout.setVisibility(View.VISIBLE);
                        bannerView.setVisibility(View.VISIBLE);
                        registeredGrid.setVisibility(View.VISIBLE);
                        registeredAdapter.setData(contactList.getRegistered());
                        registeredAdapter.notifyDataSetChanged();
                    } else {
                        unfollowNoticeLayout.setVisibility(View.GONE);
                        bannerView.setVisibility(View.GONE);
                        registeredGrid.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_contact_list);
        disableMenuKey();

        // contactList must exist before initViews, which binds both adapters to its lists.
        contactList = new ContactUserList();
        phoneContacts = new ArrayList<>();
        setTitle(R.string.phone_contact_friends);

        initViews();

        // The dialog stays up until handleMessage or an error callback in loadContacts dismisses
        // it.
        showLoadingDialog(R.string.loading_data, false, true);
        //获取手机联系人
        new PermissionRequester(this).request("android.permission.READ_CONTACTS")
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        // Runs the contact read on the background executor. The result is posted
                        // as message 1, and uploadContacts then runs on the same background thread
                        // after the post.
                        BackgroundExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                List<UserEntity> contacts = ContactLoader
                                        .getInstance(PhoneContactListActivity.this)
                                        .loadPhoneContacts();
                                Message msg = Message.obtain();
                                msg.what = 1;
                                msg.obj = contacts;
                                messageHandler.sendMessage(msg);
                                ContactLoader.getInstance(PhoneContactListActivity.this).uploadContacts();
                            }
                        });

                    }
                });

    }

    private void initViews() {
        listView = (StickyListHeadersListView) findViewById(R.id.stickyList);
        // Inflated against listView for layout params but not attached; it is added below through
        // addHeaderView.
        headerView = getLayoutInflater().inflate(R.layout.view_header_phone, listView, false);
        unfollowNoticeLayout = (RelativeLayout) headerView.findViewById(R.id.unfollow_notice_rl);
        registeredGrid = (MyGridView) headerView.findViewById(R.id.myGv);
        handsUpText = (TextView) headerView.findViewById(R.id.handsup_tv);
        emptyImage = (ImageView) findViewById(R.id.empty);
        emptyText = (TextView) findViewById(R.id.empty_text);

        allFriendAdapter = new ContactAdapter(this);
        registeredAdapter = new ContactAdapter(this);
        allFriendAdapter.setData(contactList.getAllFriend());
        registeredAdapter.setData(contactList.getRegistered());
        listView.addHeaderView(headerView);
        listView.setAdapter(allFriendAdapter);
        registeredGrid.setAdapter(registeredAdapter);

        Bitmap handsUpTextBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.activity_detail_icon_unfold);
        Drawable unfoldDrawable = new BitmapDrawable(handsUpTextBitmap);
        Bitmap foldTextBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.activity_detail_icon_collapse);
        Drawable foldDrawable = new BitmapDrawable(foldTextBitmap);

        initListView();
        letterSideBar = (LetterSideBar) findViewById(R.id.friend_letter_sidBar);
        letterSideBar.setTextView((TextView) findViewById(R.id.friend_selected_letter_tv));
        letterSideBar.setOnTouchingLetterChangedListener(new LetterSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                LogUtils.d(TAG, "onTouchingLetterChanged  letter: " + s);
                // A null letter is ignored. Otherwise its first character goes to the adapter's
                // getPositionForSection, and the list scrolls to the position returned.
                if (s == null) {
                    return;
                }
                int position = allFriendAdapter.getPositionForSection(s.charAt(0));
                listView.setSelection(position);
            }
        });

        phoneNumberLayout = (RelativeLayout) findViewById(R.id.phone_number_rl);
        searchPanel = findViewById(R.id.contact_friends_empty_ll);
        bannerView = headerView.findViewById(R.id.show_layout_view);
        // Calls the parent's followUsers with "phone", then hides the notice row, banner and grid
        // at once, without waiting for any result.
        headerView.findViewById(R.id.layout_akey).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followUsers("phone");
                unfollowNoticeLayout.setVisibility(View.GONE);
                bannerView.setVisibility(View.GONE);
                registeredGrid.setVisibility(View.GONE);
            }
        });
        searchBox = (EditText) headerView.findViewById(R.id.search_friends_phone_et);
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled: an empty keyword shows a toast, and any other
                // keyword filters the list. Returning false in every case leaves the event
                // unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = searchBox.getText().toString();
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtils.show(getApplicationContext(), R.string.msg_keyword_is_empty);
                        return false;
                    } else {
                        filterContacts(keyword);
                    }
                }
                return false;
            }
        });
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field restores the full allFriend list; any other text filters on
                // the whole field content, so a search press with text filters a second time.
                if (s.toString().length() == 0) {
                    allFriendAdapter.setData(contactList.getAllFriend());
                    allFriendAdapter.notifyDataSetChanged();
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

        // Banner visibility decides the state: the banner and grid collapse or expand together,
        // and the arrow icon switches between the unfold and collapse drawables.
        unfollowNoticeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bannerView.getVisibility() == View.VISIBLE) {
                    bannerView.setVisibility(View.GONE);
                    registeredGrid.setVisibility(View.GONE);
                    handsUpText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.activity_detail_icon_unfold, 0);
                } else {
                    bannerView.setVisibility(View.VISIBLE);
                    registeredGrid.setVisibility(View.VISIBLE);
                    handsUpText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.activity_detail_icon_collapse, 0);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // The chosen item is hidden after the parent handles it, and true is returned for every
        // item. Each of the three cases shows its list or falls back to the no-friend view with a
        // toast.
        item.setVisible(false);
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_all:
                bannerView.setVisibility(View.GONE);
                if (contactList.getAllFriend() != null && contactList.getAllFriend().size() > 0) {
                    showList(contactList.getAllFriend());
                } else {
                    ToastUtils.show(getApplicationContext(), R.string.no_friend);
                    //没有好友的时候才弹出加载手机联系人的页面
                    showNoFriendView();
                }
                break;
            case R.id.menu_registered:
                if (contactList.getRegistered() != null && contactList.getRegistered().size() > 0) {
                    // The banner is made visible only with 2 or more registered users; with
                    // exactly 1, the list is shown and the banner keeps its current visibility.
                    if (contactList.getRegistered().size() >= 2) {
                        bannerView.setVisibility(View.VISIBLE);
                    }
                    showList(contactList.getRegistered());
                } else {
                    bannerView.setVisibility(View.GONE);
                    ToastUtils.show(getApplicationContext(), R.string.no_unfollow_friend);
                    showNoFriendView();
                }
                break;
            case R.id.menu_unregistered:
                bannerView.setVisibility(View.GONE);
                if (contactList.getUnregistered() != null && contactList.getUnregistered().size() > 0) {
                    showList(contactList.getUnregistered());
                } else {
                    ToastUtils.show(getApplicationContext(), R.string.no_friend);
                    showNoFriendView();
                }
                break;
        }
        return true;
    }

    @Override
    protected void showList(List<UserEntity> entityList) {
        // Points the main adapter at the given list without copying, so the next message 2 or an
        // emptied search box replaces it with allFriend again.
        super.showList(entityList);
        allFriendAdapter.setData(entityList);
        allFriendAdapter.notifyDataSetChanged();
    }

    /**
     * Swaps the list UI for the import panel by hiding the side bar, search box and phone row. The
     * import button uploads the contacts again and shows a loading dialog.
     */
    private void showNoFriendView() {
        letterSideBar.setVisibility(View.GONE);
        searchBox.setVisibility(View.GONE);
        phoneNumberLayout.setVisibility(View.GONE);
        searchPanel.setVisibility(View.VISIBLE);
        TextView importText = (TextView) searchPanel.findViewById(R.id.import_title);
        importText.setText(getString(R.string.import_phone_no_data));
        Button importBtn = (Button) searchPanel.findViewById(R.id.import_btn);
        importBtn.setText(getString(R.string.import_phone));
        importBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactLoader.getInstance(PhoneContactListActivity.this).uploadContacts();
                showLoadingDialog("", true, true);
            }
        });

    }

    /**
     * Used when the server returns no contacts; the loading dialog was already dismissed when
     * message 1 arrived.
     */
    private void showEmptyView() {
        letterSideBar.setVisibility(View.GONE);
        emptyImage.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
    }

    private void loadContacts() {
        // Fetches the contact list in one request keyed by the device token; the results are not
        // paged here.
        LiveApi.getInstance(this).getContactList(0, 10000, DeviceUtils.getDeviceToken(this),
                new ResponseCallback<ContactUserEntityArray>() {

                    @Override
                    public void onSuccess(ContactUserEntityArray entityArray) {
                        handleContacts(entityArray);
                    }

                    public void handleContacts(ContactUserEntityArray entityArray) {
                        // A null answer or an empty user list shows the empty view, and message 2
                        // is not sent.
                        if (entityArray != null && entityArray.getUsers().size() != 0) {
                            List<UserEntity> unregisteredList = new ArrayList<>();
                            List<UserEntity> registered = new ArrayList<UserEntity>();
                            int size = entityArray.getUsers().size();
                            for (int i = 0; i < size; i++) {
                                UserEntity userEntity = entityArray.getUsers().get(i);
                                //此处过滤掉用户自己
                                if (TextUtils.isEmpty(userEntity.getName()) || !YZBApplication.getCurrentUser().getName().equals(userEntity.getName())) {
                                    if (userEntity.getType() == 1) { //未注册
                                        unregisteredList.add(userEntity);
                                    } else if (userEntity.getType() != 2) {
                                        userEntity.setFollowed(0);
                                        registered.add(userEntity);
                                    }
                                    phoneContacts.add(userEntity);
                                }
                            }

                            // The split lists are appended to the shared contactList, and the
                            // views are refreshed only when handleMessage runs message 2.
                            contactList.getUnregistered().addAll(unregisteredList);
                            contactList.getRegistered().addAll(registered);

                            PhoneContactListActivity.this.messageHandler.sendEmptyMessage(2);
                        } else {
                            //没有手机联系人的时候显示空白页
                            showEmptyView();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Both error paths only dismiss the loading dialog and leave the lists and
                        // views as they were.
                        super.onError(error);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(String error) {
                        Logger.logError(error);
                        dismissLoadingDialog();
                    }
                });
    }
}
