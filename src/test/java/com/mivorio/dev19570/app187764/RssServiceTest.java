/*
 * Runs RssService against feeds served by a FeedServer that is created per test instance and
 * stopped after each test, and checks what is stored for channels 1 to 4. It covers RSS 2.0, Atom
 * and RDF items with their thumbnails, enclosures and dates; the start and processed broadcasts;
 * gzip responses; removal of entries that left the feed; the flickr branch; and the toast shown
 * for each kind of failure.
 */
package com.mivorio.dev19570.app187764;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RssServiceTest {

    private final FeedServer server;

    /**
     * JUnit makes a new instance for every test, so each test gets its own server and port.
     */
    public RssServiceTest() throws Exception {
        server = new FeedServer();
    }

    /**
     * Stopping after every test releases the port even when an assertion fails.
     */
    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void refreshStoresRssAtomAndRdfItems() {
        FeedServer.refresh(1, server.serve("/rss", FeedServer.RSS, false), false, false);
        // The first item keeps its pubDate text as given and takes its thumbnail from
        // media:thumbnail. The second has no thumbnail element, so its image enclosure fills both
        // thumb and media_link, and its missing date stays null.
        assertEquals(Arrays.asList(
                "First|http://127.0.0.1/1|http://127.0.0.1:1/t1.png|null|Tue, 10 Jun 2003 04:00:00 GMT",
                "Second|http://127.0.0.1/2|http://127.0.0.1:1/e.jpg|http://127.0.0.1:1/e.jpg|null"),
                FeedServer.entries(1));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The starting broadcast must come before the processed one.
        assertEquals(RSSActivityBase.ACTION_FEED_STARTING, broadcasts.get(0).getAction());
        assertEquals(RSSActivityBase.ACTION_FEED_PROCESSED, broadcasts.get(1).getAction());

        // Atom: the alternate link becomes link, the enclosure href becomes media_link, thumb
        // stays null, and updated is stored as its raw text.
        FeedServer.refresh(2, server.serve("/atom", "<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>A</title>"
                + "<entry><title>Atom one</title><link rel=\"alternate\" href=\"http://127.0.0.1/a1\"/>"
                + "<link rel=\"enclosure\" href=\"http://127.0.0.1:1/a.mp3\" type=\"audio/mpeg\"/>"
                + "<updated>2003-12-13T18:30:02Z</updated></entry></feed>", false), false, false);
        assertEquals(Arrays.asList("Atom one|http://127.0.0.1/a1|null|http://127.0.0.1:1/a.mp3|2003-12-13T18:30:02Z"),
                FeedServer.entries(2));

        // The RDF item sits beside the channel rather than inside it, and dc:date supplies the
        // date text.
        FeedServer.refresh(3, server.serve("/rdf", "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\""
                + " xmlns=\"http://purl.org/rss/1.0/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
                + "<channel><title>R</title></channel><item><title>Rdf one</title><link>http://127.0.0.1/r1</link>"
                + "<dc:date>2003-06-10</dc:date></item></rdf:RDF>", false), false, false);
        assertEquals(Arrays.asList("Rdf one|http://127.0.0.1/r1|null|null|2003-06-10"), FeedServer.entries(3));
    }

    @Test
    public void gzipResponseIsRead() {
        // true makes the server gzip the body and send Content-Encoding, which the service has to
        // undo before parsing.
        FeedServer.refresh(1, server.serve("/gz", FeedServer.RSS, true), false, false);
        assertEquals(2, FeedServer.entries(1).size());
    }

    @Test
    public void removeItemsNotInFeedDropsOnlyUnseenEntries() {
        FeedServer.refresh(1, server.serve("/both", FeedServer.RSS, false), false, false);
        // The feed has no newlines, so the greedy .* runs to the last </item>, which is the second
        // item's end. The whole second item is removed.
        String firstOnly = FeedServer.RSS.replaceFirst("<item><title>Second.*</item>", "");
        String url = server.serve("/first", firstOnly, false);
        // Without the remove switch, the entry missing from the feed stays stored.
        FeedServer.refresh(1, url, false, false);
        assertEquals(2, FeedServer.entries(1).size());
        FeedServer.refresh(1, url, true, false);
        // With the switch on, only the entry absent from the feed is dropped.
        assertEquals(1, FeedServer.entries(1).size());
        assertEquals("First", FeedServer.entries(1).get(0).split("\\|")[0]);

        // a refresh that could not read the feed keeps what is stored
        FeedServer.refresh(1, server.serve("/page", "<html><body>Moved", false), true, false);
        // HTML instead of a feed leaves the stored entry untouched, even with the remove switch
        // on.
        assertEquals(1, FeedServer.entries(1).size());
    }

    @Test
    public void flickrActivityBranchStoresItemsWithMedia() {
        // The intent has no component and no MEDIA_SUPPORT; only the flickr switch is set. The
        // first item must still get its thumbnail and date.
        Intent intent = new Intent().putExtra("CHANNEL_ID", 4L).putExtra("FLICKR_ACTIVITY", true)
                .putExtra("URL", server.serve("/flickr", FeedServer.RSS, false));
        FeedServer.refresh(intent);
        assertEquals("First|http://127.0.0.1/1|http://127.0.0.1:1/t1.png|null|Tue, 10 Jun 2003 04:00:00 GMT",
                FeedServer.entries(4).get(0));
    }

    @Test
    public void failuresShowTheirToasts() {
        // a label over 63 characters is refused by the resolver itself: no DNS query goes out
        String host = new String(new char[64]).replace('\0', 'a') + ".invalid";
        // An unresolvable host must map to the unable_to_resolve_host message.
        assertEquals(str(R.string.unable_to_resolve_host), toastFor("http://" + host + "/rss.xml"));
        assertEquals(str(R.string.error_parsing_xml),
                toastFor(server.serve("/broken", "<rss><channel><item><title>x</item>", false)));
        // A URL without a scheme gives the invalid-URL message.
        assertEquals(str(R.string.invalid_url_unable_to_process_data), toastFor("rss.xml"));
        // Registered directly on the underlying server, because serve always answers 200 with a
        // body.
        server.server.createContext("/none", exchange -> {
            // A length of -1 tells HttpExchange there is no response body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        // serve is called only to obtain the server's base URL. Its path is then swapped for the
        // 204 handler's.
        String none = server.serve("/unused", "", false).replace("/unused", "/none");
        // A response other than 200 shows its status line as the toast text rather than a string
        // resource.
        assertEquals("HTTP/1.1 204 No Content", toastFor(none));
    }

    private static String toastFor(String url) {
        // Reset so that a toast left from an earlier call cannot be read as this one's.
        ShadowToast.reset();
        FeedServer.refresh(1, url, false, false);
        // Idling the main looper runs whatever the service posted to it, such as the toast, before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
