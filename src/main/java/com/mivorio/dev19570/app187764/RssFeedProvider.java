/*
 * Content provider over a SQLite database with two tables, channels and entries. The entries and
 * entrieslist paths both address the entries table, and entrieslist queries default to newest
 * first. Writes go through SQLiteContentProvider's insertInternal, updateInternal and
 * deleteInternal, which queue change notices with addPendingUri. Any entries change queues both
 * entry URIs, so list observers and other entry cursors both re-query.
 */
package com.mivorio.dev19570.app187764;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The RSS feeds' channels and entries. Paths: channels, entries, and entrieslist (the list's
 * cursor: newest rows first). A change to the entries is noticed on both entry URIs.
 */
public class RssFeedProvider extends SQLiteContentProvider {

    private static final String AUTHORITY = "com.mivorio.dev19570.app187764.provider.RSSFeed";
    private static final int CHANNELS = 1;
    private static final int ENTRIES = 2;
    private static final int ENTRIES_LIST = 3;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "channels", CHANNELS);
        MATCHER.addURI(AUTHORITY, "entries", ENTRIES);
        MATCHER.addURI(AUTHORITY, "entrieslist", ENTRIES_LIST);
    }

    private static final class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            // Database version 1; raising the version calls onUpgrade, which does nothing.
            super(context, "rssfeed.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE channels (_id INTEGER PRIMARY KEY, title TEXT, link TEXT)");
            // AUTOINCREMENT never reuses a deleted row's id, so ids keep growing and "_id DESC"
            // puts the newest inserts first.
            db.execSQL("CREATE TABLE entries (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER,"
                    + " title TEXT, link TEXT, summary TEXT, content TEXT, pubdate TEXT, thumb TEXT,"
                    + " media_link TEXT, last_update TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static String table(Uri uri) {
        switch (MATCHER.match(uri)) {
            case CHANNELS:
                return "channels";
            case ENTRIES:
            case ENTRIES_LIST:
                return "entries";
            default:
                // Any other URI throws, from queries, writes and getType alike.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private void changed(Uri uri) {
        // Channel changes notify only the channels URI; both entry paths notify both entry URIs.
        if (MATCHER.match(uri) == CHANNELS) {
            addPendingUri(RssContract.ChannelColumns.CONTENT_URI);
        } else {
            addPendingUri(RssContract.EntryColumns.CONTENT_URI);
            addPendingUri(RssContract.EntryColumns.CONTENT_LIST_URI);
        }
    }

    @Override
    public SQLiteOpenHelper createDbHelper(Context context) {
        return new DbHelper(context);
    }

    @Override
    public Uri insertInternal(Uri uri, ContentValues values) {
        // insertOrThrow raises SQLException on a failed insert instead of returning -1.
        long id = database.insertOrThrow(table(uri), null, values);
        changed(uri);
        // The result is the request URI plus the new id, for example entries/7 under the
        // authority.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int updateInternal(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = database.update(table(uri), values, selection, selectionArgs);
        // Notices are queued only when rows changed, so an update or delete that matches nothing
        // wakes no observer.
        if (count > 0) {
            changed(uri);
        }
        return count;
    }

    @Override
    public int deleteInternal(Uri uri, String selection, String[] selectionArgs) {
        int count = database.delete(table(uri), selection, selectionArgs);
        if (count > 0) {
            changed(uri);
        }
        return count;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The default order applies only to entrieslist. An explicit sortOrder is kept, and plain
        // entries queries come back in no set order.
        if (sortOrder == null && MATCHER.match(uri) == ENTRIES_LIST) {
            sortOrder = "_id DESC";
        }
        // Reads use the helper's readable database directly, not the database field that the
        // writes use.
        Cursor cursor = dbHelper.getReadableDatabase()
                .query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
        // The cursor watches the URI it was queried by, which changed() notifies for both entry
        // paths.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Always a directory type; entrieslist gives vnd.android.cursor.dir/vnd. followed by the
        // authority and ".entries".
        return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + table(uri);
    }
}
