/*
 * Drives the Rss_1582714515_91d88f233e activity under Robolectric, using entries stored directly
 * through the provider or fetched from a local FeedServer. It checks that the list shows stored
 * entries newest first, and that the refresh menu item starts RssService with the configured feed
 * URL, after which the list and swipe indicator update. It also checks that a click opens
 * RSSClassicContentActivity with the entry's HTML and that a long click offers a share chooser.
 * There is no real window, so row measures and lays out the RecyclerView by hand before reading
 * its children.
 */
package com.mivorio.dev19570.app187764;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RssScreenTest {

    /**
     * Fills every column the screen reads: title, link, summary, HTML content and a date, all for
     * channel 1.
     */
    private static void store(String title, String link) {
        ContentValues values = new ContentValues();
        values.put("channel_id", 1);
        values.put("title", title);
        values.put("link", link);
        values.put("summary", "About " + title);
        values.put("content", "<p>Body of " + title + "</p>");
        values.put("pubdate", "Tue, 10 Jun 2003 04:00:00 GMT");
        RuntimeEnvironment.getApplication().getContentResolver().insert(RssContract.EntryColumns.CONTENT_URI, values);
    }

    private static Rss_1582714515_91d88f233e open() {
        // setup runs the activity through create, start and resume and makes it visible.
        ActivityController<Rss_1582714515_91d88f233e> controller =
                Robolectric.buildActivity(Rss_1582714515_91d88f233e.class).setup();
        // Idling the main looper delivers work the screen posted during startup, such as its query
        // results, before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static View row(Rss_1582714515_91d88f233e screen, int position) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rss_list);
        // An exact 480x800 measure and layout make RecyclerView bind and attach rows. Without it,
        // getChildAt would find no children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // getChildAt takes a child index, which matches the adapter position only while the list
        // is at its top.
        return list.getChildAt(position);
    }

    @Test
    public void listShowsStoredEntries() {
        store("Older", "http://127.0.0.1/older");
        store("Newer", "http://127.0.0.1/newer");
        Rss_1582714515_91d88f233e screen = open();
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.rss_list)).getAdapter().getItemCount());
        View first = row(screen, 0);
        // Newer was stored last but shows in the first row, so the list puts the newest entry
        // first.
        assertEquals("Newer", ((TextView) first.findViewById(R.id.rss_item_title)).getText().toString());
        assertEquals("About Newer", ((TextView) first.findViewById(R.id.rss_item_summary)).getText().toString());
    }

    @Test
    public void refreshFromTheMenuFetchesTheFeedAndTheListUpdates() throws Exception {
        Rss_1582714515_91d88f233e screen = open();
        // Clicking refresh starts the service. Robolectric only records the start and does not run
        // the service.
        shadowOf(screen).clickMenuItem(R.id.refresh);
        Intent request = null;
        // Drains every recorded service start and keeps the last one, which is the refresh
        // request.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            request = next;
        }
        assertEquals(screen.getString(R.string.Rss_1582714515_91d88f233e_rss_feed_url), request.getStringExtra("URL"));
        assertTrue(request.getBooleanExtra("REMOVE_ITEMS_NOT_IN_FEED", false));
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) screen.findViewById(R.id.swipe_container);
        // The indicator is set by hand so the test can see it cleared once the service has run.
        swipe.setRefreshing(true);
        FeedServer server = new FeedServer();
        try {
            // The recorded request is reused, with its URL pointed at the sample feed plus a third
            // item that has no title and a later date.
            request.putExtra("URL", server.serve("/rss.xml", FeedServer.RSS.replace("</channel>",
                    "<item><link>http://127.0.0.1/3</link><description>Untitled</description>"
                    + "<pubDate>Wed, 11 Jun 2003 04:00:00 GMT</pubDate></item></channel>"), false));
            // The service runs synchronously here. Idling the looper afterwards delivers whatever
            // it posted for the screen.
            FeedServer.refresh(request);
        } finally {
            server.stop();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Three rows: the two sample items and the untitled one.
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.rss_list)).getAdapter().getItemCount());
        View first = row(screen, 0);
        // The first sample item is at the top and the untitled one in the third row, even though
        // the untitled item carries the latest date.
        assertEquals("First", ((TextView) first.findViewById(R.id.rss_item_title)).getText().toString());
        // The thumbnail is shown because the first item has a media thumbnail.
        assertEquals(View.VISIBLE, first.findViewById(R.id.rss_item_thumbnail).getVisibility());
        View untitled = row(screen, 2);
        // A missing title is shown as empty text, while the description still fills the summary.
        assertEquals("", ((TextView) untitled.findViewById(R.id.rss_item_title)).getText().toString());
        assertEquals("Untitled", ((TextView) untitled.findViewById(R.id.rss_item_summary)).getText().toString());
        assertEquals(View.VISIBLE, untitled.findViewById(R.id.rss_item_date).getVisibility());
        // The screen must turn the refreshing indicator off once the refresh has finished.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void clickOpensTheEntryInTheDetailScreen() {
        store("Story", "http://127.0.0.1/story");
        Rss_1582714515_91d88f233e screen = open();
        // The click is recorded as a started activity rather than launched.
        row(screen, 0).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(RSSClassicContentActivity.class.getName(), detail.getComponent().getClassName());
        // The detail activity is built from the exact intent the click produced, so it reads the
        // extras the list sent.
        RSSClassicContentActivity content = Robolectric.buildActivity(RSSClassicContentActivity.class, detail).setup().get();
        // The web view is taken as the first child of the content frame, where the detail screen
        // places it.
        ExtendedWebView webView = (ExtendedWebView) ((android.view.ViewGroup) content.findViewById(android.R.id.content)).getChildAt(0);
        String data = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        // The HTML passed to loadDataWithBaseURL must contain the title, the stored body and the
        // link.
        assertTrue(data, data.contains("Story") && data.contains("Body of Story") && data.contains("http://127.0.0.1/story"));
    }

    @Test
    public void longClickSharesTitleAndLink() {
        store("Story", "http://127.0.0.1/story");
        Rss_1582714515_91d88f233e screen = open();
        row(screen, 0).performLongClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(screen.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the title and the link joined by a single space, wrapped in a chooser
        // titled with share_using.
        assertEquals("Story http://127.0.0.1/story", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
