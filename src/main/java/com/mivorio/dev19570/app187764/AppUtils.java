/*
 * Formats the current time for the last_update stamps that FeedStore puts on stored entries.
 */
package com.mivorio.dev19570.app187764;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Small shared helpers of the RSS pipeline.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * Now in UTC as "yyyy-MM-dd HH:mm:ss.SSS": fixed width, so later dates sort after earlier
     * ones as text (the provider compares last_update with it).
     */
    public static String currentDateString() {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe, and
        // Locale.US keeps the digits ASCII on any device.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
