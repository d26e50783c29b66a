/*
 * Runs a JDK HttpServer on the loopback interface, registers fixed response bodies under paths,
 * and drives RssService synchronously against the returned URLs. A test creates one, calls serve
 * for each path, passes the URL to refresh, reads the stored rows back with entries, and finally
 * calls stop. refresh builds the service through Robolectric and calls onHandleIntent on the
 * calling thread, so the database holds the results as soon as it returns. RSS is a two-item
 * sample: the first item has a date and a media thumbnail, the second has an image enclosure and
 * no date.
 */
package com.mivorio.dev19570.app187764;

import android.content.Intent;
import android.database.Cursor;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/** Test helper: serves feeds on 127.0.0.1 (free port) and runs RssService on them. */
final class FeedServer {

    static final String RSS = "<?xml version=\"1.0\"?><rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\">"
            + "<channel><title>C</title><item><title>First</title><link>http://127.0.0.1/1</link>"
            + "<description>One</description><pubDate>Tue, 10 Jun 2003 04:00:00 GMT</pubDate>"
            + "<media:thumbnail url=\"http://127.0.0.1:1/t1.png\"/></item><item><title>Second</title>"
            + "<link>http://127.0.0.1/2</link><enclosure url=\"http://127.0.0.1:1/e.jpg\" type=\"image/jpeg\"/>"
            + "</item></channel></rss>";

    /**
     * Left visible so tests can register handlers that serve cannot express, such as an empty 204
     * response.
     */
    final HttpServer server;

    FeedServer() throws IOException {
        // Port 0 lets the system pick a free port. serve reads the real port back when it builds
        // each URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
    }

    /** Serves the body at the path, gzip-encoded when asked; returns its URL. */
    String serve(String path, final String body, final boolean gzip) {
        // createContext throws if the path is already registered, so every serve call in one
        // server needs a distinct path.
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            if (gzip) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Closing the gzip stream in the try block writes the gzip trailer before
                // toByteArray takes the bytes.
                try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
                    zip.write(bytes);
                }
                bytes = out.toByteArray();
                exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            }
            // When gzip is on, the length sent is the compressed length, so the declared length
            // matches the bytes written below.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    void stop() {
        // A delay of 0 closes the server at once without waiting for open exchanges.
        server.stop(0);
    }

    static void refresh(Intent intent) {
        // create() runs the service's onCreate. onHandleIntent is then called directly, so the
        // feed is fetched and stored on the test thread rather than on a worker thread.
        RssService service = Robolectric.buildIntentService(RssService.class, intent).create().get();
        service.onHandleIntent(intent);
    }

    static void refresh(long channelId, String url, boolean remove, boolean flickr) {
        // MEDIA_SUPPORT is always true here. remove and flickr set the two switches the tests
        // vary.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RssService.class)
                .putExtra("CHANNEL_ID", channelId).putExtra("URL", url).putExtra("MEDIA_SUPPORT", true)
                .putExtra("REMOVE_ITEMS_NOT_IN_FEED", remove).putExtra("FLICKR_ACTIVITY", flickr);
        refresh(intent);
    }

    /** The channel's entries as "title|link|thumb|media_link|pubdate", newest first. */
    static List<String> entries(long channelId) {
        List<String> rows = new ArrayList<>();
        // No sort order is passed, so rows come in the order the list URI itself gives. The
        // callers expect newest first.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                RssContract.EntryColumns.CONTENT_LIST_URI, null, "channel_id=?",
                new String[] {String.valueOf(channelId)}, null)) {
            while (c.moveToNext()) {
                // getString of a null column concatenates as the text null, which is why expected
                // rows contain "|null".
                rows.add(c.getString(c.getColumnIndexOrThrow("title")) + "|" + c.getString(c.getColumnIndexOrThrow("link"))
                        + "|" + c.getString(c.getColumnIndexOrThrow("thumb")) + "|" + c.getString(c.getColumnIndexOrThrow("media_link"))
                        + "|" + c.getString(c.getColumnIndexOrThrow("pubdate")));
            }
        }
        return rows;
    }
}
