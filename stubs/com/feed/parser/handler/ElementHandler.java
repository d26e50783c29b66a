package com.feed.parser.handler;

import org.xml.sax.Attributes;

// Stand-in for the feed parser library's element handler (the library is served by no registry).
// A handler serves every element whose path ends with path(): names "{namespace}local" (or just
// "local" without a namespace) joined by '/'.
public interface ElementHandler<T> {

    String path();

    void start(T target, Attributes attributes);

    /** Called at the element's end with the text directly inside it, trimmed. */
    void end(T target, String text);
}
