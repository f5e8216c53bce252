package com.valvivio.video.activity.list;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.widget.EditText;

import com.miteto.start.ReadOnlyProvider;
import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.bean.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class PhoneContactListActivityTest {

    /** The device's address book: a registered friend, written as people write numbers, and a stranger. */
    public static class AddressBook extends ReadOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Rita", "157 7000 0042"});
            cursor.addRow(new Object[]{"Nobody", "+86 157 7000 0049"});
            return cursor;
        }
    }

    /** Opened as "find friends" opens it: a registered contact is shown, the unregistered one under its filter, a
     *  search finds by the contact's name, and "follow all" follows them; then the same for Weibo friends. */
    @Test
    public void contactsAndWeiboFriendsAreShownAndFollowAllFollowsThem() throws Exception {
        AppStart.prepareDevice();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1577");
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(AddressBook.class).create(info);
        Activity login = Screens.next(AppStart.launchFromHome());
        User rita = AppStart.register("15770000042", "secret", "Rita");
        User sam = AppStart.register("15770000041", "secret", "Sam");
        AppStart.logIn(login, "15770000041", "secret");

        Activity contacts = Screens.launch(PhoneContactListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneContactListActivity.class));
        Screens.settle();
        assertTrue(Screens.texts(contacts).toString(), Screens.texts(contacts).contains("Rita"));

        shadowOf(contacts).clickMenuItem(R.id.menu_unregistered);
        Screens.settle();
        assertTrue(Screens.texts(contacts).toString(), Screens.texts(contacts).contains("Nobody"));
        shadowOf(contacts).clickMenuItem(R.id.menu_registered);
        ((EditText) contacts.findViewById(R.id.search_friends_phone_et)).setText("Ri");
        Screens.settle();
        assertTrue(Screens.texts(contacts).toString(), Screens.texts(contacts).contains("Rita"));

        contacts.findViewById(R.id.layout_akey).performClick();
        Screens.settle();
        String fans = OtherUsers.call(rita, "fanslist", "name", rita.getName()).toString();
        assertTrue(fans, fans.contains("\"" + sam.getName() + "\""));

        // Weibo friends: none until Sam links Weibo, then the others who linked it, and "follow all" follows them
        Activity finder = Screens.launch(SearchUserListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchUserListActivity.class));
        finder.findViewById(R.id.weibo_friends).performClick();
        Activity weibo = Screens.next(finder);
        assertTrue(Screens.texts(weibo).toString(), Screens.texts(weibo).contains(weibo.getString(R.string.import_sina)));
        User wren = AppStart.register("15770000043", "secret", "Wren");
        OtherUsers.call(wren, "authbind", "type", "sina", "token", "wb15770000043");
        OtherUsers.call(sam, "authbind", "type", "sina", "token", "wb15770000041");
        finder.findViewById(R.id.weibo_friends).performClick();
        weibo = Screens.next(finder);
        assertTrue(Screens.texts(weibo).toString(), Screens.texts(weibo).contains("Wren"));
        weibo.findViewById(R.id.layout_akey).performClick();
        Screens.settle();
        fans = OtherUsers.call(wren, "fanslist", "name", wren.getName()).toString();
        assertTrue(fans, fans.contains("\"" + sam.getName() + "\""));
    }
}
