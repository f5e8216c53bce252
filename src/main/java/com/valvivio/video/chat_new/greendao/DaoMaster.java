/*
 * Defines greenDAO schema version 5 over three tables (chat rooms, messages and users) and builds
 * sessions for them. The static create and drop helpers call each DAO's table methods. OpenHelper
 * creates the tables on a fresh database, while DevOpenHelper upgrades by dropping and recreating
 * them, which erases stored rows. The constructor registers the three DAO classes so that
 * newSession can pass their configs to DaoSession. newDevSession chains helper, writable database,
 * master and session in one call.
 */
package com.valvivio.video.chat_new.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes an existing database run onUpgrade; with DevOpenHelper, going from
     * 5 to 6 deletes every stored room, message and user.
     */
    public static final int SCHEMA_VERSION = 5;

    public static void createAllTables(Database db, boolean ifNotExists) {
        ChatRoomEntityDao.createTable(db, ifNotExists);
        ChatMessageEntityDao.createTable(db, ifNotExists);
        ChatUserEntityDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        ChatRoomEntityDao.dropTable(db, ifExists);
        ChatMessageEntityDao.dropTable(db, ifExists);
        ChatUserEntityDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is enough here because onCreate runs either on an empty database or, from
            // DevOpenHelper, right after all three tables were dropped.
            createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // The drop must come before onCreate, which creates tables without IF NOT EXISTS and
            // would fail on tables that still exist.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Opens a new helper on every call; nothing here caches the helper or the session.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster devMaster = new DaoMaster(db);
        return devMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // DaoSession looks up each of these classes in daoConfigMap, so a DAO not registered here
        // gives a null lookup and session construction fails.
        registerDaoClass(ChatRoomEntityDao.class);
        registerDaoClass(ChatMessageEntityDao.class);
        registerDaoClass(ChatUserEntityDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
