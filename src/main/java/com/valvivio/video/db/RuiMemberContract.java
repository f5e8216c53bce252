/*
 * Gathers the constants that describe the rui_member table to its provider: the authority, table
 * path, content URI and MIME types. It also holds a UriMatcher that turns the collection path into
 * code 1 and the path with a numeric id into code 2.
 */
package com.valvivio.video.db;

import android.content.UriMatcher;
import android.net.Uri;
import android.provider.BaseColumns;

public class RuiMemberContract {
    /**
     * rui_member 表的 Uri、匹配器与 Mime 类型
     * */
    public static final class RuiMemberColumns implements BaseColumns {

        public RuiMemberColumns() {}

        public static final UriMatcher URI_MATCHER;

        static {

            // AUTHORITY and TABLE_NAME are compile-time constants, so this block reads their
            // values even though they are declared further down.
            URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
            URI_MATCHER.addURI(RuiMemberColumns.AUTHORITY, RuiMemberColumns.TABLE_NAME, RuiMemberColumns.RUI_MEMBERS);
            // "#" matches only a numeric segment: rui_member/7 gives RUI_MEMBER, while
            // rui_member/abc gives NO_MATCH.
            URI_MATCHER.addURI(RuiMemberColumns.AUTHORITY, RuiMemberColumns.TABLE_NAME + "/#", RuiMemberColumns.RUI_MEMBER);

        }
        //Authority(授权),基于对于<Provider>中的Authority组件
        public static final String AUTHORITY = "com.android.syl.contentprovider";

        //TABLE_NAME代表Uri路径
        public static final String TABLE_NAME = "rui_member";

        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

        //Mime类型
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/hb.android.rui_members";

        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/hb.android.rui_member";

        public static final int RUI_MEMBERS = 1;

        public static final int RUI_MEMBER = 2;

    }
}
