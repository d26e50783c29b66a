/*
 * Builds the list of element handlers that a feed parser drives while reading a document. Each
 * handler is matched by a path of namespace-qualified names and is given the FeedStore. The item
 * handler opens and closes an entry in the store, field and media handlers fill its columns in
 * between, and an optional handler records the channel title. Format subclasses supply only the
 * element names that differ between Atom, RSS 2.0 and the two RDF flavours.
 */
package com.mivorio.dev19570.app187764;

import com.feed.parser.handler.ElementHandler;

import org.xml.sax.Attributes;

import java.util.List;

/**
 * The element handlers that turn the items of each feed format into FeedStore entries.
 */
public class FeedParserRegistry {

    /**
     * These are namespace prefixes in braced-URI form; a qualified name is a prefix followed by
     * the local name.
     */
    static final String ATOM = "{http://www.w3.org/2005/Atom}";
    static final String RSS1 = "{http://purl.org/rss/1.0/}";
    static final String RSS090 = "{http://my.netscape.com/rdf/simple/0.9/}";
    static final String DC = "{http://purl.org/dc/elements/1.1/}";
    static final String CONTENT = "{http://purl.org/rss/1.0/modules/content/}";
    static final String MEDIA = "{http://search.yahoo.com/mrss/}";

    /**
     * Element names of one format, namespace-qualified as the parser writes them.
     */
    public static class Format {
        final String channel;
        final String item;
        final String summary;
        final String[] dates;
        final String ns;
        final boolean enclosures;

        /**
         * channel, item and summary are local names and get the namespace prefixed. The dates are
         * passed already qualified and are stored as given.
         */
        Format(String ns, String channel, String item, String summary, boolean enclosures, String... dates) {
            this.ns = ns;
            this.channel = ns + channel;
            this.item = ns + item;
            this.summary = ns + summary;
            this.enclosures = enclosures;
            this.dates = dates;
        }
    }

    /** RSS 1.0 (RDF). */
    public static class RdfPrimaryFormat extends Format {
        public RdfPrimaryFormat() {
            super(RSS1, "channel", "item", "description", false, DC + "date");
        }
    }

    /** RSS 0.90 (RDF). */
    public static class RdfSecondaryFormat extends Format {
        public RdfSecondaryFormat() {
            super(RSS090, "channel", "item", "description", false, DC + "date");
        }
    }

    /** RSS 2.0 and 0.9x; with enclosures, an item's enclosure is its media. */
    public static class RssFormat extends Format {
        public RssFormat(boolean enclosures) {
            // RSS 2.0 has no namespace, so its names stay bare, as in item/title.
            super("", "channel", "item", "description", enclosures, "pubDate", DC + "date");
        }
    }

    public static class AtomFormat extends Format {
        public AtomFormat() {
            super(ATOM, "feed", "entry", "summary", false, ATOM + "published", ATOM + "updated");
        }
    }

    /**
     * Holds the match path; start and end do nothing unless a subclass overrides them.
     */
    private abstract static class Handler implements ElementHandler<FeedStore> {
        private final String path;

        Handler(String path) {
            this.path = path;
        }

        @Override
        public String path() {
            return path;
        }

        @Override
        public void start(FeedStore store, Attributes attributes) {
        }

        @Override
        public void end(FeedStore store, String text) {
        }
    }

    /** A column from the element's text, or from one of its attributes. */
    private static final class Field extends Handler {
        private final String column;
        private final String attribute;

        Field(String path, String column, String attribute) {
            super(path);
            this.column = column;
            this.attribute = attribute;
        }

        /**
         * An attribute field reads at the element's start and a text field at its end. put keeps
         * only the first non-empty value per column.
         */
        @Override
        public void start(FeedStore store, Attributes attributes) {
            if (attribute != null) {
                store.put(column, attributes.getValue(attribute));
            }
        }

        @Override
        public void end(FeedStore store, String text) {
            if (attribute == null) {
                store.put(column, text);
            }
        }
    }

    /** An enclosure, media:content or Atom link: its address, and the thumbnail when it is an image. */
    private static final class Media extends Handler {
        private final String urlAttribute;
        private final boolean atomLink;
        private final boolean mediaSupport;

        Media(String path, String urlAttribute, boolean atomLink, boolean mediaSupport) {
            super(path);
            this.urlAttribute = urlAttribute;
            this.atomLink = atomLink;
            this.mediaSupport = mediaSupport;
        }

        @Override
        public void start(FeedStore store, Attributes attributes) {
            // For example, an Atom link with rel enclosure and type image/png sets both media_link
            // and thumb to its href. With rel alternate, or no rel at all, it only sets link.
            String url = attributes.getValue(urlAttribute);
            String rel = attributes.getValue("rel");
            if (atomLink && (rel == null || rel.equals("alternate"))) {
                store.put("link", url);
                return;
            }
            // rel is non-null here for an Atom link, because a null rel already returned above.
            // Other Atom rels are ignored, and so is all media when mediaSupport is off.
            if (!mediaSupport || (atomLink && !rel.equals("enclosure"))) {
                return;
            }
            store.put("media_link", url);
            String type = attributes.getValue("type");
            // An image is recognised by medium="image" or by a MIME type that starts with image/.
            if ("image".equals(attributes.getValue("medium")) || (type != null && type.startsWith("image/"))) {
                store.put("thumb", url);
            }
        }
    }

    /**
     * Adds the handlers for one format. With mediaSupport, media thumbnails and enclosures give
     * the thumb and media_link columns; with channelTitle, the channel's title is recorded.
     */
    public void addHandlers(List<ElementHandler> list, Format format, boolean mediaSupport, boolean channelTitle) {
        // Child paths append a slash and the child's qualified name to the item path.
        String item = format.item + "/";
        // The entry boundary handler is added first. Its start and end bracket all the field
        // values of one item in the store.
        list.add(new Handler(format.item) {
            @Override
            public void start(FeedStore store, Attributes attributes) {
                store.startEntry();
            }

            @Override
            public void end(FeedStore store, String text) {
                store.endEntry();
            }
        });
        list.add(new Field(item + format.ns + "title", "title", null));
        list.add(new Field(item + format.summary, "summary", null));
        // Every date element writes pubdate, so whichever appears first in the item wins, and it
        // is stored as raw text.
        for (String date : format.dates) {
            list.add(new Field(item + date, "pubdate", null));
        }
        // Atom takes content and links from its own elements; the other formats use
        // content:encoded and a plain link element.
        if (format instanceof AtomFormat) {
            list.add(new Field(item + ATOM + "content", "content", null));
            list.add(new Media(item + ATOM + "link", "href", true, mediaSupport));
        } else {
            list.add(new Field(item + CONTENT + "encoded", "content", null));
            list.add(new Field(item + format.ns + "link", "link", null));
        }
        // Media handlers are added only with mediaSupport; the media thumbnail field reads its url
        // attribute.
        if (mediaSupport) {
            list.add(new Field(MEDIA + "thumbnail", "thumb", "url"));
            list.add(new Media(MEDIA + "content", "url", false, true));
            if (format.enclosures) {
                list.add(new Media(item + "enclosure", "url", false, true));
            }
        }
        if (channelTitle) {
            // Writes at the end of the channel's title element, outside any entry.
            list.add(new Handler(format.channel + "/" + format.ns + "title") {
                @Override
                public void end(FeedStore store, String text) {
                    store.setChannelTitle(text);
                }
            });
        }
    }
}
