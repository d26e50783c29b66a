/*
 * Checks the content provider behind RssContract through a ContentResolver. Every kind of write to
 * the entries URI, including a two-operation batch, must notify observers of the list URI exactly
 * once. The entries URI and the list URI must return rows in opposite orders, the channels URI
 * must work, and an unknown path must be rejected.
 */
package com.mivorio.dev19570.app187764;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RssProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    /**
     * Writes go to CONTENT_URI while the observer watches CONTENT_LIST_URI, so each count also
     * proves that a write to one URI notifies the other.
     */
    private final Uri entries = RssContract.EntryColumns.CONTENT_URI;
    /**
     * Counts onChange calls. The observer is registered without descendants, so only notifications
     * for the list URI itself count.
     */
    private int changes;

    /**
     * Every entry belongs to channel 1, the channel FeedServer.entries reads back below.
     */
    private static ContentValues entry(String title) {
        ContentValues values = new ContentValues();
        values.put("channel_id", 1);
        values.put("title", title);
        return values;
    }

    @Test
    public void eachWriteNotifiesTheListOncePerTransaction() throws Exception {
        // With a null handler, onChange runs directly on the notifying thread, so the count is
        // current when each assertion runs.
        resolver.registerContentObserver(RssContract.EntryColumns.CONTENT_LIST_URI, false, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changes++;
            }
        });
        resolver.insert(entries, entry("a"));
        assertEquals(1, changes);
        // Two rows in one bulkInsert raise the count by one, not two.
        resolver.bulkInsert(entries, new ContentValues[] {entry("b"), entry("c")});
        assertEquals(2, changes);
        // The update renames a to d, which is why d is still present at the end.
        resolver.update(entries, entry("d"), "title=?", new String[] {"a"});
        assertEquals(3, changes);
        resolver.delete(entries, "title=?", new String[] {"b"});
        assertEquals(4, changes);
        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        batch.add(ContentProviderOperation.newInsert(entries).withValues(entry("e")).build());
        batch.add(ContentProviderOperation.newDelete(entries).withSelection("title=?", new String[] {"c"}).build());
        // An insert and a delete applied as one batch produce a single notification.
        resolver.applyBatch(entries.getAuthority(), batch);
        assertEquals(5, changes);
        // b and c were deleted, leaving d and e. e was inserted last, so the list URI puts it
        // first, and unset columns read back as the text null.
        assertEquals(Arrays.asList("e|null|null|null|null", "d|null|null|null|null"), FeedServer.entries(1));
    }

    @Test
    public void pathsAndTheListOrder() {
        ContentValues channel = new ContentValues();
        channel.put("title", "C");
        resolver.insert(RssContract.ChannelColumns.CONTENT_URI, channel);
        // The channels URI is served by the same provider and returns the one row just inserted.
        assertEquals(1, resolver.query(RssContract.ChannelColumns.CONTENT_URI, null, null, null, null).getCount());
        resolver.insert(entries, entry("old"));
        resolver.insert(entries, entry("new"));
        // The plain entries URI returns rows in insertion order, old first, while the list URI
        // below returns new first.
        assertEquals("old|null|null|null|null", first(entries));
        assertEquals("new|null|null|null|null", FeedServer.entries(1).get(0));
        try {
            // A path the provider does not match makes query throw IllegalArgumentException.
            resolver.query(Uri.parse("content://" + entries.getAuthority() + "/other"), null, null, null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    private String first(Uri uri) {
        // Only the title column is requested. The suffix is appended so the result compares like a
        // FeedServer.entries row.
        android.database.Cursor c = resolver.query(uri, new String[] {"title"}, null, null, null);
        c.moveToFirst();
        return c.getString(0) + "|null|null|null|null";
    }
}
