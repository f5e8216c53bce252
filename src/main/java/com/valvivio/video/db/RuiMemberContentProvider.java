/*
 * Exposes the rui_member SQLite table through a ContentProvider. Each operation first matches the
 * URI with RuiMemberContract's matcher. The collection URI acts on rows picked by the caller's
 * selection. The item URI, which ends in a numeric id, narrows to that _id and ANDs any extra
 * selection. Unmatched URIs throw IllegalArgumentException. RuiMemberDbHelper supplies the
 * database, fetched inside each call.
 */
package com.valvivio.video.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.valvivio.video.utils.LogUtils;

public class RuiMemberContentProvider extends ContentProvider {
    private final static String TAG = "RuiMemberContentProvider";

    private RuiMemberDbHelper mDbHelper = null;

    @Override
    public boolean onCreate() {
        // db 的创建
        mDbHelper = new RuiMemberDbHelper(getContext(), "RuiMember.db", 4);

        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        long insertedId;
        switch (RuiMemberContract.RuiMemberColumns.URI_MATCHER.match(uri)) {
            case RuiMemberContract.RuiMemberColumns.RUI_MEMBERS:
                // SQLiteDatabase.insert returns -1 on failure, and null is then returned instead
                // of a URI.
                insertedId = db.insert(RuiMemberContract.RuiMemberColumns.TABLE_NAME, null, values);
                LogUtils.d(TAG," insert id: " + insertedId);
                if (insertedId == -1) {
                    return null;
                }
                return ContentUris.withAppendedId(uri, insertedId);
            // For an item URI, the id in the path is not used for the insert; SQLite assigns the
            // row id. The last path segment is then swapped for it: inserting at …/rui_member/5
            // that creates row 9 returns …/rui_member/9.
            case RuiMemberContract.RuiMemberColumns.RUI_MEMBER:
                insertedId = db.insert(RuiMemberContract.RuiMemberColumns.TABLE_NAME, null, values);
                if (insertedId == -1) {
                    return null;
                }
                String url = uri.toString();
                String preffix = url.substring(0,url.lastIndexOf("/"));
                return Uri.parse(preffix + "/" + insertedId);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        String where;
        int deletedCount;
        switch (RuiMemberContract.RuiMemberColumns.URI_MATCHER.match(uri)) {

            case RuiMemberContract.RuiMemberColumns.RUI_MEMBERS:
                // With a null selection, SQLiteDatabase.delete removes every row in the table.
                deletedCount = db.delete(RuiMemberContract.RuiMemberColumns.TABLE_NAME, selection, selectionArgs);
                LogUtils.d(TAG," RUI_MEMBERS delete count: " + deletedCount);
                break;
            case RuiMemberContract.RuiMemberColumns.RUI_MEMBER:
                long id = ContentUris.parseId(uri);
                where = "_ID=" + id;

                if (!TextUtils.isEmpty(selection)) {
                    where = where + " and (" + selection + ")";
                }

                deletedCount = db.delete(RuiMemberContract.RuiMemberColumns.TABLE_NAME, where, selectionArgs);
                LogUtils.d(TAG," RUI_MEMBER delete count: " + deletedCount);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return deletedCount;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        String where;
        int updatedCount;
        switch (RuiMemberContract.RuiMemberColumns.URI_MATCHER.match(uri)) {
            case RuiMemberContract.RuiMemberColumns.RUI_MEMBERS:
                // The collection case applies the values to every row matched by selection; with a
                // null selection, that is all rows.
                updatedCount = db.update(RuiMemberContract.RuiMemberColumns.TABLE_NAME, values, selection, selectionArgs);
                LogUtils.d(TAG," RUI_MEMBERS update count: " + updatedCount);
                break;
            case RuiMemberContract.RuiMemberColumns.RUI_MEMBER:
                long id = ContentUris.parseId(uri);
                where = "_ID=" + id;
                if (!TextUtils.isEmpty(selection)) {
                    where = where + " and (" + selection + ")";
                }

                // Uses the same id-plus-selection clause as delete, so at most the one row with
                // that _id changes.
                updatedCount = db.update(RuiMemberContract.RuiMemberColumns.TABLE_NAME, values, where, selectionArgs);
                LogUtils.d(TAG," RUI_MEMBER update count: " + updatedCount);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return updatedCount;
    }

    @Override
    public String getType(Uri uri) {
        // Maps the collection URI to the dir MIME type and the item URI to the item type from the
        // contract.
        switch (RuiMemberContract.RuiMemberColumns.URI_MATCHER.match(uri)) {
            case RuiMemberContract.RuiMemberColumns.RUI_MEMBERS:
                return RuiMemberContract.RuiMemberColumns.CONTENT_TYPE;
            case RuiMemberContract.RuiMemberColumns.RUI_MEMBER:
                return RuiMemberContract.RuiMemberColumns.CONTENT_ITEM_TYPE;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        LogUtils.d(TAG, "query");
        String where;

        switch (RuiMemberContract.RuiMemberColumns.URI_MATCHER.match(uri)) {
            case RuiMemberContract.RuiMemberColumns.RUI_MEMBERS:
                // The returned cursor belongs to the caller, who must close it.
                return db.query(RuiMemberContract.RuiMemberColumns.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
            case RuiMemberContract.RuiMemberColumns.RUI_MEMBER:
                long id = ContentUris.parseId(uri);
                where = "_ID=" + id;

                if (!TextUtils.isEmpty(selection)) {
                    where = where + " and (" + selection + ")";
                }

                // Same where-clause construction as delete and update, so an item query yields
                // zero or one row.
                return db.query(RuiMemberContract.RuiMemberColumns.TABLE_NAME, projection, where, selectionArgs, null, null, sortOrder);

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }
}
