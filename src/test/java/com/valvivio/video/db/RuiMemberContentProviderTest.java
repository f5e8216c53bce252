package com.valvivio.video.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.miteto.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class RuiMemberContentProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private Uri add(String name, String phone) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("phone", phone);
        return resolver.insert(RuiMemberContract.RuiMemberColumns.CONTENT_URI, values);
    }

    @Test
    public void membersAreAddedChangedAndRemovedThroughTheProvider() {
        Uri ann = add("Ann", "13800000001");
        add("Bob", "13800000002");
        assertEquals(RuiMemberContract.RuiMemberColumns.CONTENT_ITEM_TYPE, resolver.getType(ann));

        ContentValues phone = new ContentValues();
        phone.put("phone", "13900000009");
        assertEquals(1, resolver.update(ann, phone, null, null));
        try (Cursor cursor = resolver.query(ann, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("13900000009", cursor.getString(cursor.getColumnIndexOrThrow("phone")));
        }

        assertEquals(1, resolver.delete(ann, null, null));
        try (Cursor cursor = resolver.query(RuiMemberContract.RuiMemberColumns.CONTENT_URI, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void anUnknownPathIsRefused() {
        resolver.delete(ContentUris.withAppendedId(Uri.parse("content://" + RuiMemberContract.RuiMemberColumns.AUTHORITY + "/other"), 1), null, null);
    }
}
