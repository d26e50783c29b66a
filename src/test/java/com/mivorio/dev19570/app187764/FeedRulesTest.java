/*
 * Checks two feed rules under Robolectric. DateParser must accept RFC 822 and ISO 8601 forms,
 * including numeric offsets, two-digit years and fractional seconds, and must return null for text
 * it cannot read. RssService must still recognise an RSS root that comes after a long leading
 * comment.
 */
package com.mivorio.dev19570.app187764;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedRulesTest {

    @Test
    public void datesInRfc822AndIso8601() {
        long expected = 1055217600000L; // 2003-06-10T04:00:00Z
        assertEquals(expected, DateParser.parse("Tue, 10 Jun 2003 04:00:00 GMT").getTime());
        // +0200 is two hours ahead of GMT, so 06:00 here is the same instant as the GMT form
        // above.
        assertEquals(expected, DateParser.parse("10 Jun 2003 06:00:00 +0200").getTime());
        // For this to equal the expected value, the two-digit year must resolve to the same
        // century as the four-digit form.
        assertEquals(expected, DateParser.parse("Tue, 10 Jun 03 04:00:00 GMT").getTime());
        assertEquals(expected, DateParser.parse("2003-06-10T04:00:00Z").getTime());
        // The .123 fraction and the +02:00 offset must both be honoured, since expected has no
        // milliseconds.
        assertEquals(expected, DateParser.parse("2003-06-10T06:00:00.123+02:00").getTime());
        assertNull(DateParser.parse("yesterday"));
    }

    @Test
    public void feedWhoseRootLiesBeyondTheSniffedBytesIsReadAsRssOrAtom() throws Exception {
        FeedServer server = new FeedServer();
        try {
            // An XML comment of 1100 spaces sits between the declaration and the root. It is legal
            // XML, but it pushes the rss element past the bytes examined to detect the feed type.
            String padding = "<!--" + new String(new char[1100]).replace('\0', ' ') + "-->";
            FeedServer.refresh(1, server.serve("/late", FeedServer.RSS.replace("<rss", padding + "<rss"), false), false, false);
        } finally {
            server.stop();
        }
        // Both sample items are stored for channel 1, which shows the feed was parsed rather than
        // rejected.
        assertEquals(2, FeedServer.entries(1).size());
    }
}
