/*
 * Turns parsed feed entries into ContentProvider operations for one channel and applies them
 * together. Call beginUpdate first, which clears pending work and fixes the refresh stamp. Then
 * call startEntry, put and endEntry for each item, and finish with endUpdate. Each endEntry
 * queries the provider to choose between an update and an insert, and entries missing from a
 * refresh are left untouched here.
 */
package com.mivorio.dev19570.app187764;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Collects the entries of one refresh of a channel and writes them in one batch at endUpdate.
 * An entry already stored (same link, or same title when it has no link) is updated in place.
 * Every entry seen is stamped with the refresh's last_update; one without a title gets an empty title.
 */
public class FeedStore {

    /**
     * Captures the src of the first img tag, in single or double quotes.
     */
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]+src=[\"']([^\"']+)[\"']");

    private final ContentResolver resolver;
    private final long channelId;
    private final boolean mediaSupport;
    /**
     * Marks feeds whose thumbnails must be taken from the summary HTML.
     */
    private final boolean isPinterest;
    private final ArrayList<ContentProviderOperation> updates = new ArrayList<ContentProviderOperation>();
    private final ArrayList<ContentProviderOperation> inserts = new ArrayList<ContentProviderOperation>();
    private String updateDate;
    /**
     * The entry being read. It is null outside an item, so put calls before startEntry or after
     * endEntry are dropped.
     */
    private ContentValues entry;

    public FeedStore(ContentResolver resolver, long channelId, boolean mediaSupport, boolean isPinterest) {
        this.resolver = resolver;
        this.channelId = channelId;
        this.mediaSupport = mediaSupport;
        this.isPinterest = isPinterest;
    }

    public void beginUpdate() {
        updates.clear();
        inserts.clear();
        updateDate = AppUtils.currentDateString();
    }

    void startEntry() {
        entry = new ContentValues();
    }

    /**
     * Sets a column of the entry being read; the first non-empty value wins.
     */
    void put(String column, String value) {
        if (entry != null && value != null && value.length() > 0 && !entry.containsKey(column)) {
            entry.put(column, value);
        }
    }

    void endEntry() {
        ContentValues values = entry;
        entry = null;
        // This runs only when the feed itself gave no thumb.
        if (isPinterest && !values.containsKey("thumb") && values.containsKey("summary")) {
            // Pinterest's pins carry their picture only in the description's HTML
            Matcher img = IMG_SRC.matcher(values.getAsString("summary"));
            if (img.find()) {
                values.put("thumb", img.group(1));
            }
        }
        // The strip comes after the summary scan, so without mediaSupport no thumbnail is stored
        // at all.
        if (!mediaSupport) {
            values.remove("thumb");
            values.remove("media_link");
        }
        // The match key is the link when there is one, otherwise the title; an entry with neither
        // is discarded.
        String key = values.containsKey("link") ? "link" : "title";
        if (!values.containsKey(key)) {
            return;
        }
        if (!values.containsKey("title")) {
            values.put("title", ""); // RSS 2.0 allows an item with only a description
        }
        values.put("channel_id", channelId);
        values.put("last_update", updateDate);
        // Each entry costs one query. A match on channel and key becomes an update of that row by
        // _id; otherwise the entry is inserted.
        Cursor cursor = resolver.query(RssContract.EntryColumns.CONTENT_URI, new String[] {"_id"},
                "channel_id=? AND " + key + "=?", new String[] {String.valueOf(channelId), values.getAsString(key)}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                updates.add(ContentProviderOperation.newUpdate(RssContract.EntryColumns.CONTENT_URI)
                        .withSelection("_id=?", new String[] {cursor.getString(0)})
                        .withValues(values).withYieldAllowed(true).build());
            } else {
                inserts.add(ContentProviderOperation.newInsert(RssContract.EntryColumns.CONTENT_URI)
                        .withValues(values).withYieldAllowed(true).build());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Records the channel's own title in its channels row.
     */
    void setChannelTitle(String title) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        // Tries an update first; if no channels row has this _id, one is inserted with it.
        if (resolver.update(RssContract.ChannelColumns.CONTENT_URI, values, "_id=?",
                new String[] {String.valueOf(channelId)}) == 0) {
            values.put("_id", channelId);
            resolver.insert(RssContract.ChannelColumns.CONTENT_URI, values);
        }
    }

    /**
     * Writes the refresh's entries. New ones go in oldest first (feeds list the newest first), so
     * the newest entry gets the highest _id.
     */
    public void endUpdate() {
        // For example, a feed listing C, B, A with none of them stored yields inserts in the order
        // A, B, C, after all the updates.
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>(updates);
        Collections.reverse(inserts);
        operations.addAll(inserts);
        // The pending lists are cleared before applying, so a failed batch is not repeated by the
        // next endUpdate.
        updates.clear();
        inserts.clear();
        if (operations.isEmpty()) {
            return;
        }
        try {
            resolver.applyBatch(RssContract.EntryColumns.CONTENT_URI.getAuthority(), operations);
        } catch (Exception e) {
            // Checked provider exceptions are rethrown unchecked, with the cause kept.
            throw new IllegalStateException(e);
        }
    }
}
