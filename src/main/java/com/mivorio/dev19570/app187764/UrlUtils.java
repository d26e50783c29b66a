/*
 * Stateless tests and rewrites for links: which scheme a link has, how it reads for a user, and
 * how a tel: link is normalised before dialling.
 */
package com.mivorio.dev19570.app187764;

import android.net.Uri;

/**
 * Tests and display forms for the links a Website screen meets.
 */
public final class UrlUtils {

    static final String APP_SCHEME = "mivorio";

    private static final int DISPLAY_LENGTH = 60;

    private UrlUtils() {
    }

    /**
     * True for in-app links (mivorio:), which IntentHelper.openAppUri opens.
     */
    public static boolean isMivorioUrl(Uri uri) {
        // The scheme must match exactly, including case.
        return APP_SCHEME.equals(uri.getScheme());
    }

    /**
     * The link as a user reads it, escapes decoded.
     */
    public static String getDisplayUrl(Uri uri) {
        // Decoding the %xx escapes makes the link readable; for example, %20 shows as a space.
        return Uri.decode(uri.toString());
    }

    /**
     * A tel: link rebuilt from its number, so "tel://555 1234" and "tel:555%201234" dial alike.
     */
    public static Uri toDialUri(Uri uri) {
        String number = uri.getSchemeSpecificPart();
        if (number.startsWith("//")) {
            number = number.substring(2);
        }
        // fromParts encodes the number again, so both written forms end in the same URI.
        return Uri.fromParts("tel", number, null);
    }

    /**
     * True for what the WebView loads itself: web pages and local files.
     */
    public static boolean isWebViewUrl(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme);
    }

    /**
     * Cuts a long display text down to DISPLAY_LENGTH characters, marking the cut with "...".
     */
    public static String shortenForDisplay(String text) {
        // For example, a 100-character text becomes its first 57 characters plus "...", 60 in all.
        if (text.length() <= DISPLAY_LENGTH) {
            return text;
        }
        return text.substring(0, DISPLAY_LENGTH - 3) + "...";
    }
}
