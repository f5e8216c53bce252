package com.valvivio.video.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RuiMemberDbHelperTest {

    @Test
    public void createsTheMemberTableAndKeepsRowsAcrossAnUpgrade() {
        RuiMemberDbHelper helper = new RuiMemberDbHelper(RuntimeEnvironment.getApplication(), "members.db", 1);
        ContentValues values = new ContentValues();
        values.put("name", "Ann");
        values.put("phone", "13800000000");
        helper.getWritableDatabase().insert(RuiMemberContract.RuiMemberColumns.TABLE_NAME, null, values);
        helper.close();

        SQLiteDatabase db = new RuiMemberDbHelper(RuntimeEnvironment.getApplication(), "members.db", 2).getReadableDatabase();
        try (Cursor cursor = db.query(RuiMemberContract.RuiMemberColumns.TABLE_NAME, null, null, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Ann", cursor.getString(cursor.getColumnIndexOrThrow("name")));
        }
    }
}
