package com.feed.parser;

// Stand-in for the feed parser library's parse error (the library is served by no registry).
public class FeedParseException extends Exception {

    public FeedParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
