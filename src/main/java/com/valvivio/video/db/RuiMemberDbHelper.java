/*
 * Opens the provider's SQLite file and, the first time, creates the rui_member table with an
 * autoincrement _id, a name and a phone column.
 */
package com.valvivio.video.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RuiMemberDbHelper extends SQLiteOpenHelper {
    public RuiMemberDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Uses the default cursor factory.
     */
    public RuiMemberDbHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        System.out.println("create table");
        db.execSQL("create table rui_member(_id INTEGER PRIMARY KEY autoincrement,name varchar(20),phone varchar(30));");
    }

    /**
     * Raising the version only runs this empty method, so an existing table keeps its schema and
     * rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
