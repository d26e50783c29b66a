/*
 * Turns the links a screen meets into started activities: in-app links go to a section screen,
 * other links go to a viewing app, and messaging links become a send or view intent. openAppUri
 * matches the link's host against the simple class names in R.array.activity_000_classes and
 * passes the path on as EXTRA_NAVIGATION_PAGE. The other two methods only build or start intents,
 * and the class keeps no state.
 */
package com.mivorio.dev19570.app187764;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts what a link asks for: an app section, a browser, a messaging app.
 */
public final class IntentHelper {

    /**
     * Asset page (appended to file:///android_asset/&lt;Class&gt;) that a Website screen loads.
     */
    static final String EXTRA_NAVIGATION_PAGE = "com.mivorio.dev19570.app187764.NAVIGATION_PAGE";

    private IntentHelper() {
    }

    /**
     * Opens an in-app link mivorio://&lt;section class simple name&gt;[/&lt;page path&gt;]: starts
     * that section of R.array.activity_000_classes, with the page path (e.g. "/page2.html") as
     * its NAVIGATION_PAGE extra. False when the link names no known section.
     */
    public static boolean openAppUri(Activity activity, Uri uri) {
        // A link such as mivorio:page.html, written without the two slashes, is opaque and has no
        // host, so it is refused here.
        String section = uri.getHost();
        if (section == null) {
            return false;
        }
        for (String className : activity.getResources().getStringArray(R.array.activity_000_classes)) {
            if (className.substring(className.lastIndexOf('.') + 1).equalsIgnoreCase(section)) {
                Intent intent = new Intent().setClassName(activity, className);
                String page = uri.getPath();
                // A path of just "/" has length 1 and counts as no page, so the extra is left out.
                if (page != null && page.length() > 1) {
                    intent.putExtra(EXTRA_NAVIGATION_PAGE, page);
                }
                try {
                    activity.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Shows the url in the browser (or whatever app views it). Throws ActivityNotFoundException
     * when there is none.
     */
    public static void openInBrowser(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The intent for a messaging link: smsto: addresses a new message, sms: views the thread.
     */
    public static Intent createIntent(Uri uri, String scheme) {
        return new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
    }
}
