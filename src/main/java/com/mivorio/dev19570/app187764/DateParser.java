/*
 * Turns a feed date string into a Date. It picks a pattern family from how the text starts,
 * normalises the text, then tries each pattern in order until one consumes the whole string.
 */
package com.mivorio.dev19570.app187764;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads feed dates: RFC 822 (RSS pubDate) and ISO 8601 (Atom, dc:date).
 */
public final class DateParser {

    private static final String[] RFC822 = {
            "d MMM yy HH:mm:ss Z", "d MMM yy HH:mm Z", "d MMM yy HH:mm:ss", "d MMM yy"};
    private static final String[] ISO8601 = {
            "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mmXXX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};

    private DateParser() {
    }

    /**
     * The date, or null when the text is in neither form.
     */
    public static Date parse(String text) {
        String s = text.trim();
        String[] patterns = RFC822;
        // Four digits, a dash, two digits, a dash and two digits at the start select the ISO
        // patterns; anything else is tried as RFC 822.
        if (s.matches("\\d{4}-\\d\\d-\\d\\d.*")) {
            // fractions of a second are dropped
            s = s.replaceFirst("(T\\d\\d:\\d\\d:\\d\\d)\\.\\d+", "$1");
            patterns = ISO8601;
        } else {
            // the day name is optional
            s = s.replaceFirst("^[A-Za-z]+,\\s*", "");
        }
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
            // over.
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(s, position);
            // A parse that stops early and leaves trailing text counts as a miss, which is why the
            // longer patterns come first.
            if (date != null && position.getIndex() == s.length()) {
                return date;
            }
        }
        return null;
    }
}
