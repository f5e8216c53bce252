/*
 * Holds a contact list split into all, registered and unregistered users, and filters it by
 * contact name. The options menu only chooses the source: filterMode is 0, 1 or 2 for all,
 * registered or unregistered. filterContacts rebuilds the friend-filter list from that source and
 * passes it to showList, an empty hook here. followUsers calls LiveApi and, on success, hides the
 * banner and updates the type of every registered user.
 */
package com.valvivio.video.activity.list;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import com.miteto.R;
import com.valvivio.video.base.BaseListActivity;
import com.valvivio.video.bean.user.ContactUserList;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.net.LiveApi;
import com.valvivio.video.net.Logger;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.LetterSideBar;
import com.valvivio.video.view.stickylistview.StickyListHeadersListView;

import java.lang.reflect.Field;
import java.util.List;

public class ContactListActivity extends BaseListActivity {
    protected LetterSideBar letterSideBar;
    protected EditText searchBox;
    protected View searchPanel;
    protected View bannerView;
    /**
     * Selects the source list in filterContacts: 0 is all contacts, 1 is registered, 2 is
     * unregistered. It starts at 0.
     */
    protected int filterMode = 0;
    /**
     * contactList is never assigned in this class, so filterContacts and the follow callback need
     * it to be set before they run.
     */
    protected ContactUserList contactList;
    StickyListHeadersListView listView;
    private StickyListHeadersListView.OnHeaderClickListener headerClickListener = new StickyListHeadersListView.OnHeaderClickListener() {
        @Override
        public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
                      boolean
                              currentlySticky) {
        }
    };
    private StickyListHeadersListView.OnLoadMoreListener scrollListener = new StickyListHeadersListView.OnLoadMoreListener
            () {
        @Override
        public void onLoadMore() {

        }

    };
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case R.id.menu_all:
                filterMode = 0;
                break;
            case R.id.menu_registered:
                filterMode = 1;
                break;
            case R.id.menu_unregistered:
                filterMode = 2;
                break;
        }
        return true;
    }

    void filterContacts(String name) {
        // The filter list is emptied first, so each call rebuilds it from scratch rather than
        // narrowing the previous result.
        contactList.getFriendFilter().clear();
        switch (filterMode) {
            case 0:
                for (int i = 0; i < contactList.getAllFriend().size(); ++i) {
                    UserEntity user = contactList.getAllFriend().get(i);
                    // The match is a case-sensitive substring test, so an empty name keeps every
                    // user from the chosen source. A user with a null contact name would throw
                    // here.
                    if (user.getContact_name().contains(name)) {
                        contactList.getFriendFilter().add(user);
                    }
                }
                break;
            case 1:
                for (int i = 0; i < contactList.getRegistered().size(); ++i) {
                    UserEntity user = contactList.getRegistered().get(i);
                    if (user.getContact_name().contains(name)) {
                        contactList.getFriendFilter().add(user);
                    }
                }
                break;
            case 2:
                for (int i = 0; i < contactList.getUnregistered().size(); ++i) {
                    UserEntity user = contactList.getUnregistered().get(i);
                    if (user.getContact_name().contains(name)) {
                        contactList.getFriendFilter().add(user);
                    }
                }
                break;
        }
        // A filterMode outside 0 to 2 leaves the filter list empty and shows that empty list.
        showList(contactList.getFriendFilter());
    }

    protected void showList(List<UserEntity> list) {
    }

    /**
     * Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey field to false, so
     * the framework treats the device as having no hardware menu key. Any reflection failure is
     * caught and only printed.
     */
    void disableMenuKey() {
        try {
            ViewConfiguration configuration = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField
                    ("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(configuration, false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void followUsers(String name) {
        LiveApi.getInstance(this).followUsers(name, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String msg) {
                handleResult(msg);
            }

            private void handleResult(String s) {
                bannerView.setVisibility(View.GONE);
                // After a successful follow, every registered contact gets type 2, whether or not
                // it was in the name that was sent.
                for (int i = 0; i < contactList.getRegistered().size(); ++i) {
                    contactList.getRegistered().get(i).setType(2);
                }

                ToastUtils.show(getApplicationContext(), getString(R.string.msg_follow_success));
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                ToastUtils.show(getApplicationContext(), R.string.msg_follow_failed);
            }

            @Override
            public void onFailure(String message) {
                // A transport failure is only logged, with no toast, unlike onError.
                Logger.log(message);
            }
        });
    }
}
