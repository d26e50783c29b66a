/*
 * Static helpers for outgoing links: buildUri returns its input, and unwrapUri takes the data URI
 * out of an intent: link.
 */
package com.mivorio.dev19570.app187764;

import android.content.Intent;
import android.net.Uri;

import java.net.URISyntaxException;

/**
 * Prepares the uri of an outgoing link.
 */
public final class UriBuilder {

    private UriBuilder() {
    }

    /**
     * The uri as given. The callers pass a code per scheme (5432, 5418, 5383) that nothing
     * explains, so the code is not used.
     */
    public static Uri buildUri(Uri uri, int code) {
        return uri;
    }

    /**
     * For an intent: uri, the data uri it carries; any other uri (or an intent: uri without
     * data) comes back as it is.
     */
    public static Uri unwrapUri(Uri uri) throws URISyntaxException {
        // Only the intent scheme is parsed; a malformed one throws URISyntaxException to the
        // caller.
        if ("intent".equals(uri.getScheme())) {
            Uri data = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME).getData();
            if (data != null) {
                return data;
            }
        }
        return uri;
    }
}
