package com.feed.parser;

import com.feed.parser.handler.ElementHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

// Stand-in for the feed parser library (served by no registry), on the JDK's SAX parser: it walks
// the document and hands each element to the handlers whose path it ends with.
public class FeedParser<T> {

    public static final Object LOCK = new Object();

    /** Cleared from another thread to stop a parse at the next element. */
    public volatile boolean running = true;

    private final ElementHandler<T>[] handlers;

    public FeedParser(ElementHandler<T>[] handlers) {
        this.handlers = handlers;
    }

    private static final class Stopped extends SAXException {
    }

    public void parse(InputStream in, final T target) throws FeedParseException, IOException {
        final StringBuilder path = new StringBuilder();
        final List<StringBuilder> texts = new ArrayList<StringBuilder>();
        final List<Integer> starts = new ArrayList<Integer>();
        DefaultHandler sax = new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes)
                    throws SAXException {
                if (!running) {
                    throw new Stopped();
                }
                starts.add(path.length());
                path.append('/').append(uri.length() == 0 ? localName : "{" + uri + "}" + localName);
                texts.add(new StringBuilder());
                for (ElementHandler<T> handler : handlers) {
                    if (endsWith(handler)) {
                        handler.start(target, attributes);
                    }
                }
            }

            @Override
            public void characters(char[] ch, int start, int length) {
                texts.get(texts.size() - 1).append(ch, start, length);
            }

            @Override
            public void endElement(String uri, String localName, String qName) {
                String text = texts.remove(texts.size() - 1).toString().trim();
                for (ElementHandler<T> handler : handlers) {
                    if (endsWith(handler)) {
                        handler.end(target, text);
                    }
                }
                path.setLength(starts.remove(starts.size() - 1));
            }

            private boolean endsWith(ElementHandler<T> handler) {
                String p = handler.path();
                int at = path.length() - p.length();
                return at > 0 && path.charAt(at - 1) == '/' && path.indexOf(p, at) == at;
            }
        };
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            // no DTD is fetched: a feed's DOCTYPE must not reach the network
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            factory.newSAXParser().parse(in, sax);
        } catch (Stopped e) {
            // stopped through running = false
        } catch (SAXException e) {
            throw new FeedParseException(e.getMessage(), e);
        } catch (ParserConfigurationException e) {
            throw new FeedParseException(e.getMessage(), e);
        }
    }
}
