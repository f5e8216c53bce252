package com.valvivio.video.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.RequestHelper;
import com.valvivio.video.net.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's contacts: read from the contacts provider, and uploaded (name and number) so the
 * server can tell which contacts have accounts.
 */
public class ContactLoader {
    private static ContactLoader instance;
    private final Context context;
    private final List<UserEntity> contacts = new ArrayList<>();

    private ContactLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ContactLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ContactLoader(context);
        }
        return instance;
    }

    /** Reads every contact with a phone number; empty without the READ_CONTACTS permission. */
    public synchronized List<UserEntity> loadPhoneContacts() {
        contacts.clear();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                UserEntity user = new UserEntity();
                user.setContact_name(cursor.getString(0));
                user.setPhone(cursor.getString(1).replaceAll("[^+\\d]", ""));
                contacts.add(user);
            }
        } catch (SecurityException ignore) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<>(contacts);
    }

    /** Sends the contacts last read, with this device's token, to the server. */
    public void uploadContacts() {
        JSONArray list = new JSONArray();
        try {
            synchronized (this) {
                for (UserEntity user : contacts) {
                    list.put(new JSONObject().put("name", user.getContact_name()).put("phone", user.getPhone()));
                }
            }
        } catch (JSONException e) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("deviceid", DeviceUtils.getDeviceToken(context));
        params.put("contacts", list.toString());
        RequestHelper.getInstance(context).postString(ApiUrls.UPLOAD_CONTACTS, params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }
        });
    }
}
